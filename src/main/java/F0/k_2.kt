/*
 * Pairs an o_2 wrapper with content to insert and its type code.
 */
package F0

class k_2(val a: o_2, val b: c_2)
