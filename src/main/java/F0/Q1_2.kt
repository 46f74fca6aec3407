package F0

/** Seven values that CompatHolder.v() builds into a [t_2]. */
class Q1_2(val a: Any?, val b: Any?, val c: Any?, val d: Any?, val e: Any?, val f: Any?, val g: Any?)
