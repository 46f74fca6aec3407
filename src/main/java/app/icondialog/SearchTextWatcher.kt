/*
 * A text watcher whose type picks its job. Type 0 delays the icon search until typing pauses and
 * toggles the clear button. Other types switch the end icon of an input layout in
 * AddShortcutDialogActivity, and target must be the PresenterImpl or that activity to match.
 */
package app.icondialog

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.sdex.activityrunner.shortcut.AddShortcutDialogActivity

class SearchTextWatcher(
    val type: Int,
    val target: Any
) : TextWatcher {

    override fun afterTextChanged(text: Editable) {
        when (type) {
            0 -> {
                val presenter = target as PresenterImpl
                val handler = presenter.searchHandler
                val runnable = presenter.searchRunnable

                // Each edit removes the pending search and reposts it 300 ms later, so the search
                // runs only after typing pauses for that long.
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 300)

                val model = presenter.model
                if (model != null) {
                    val query = text.toString()
                    model.presenterImpl?.updateClearButton(query.isNotEmpty())
                }
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        when (type) {
            0 -> { }
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        when (type) {
            0 -> { }
            else -> {
                val dialog = target as AddShortcutDialogActivity
                // Empty text picks end icon mode 3, and any other text picks mode 2.
                val endIconMode = if (text.isEmpty()) 3 else 2
                (dialog.binding.inputLayout as TextInputLayout).setEndIconMode(endIconMode)
            }
        }
    }
}
