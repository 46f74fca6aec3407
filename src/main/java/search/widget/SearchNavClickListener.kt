/*
 * Handles clicks on the search bar's navigation buttons. Type 0 steps to the next match, 1 steps
 * to the previous match, and any other value closes the search. Each path needs the
 * FiPSearchView's webViewRef to be set before the click, and throws NullPointerException when it
 * is missing.
 */
package search.widget

import android.view.View

import com.yupo.browserfiplib.FiPSearchView

class SearchNavClickListener(
    val fipSearchView: FiPSearchView,
    val type: Int
) : View.OnClickListener {

    companion object {
        const val NEXT_ACTION_TYPE = 0
        const val PREVIOUS_ACTION_TYPE = 1
    }

    override fun onClick(v: View?) {
        when (type) {
            NEXT_ACTION_TYPE -> {
                with(fipSearchView) {
                    // The listener hears NEXT before the WebView is checked, so it still receives
                    // the action when the exception follows.
                    actionListener.invoke(SearchAction.NEXT)
                    webViewRef?.findNext(true)
                        ?: throw NullPointerException("Call firstly setupSearchComponent(webView: WebView) to use component with WebView")
                }
            }
            PREVIOUS_ACTION_TYPE -> {
                with(fipSearchView) {
                    actionListener.invoke(SearchAction.PREVIOUS)
                    webViewRef?.findNext(false)
                        ?: throw NullPointerException("Call firstly setupSearchComponent(webView: WebView) to use component with WebView")
                }
            }
            else -> {
                with(fipSearchView) {
                    // On close, the listener hears CLOSE only when a WebView exists.
                    webViewRef?.also {
                        it.clearMatches()
                        searchView.clearFocus()
                        // Passing true submits the empty query as well as clearing the field.
                        searchView.setQuery("", true)
                        actionListener.invoke(SearchAction.CLOSE)
                    } ?: throw NullPointerException("Call firstly setupSearchComponent(webView: WebView) to use component with WebView")
                }
            }
        }
    }
}
