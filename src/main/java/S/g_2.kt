package S

import app.compat.CompatHolder

class g_2(val compat: CompatHolder)
