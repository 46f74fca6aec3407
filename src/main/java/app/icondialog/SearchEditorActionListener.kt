/*
 * Runs the search at once when the keyboard's search action is pressed, and hides the keyboard. It
 * first cancels the delayed search that typing posts. Other actions return false so their default
 * handling applies.
 */
package app.icondialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(val presenter: PresenterImpl) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false
        }

        // Immediately search for query on action search
        presenter.searchHandler.removeCallbacks(presenter.searchRunnable)

        val model = presenter.model
        if (model != null) {
            val query = presenter.searchEdt.text.toString()
            model.presenterImpl?.hideKeyboard()
            model.search(query)
        }
        return true
    }
}
