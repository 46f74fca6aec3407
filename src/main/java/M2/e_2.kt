/*
 * The b_2 taken here is P2's named descriptor, not the key-value b_2 of this package.
 */
package M2

import F0.c_2
import P2.b_2

/** Receives descriptors (c, b, x) and content holders (l). */
interface e_2 {
    fun c(descriptor: b_2)
    fun b(descriptor: b_2)
    fun l(holder: c_2)
    fun x(descriptor: b_2)
}
