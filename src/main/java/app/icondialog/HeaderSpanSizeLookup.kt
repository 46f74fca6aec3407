/*
 * Gives grid span sizes for the icon list. Header items fill a whole row, which is the layout's
 * span count, and other items take one span. A position outside the adapter's range, or a missing
 * model, yields 0.
 */
package app.icondialog

import grid.SpanSizeLookupBase

class HeaderSpanSizeLookup(val presenter: PresenterImpl) : SpanSizeLookupBase() {

    override fun getSpanSize(position: Int): Int {
        // Headers occupy entire width
        val adapter = presenter.listAdapter
        if (position >= 0 && adapter.getItemCount() > position) {
            val model = presenter.model
            if (model != null) {
                val layout = presenter.listLayout
                return when {
                    model.items[position] is HeaderItem -> layout.spanCount
                    else -> 1
                }
            }
        }
        return 0
    }
}
