package accessibility

import app.compat.CompatHolder

/** The API 26 counterpart of [NodeProvider]. */
class NodeProviderApi26(val compat: CompatHolder)
