/*
 * Holds an icon row's image view. It attaches a type 0 ItemClickListener to the row's foreground
 * view, so a tap on that layer is what selects or deselects the icon.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.icondialog

import android.view.View
import com.maltaisn.icondialog.IconImageView
import com.sdex.activityrunner.R
import recycler.ViewHolderBase

class IconViewHolder(
    val adapter: IconAdapter,
    view: View
) : ViewHolderBase(view), IconHolder {

    val iconView: IconImageView = view.findViewById(R.id.icd_imv_icon)

    init {
        view.findViewById<View>(R.id.icd_icon_foreground)
            .setOnClickListener(ItemClickListener(0, this))
    }
}
