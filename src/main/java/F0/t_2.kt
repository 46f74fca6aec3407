/*
 * Groups four I0.e_2 wrappers, two p_2 wrappers and content to insert with its type code.
 */
package F0

import I0.e_2

class t_2(val a: e_2, val b: e_2, val c: e_2, val d: e_2, val e: p_2, val f: p_2, val g: c_2)
