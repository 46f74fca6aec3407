/*
 * Declares e, the single method through which a factory turns a w_2 into a q_2 loader.
 */
package J0

/** A factory of loaders. */
interface r_2 {
    fun e(factory: w_2): q_2
}
