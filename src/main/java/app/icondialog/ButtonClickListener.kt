/*
 * Handles clicks for several dialog buttons, choosing the action by type. Type 0 clears the
 * search, type 1 asks the model to notify a change, type 2 cancels a pending progress runnable and
 * refreshes the list, and any other type clears the whole icon selection. Each branch does nothing
 * when the presenter has no model. Each branch reaches the view side again through
 * model.presenterImpl.
 */
package app.icondialog

import android.view.View

class ButtonClickListener(
    val presenter: PresenterImpl,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val model = presenter.model ?: return
                // Clear search field and search for empty query
                model.search("")
                val presenter = model.presenterImpl
                presenter?.searchEdt?.setText("")
                presenter?.updateClearButton(false)
            }

            1 -> {
                val model = presenter.model ?: return
                model.notifyChanged()
            }

            2 -> {
                val model = presenter.model ?: return
                val pres = model.presenterImpl ?: return
                val handler = pres.progressHandler
                // The queued progress runnable is removed from the handler and dropped before the
                // bar is hidden, so it cannot run after this refresh.
                pres.progressRunnable?.let { runnable ->
                    handler.removeCallbacks(runnable)
                    pres.progressRunnable = null
                }
                pres.hideProgressBar()
                pres.updateList(false, false)
            }

            else -> {
                val model = presenter.model ?: return
                val set = model.selected
                for (iconId in set) {
                    val pos = model.positionOfId(iconId)
                    // Ids with no position (-1) are still dropped from the set below, but they
                    // need no row update.
                    if (pos != -1) {
                        val item = model.items[pos] as IconItem
                        item.selected = false
                        model.presenterImpl?.notifyItemChanged(pos)
                    }
                }
                // The set is cleared only after the loop, because the loop iterates over it.
                set.clear()
                model.presenterImpl?.setDoneEnabled(false)
                model.presenterImpl?.setHasSelection(false)
            }
        }
    }
}
