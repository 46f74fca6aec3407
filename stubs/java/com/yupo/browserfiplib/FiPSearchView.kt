// Stand-in for the find-in-page bar of com.yupo.browserfiplib (no registry here serves it):
// only the members the app calls, built on the app's search.widget helpers.
package com.yupo.browserfiplib

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import search.widget.NoOpActionListener
import search.widget.SearchAction
import search.widget.SearchNavClickListener
import search.widget.SearchSettings
import search.widget.SearchViewFinder

class FiPSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var actionListener: (SearchAction) -> Unit = NoOpActionListener.NO_OP
    var webViewRef: WebView? = null
    val searchView: SearchView
    private val counter: TextView
    private val settings: SearchSettings

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.fip_search_view, this, true)
        settings = SearchSettings(
            context.getString(R.string.fip_search_hint),
            ContextCompat.getDrawable(context, android.R.drawable.arrow_down_float)!!,
            ContextCompat.getDrawable(context, android.R.drawable.arrow_up_float)!!,
            ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)!!,
            true, Color.LTGRAY, Color.GRAY, Color.BLACK, Color.BLACK, Color.GRAY
        )
        searchView = SearchViewFinder(this, 5)() as SearchView
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = settings.hint
        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.let {
            it.setTextColor(settings.textColor)
            it.setHintTextColor(settings.hintColor)
        }
        counter = SearchViewFinder(this, SearchViewFinder.COUNTER_FIND_VIEW_TYPE)() as TextView
        val divider = SearchViewFinder(this, SearchViewFinder.DIVIDER_FIND_VIEW_TYPE)() as View
        divider.visibility = if (settings.dividerVisibility) View.VISIBLE else View.GONE
        divider.setBackgroundColor(settings.dividerColor)
        button(SearchViewFinder.NEXT_FIND_VIEW_TYPE, settings.nextArrowIcon, SearchNavClickListener.NEXT_ACTION_TYPE)
        button(SearchViewFinder.PREVIOUS_FIND_VIEW_TYPE, settings.previousArrowIcon, SearchNavClickListener.PREVIOUS_ACTION_TYPE)
        button(SearchViewFinder.CLOSE_FIND_VIEW_TYPE, settings.closeArrowIcon, 2)
    }

    private fun button(viewType: Int, icon: android.graphics.drawable.Drawable, actionType: Int) {
        val button = SearchViewFinder(this, viewType)() as ImageButton
        button.setImageDrawable(icon)
        button.setOnClickListener(SearchNavClickListener(this, actionType))
    }

    /** Typing searches the page; the counter shows the current match and the number of matches. */
    fun setupSearchComponent(webView: WebView) {
        webViewRef = webView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                webView.findAllAsync(newText)
                return true
            }
        })
        webView.setFindListener { activeMatchOrdinal, numberOfMatches, _ ->
            counter.text = when {
                searchView.query.isEmpty() -> ""
                numberOfMatches == 0 -> "0/0"
                else -> "${activeMatchOrdinal + 1}/$numberOfMatches"
            }
            counter.setTextColor(if (numberOfMatches == 0) settings.counterEmptyColor else settings.counterMatchedColor)
        }
    }
}
