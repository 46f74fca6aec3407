/*
 * The three actions the find-in-page bar can report.
 */
package search.widget

/** What the find-in-page bar reports to its action listener. */
enum class SearchAction {
    NEXT,
    PREVIOUS,
    CLOSE
}
