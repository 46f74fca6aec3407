package accessibility

import app.compat.CompatHolder

/** The accessibility node provider that a type 23 CompatHolder holds. */
class NodeProvider(val compat: CompatHolder)
