/*
 * Narrows long values to Int; @JvmStatic lets Java call toInt statically.
 */
package app.binary

object Unsigned {
    /** Narrows an unsigned 32-bit value; throws ArithmeticException when it does not fit an Int. */
    @JvmStatic
    fun toInt(value: Long): Int = Math.toIntExact(value)
}
