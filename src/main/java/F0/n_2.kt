/*
 * Holds two untyped values, b and c, either of which may be null.
 */
package F0

class n_2(val b: Any?, val c: Any?)
