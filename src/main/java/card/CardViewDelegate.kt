/*
 * Implementers report two read-only flags; nothing here changes them.
 */
package card

/** The card view settings that decide its shadow padding. */
interface CardViewDelegate {
    val useCompatPadding: Boolean
    val preventCornerOverlap: Boolean
}
