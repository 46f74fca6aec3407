package format

/** A value that a callback formats for a locale. */
class FormatValue(@JvmField val value: Any?)
