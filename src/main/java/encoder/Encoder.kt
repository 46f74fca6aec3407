/*
 * Writes a model to a file with options and reports success as a boolean.
 */
package encoder

import java.io.File

/** Writes a model into a file; false when it fails. */
interface Encoder {
    fun encode(model: Any?, file: File, options: EncodeOptions): Boolean
}
