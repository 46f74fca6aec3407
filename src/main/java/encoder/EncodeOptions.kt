package encoder

/** Options handed to an [Encoder]. */
class EncodeOptions(val values: Map<String, Any?>)
