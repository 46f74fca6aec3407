/*
 * Holds a header row's title TextView and keeps the adapter, so binding can reach the presenter's
 * context through it.
 */
package app.icondialog

import android.view.View
import android.widget.TextView
import com.sdex.activityrunner.R
import recycler.ViewHolderBase

class HeaderViewHolder(
    val adapter: IconAdapter,
    view: View
) : ViewHolderBase(view), HeaderHolder {

    val headerText: TextView = view.findViewById(R.id.icd_header_txv)
}
