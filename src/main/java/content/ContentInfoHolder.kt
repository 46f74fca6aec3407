package content

/** Wraps a built content holder (a type 21 CompatHolder). */
class ContentInfoHolder(val compat: ContentInfoReader)
