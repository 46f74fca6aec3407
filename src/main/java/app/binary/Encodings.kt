/*
 * @JvmField lets Java code read DEFAULT as a plain static field.
 */
package app.binary

import java.nio.charset.Charset

object Encodings {
    /** Strings of the binary resource formats are UTF-16 little endian unless flagged UTF-8. */
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_16LE
}
