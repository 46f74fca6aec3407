/*
 * Declares one callback that receives an integer result code after an action.
 */
package action

/** Told what happened after an action ran; `onActionResult(1)` asks the host to close. */
interface ActionResultListener {
    fun onActionResult(result: Int)
}
