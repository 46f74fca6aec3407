/*
 * Returns the value unchanged, or throws NullPointerException carrying the message when the value
 * is null.
 */
package util

object Preconditions {
    fun <T> checkNotNull(obj: T?, message: String): T = obj ?: throw NullPointerException(message)
}
