package D0

import java.io.File

/** Writes a model into a file; false when it fails. */
interface c_2 {
    fun h(model: Any?, file: File, options: j_2): Boolean
}
