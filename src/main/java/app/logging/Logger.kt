/*
 * Logs a message with its throwable's stack trace under one fixed tag.
 */
package app.logging

import android.util.Log

object Logger {
    private const val TAG = "App"

    @JvmStatic
    fun error(e: Throwable, message: String) {
        Log.e(TAG, message, e)
    }
}
