package D0

/** Options handed to a [c_2]. */
class j_2(val values: Map<String, Any?>)
