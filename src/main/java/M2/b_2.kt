package M2

/** A key (d) and its value (g). */
class b_2(val d: Any?, val g: Any?)
