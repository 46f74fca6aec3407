package S

import app.compat.CompatHolder

/** The API 26 counterpart of [g_2]. */
class h_2(val compat: CompatHolder)
