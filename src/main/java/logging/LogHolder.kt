/*
 * Writes info messages to the Android log under one fixed tag.
 */
package logging

import android.util.Log

object LogHolder {
    private const val TAG = "LogHolder"

    fun info(msg: String) {
        Log.i(TAG, msg)
    }
}
