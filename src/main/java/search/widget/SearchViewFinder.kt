/*
 * Finds one child view of a FiPSearchView by type code. Codes 0 to 4 select the next, previous and
 * close buttons, the counter text and the divider. Any other code selects the search field. invoke
 * returns Any?, so callers must cast the result, which is null when the id is not found.
 */
package search.widget

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.yupo.browserfiplib.FiPSearchView
import com.yupo.browserfiplib.R

class SearchViewFinder(
    val fipSearchView: FiPSearchView,
    val viewType: Int
) : () -> Any? {

    companion object {
        const val NEXT_FIND_VIEW_TYPE = 0
        const val PREVIOUS_FIND_VIEW_TYPE = 1
        const val CLOSE_FIND_VIEW_TYPE = 2
        const val COUNTER_FIND_VIEW_TYPE = 3
        const val DIVIDER_FIND_VIEW_TYPE = 4
    }

    override fun invoke(): Any? {
        return when (viewType) {
            NEXT_FIND_VIEW_TYPE -> {
                fipSearchView.findViewById<ImageButton>(R.id.next)
            }
            PREVIOUS_FIND_VIEW_TYPE -> {
                fipSearchView.findViewById<ImageButton>(R.id.previous)
            }
            CLOSE_FIND_VIEW_TYPE -> {
                fipSearchView.findViewById<ImageButton>(R.id.close)
            }
            COUNTER_FIND_VIEW_TYPE -> {
                fipSearchView.findViewById<TextView>(R.id.counter)
            }
            DIVIDER_FIND_VIEW_TYPE -> {
                fipSearchView.findViewById<View>(R.id.divider)
            }
            else -> {
                // Every code outside 0 to 4, such as 5 or -1, lands here.
                fipSearchView.findViewById<SearchView>(R.id.searchField)
            }
        }
    }
}
