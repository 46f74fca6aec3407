package R

/** Wraps a built content holder (a type 21 CompatHolder). */
class i(val compat: h_2)
