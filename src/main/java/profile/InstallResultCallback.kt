/*
 * Reports a profile install's result code with optional data.
 */
package profile

import java.io.Serializable

/** Receives the outcome of a profile install. */
interface InstallResultCallback {
    fun onResult(resultCode: Int, data: Serializable?)

    fun onDiagnosticCompressed()
}
