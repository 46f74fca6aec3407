package K0

import J0.q_2
import app.compat.CompatHolder

/** A loader over another holder. */
class a_2(val holder: CompatHolder) : q_2
