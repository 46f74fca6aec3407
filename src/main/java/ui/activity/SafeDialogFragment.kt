package ui.activity

import fragment.BaseDialogFragment
import fragment.FragmentHostManager

open class SafeDialogFragment : BaseDialogFragment() {

    /**
     * Any IllegalStateException from show is swallowed, so callers never see it.
     */
    final override fun show(manager: FragmentHostManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // the dialog is simply not shown
        }
    }

}
