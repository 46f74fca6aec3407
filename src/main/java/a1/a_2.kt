/*
 * Declares v, which must return a non-null value of any type.
 */
package a1

/** Builds a value from what it holds. */
interface a_2 {
    fun v(): Any
}
