package androidx.appcompat.widget

/** Seven values that CompatHolder.v() builds into an F0.t_2. */
class Q1_2(val a: Any?, val b: Any?, val c: Any?, val d: Any?, val e: Any?, val f: Any?, val g: Any?)
