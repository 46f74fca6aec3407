/*
 * Gives a dialog's positive, negative and neutral buttons one shared click listener, skipping any
 * that are null, and keeps a main-thread handler that dismisses a dialog on request.
 */
package alert

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button
import app.icondialog.ItemClickListener

/** A dialog's three buttons: a click sends that button's message, then dismisses the dialog. */
class DialogButtonController(
    val dialogInterface: DialogInterface,
    val positiveButton: Button?,
    val negativeButton: Button?,
    val neutralButton: Button?
) {
    var positiveMessage: Message? = null
    var negativeMessage: Message? = null
    var neutralMessage: Message? = null

    /**
     * Runs on the main looper; a message with what 1 must carry the DialogInterface in obj, or the
     * cast throws.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            (msg.obj as DialogInterface).dismiss()
        }
        // Every message counts as handled, whatever its what.
        true
    }

    init {
        // One listener instance serves all three buttons and is given this controller.
        val listener = ItemClickListener(3, this)
        positiveButton?.setOnClickListener(listener)
        negativeButton?.setOnClickListener(listener)
        neutralButton?.setOnClickListener(listener)
    }
}
