/*
 * Shows a dialog fragment but swallows the IllegalStateException from show, so the dialog just
 * doesn't appear; final stops subclasses from bypassing it.
 */
package ui.activity

import androidx.fragment.app.DialogFragment as BaseDialogFragment
import androidx.fragment.app.FragmentManager as FragmentHostManager

open class SafeDialogFragment : BaseDialogFragment() {

    final override fun show(manager: FragmentHostManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // the dialog is simply not shown
        }
    }

}
