/*
 * Holds the search bar's appearance settings: hint text, three button icons, divider visibility
 * and color, and colors for the counter, the text and the hint.
 */
package search.widget

import android.graphics.drawable.Drawable

data class SearchSettings(
    val hint: String,
    val nextArrowIcon: Drawable,
    val previousArrowIcon: Drawable,
    val closeArrowIcon: Drawable,
    val dividerVisibility: Boolean,
    val dividerColor: Int,
    val counterEmptyColor: Int,
    val counterMatchedColor: Int,
    val textColor: Int,
    val hintColor: Int
) {
    /**
     * Labels the output "Settings" rather than the class name.
     */
    override fun toString(): String {
        return "Settings(hint=$hint, nextArrowIcon=$nextArrowIcon, previousArrowIcon=$previousArrowIcon, " +
            "closeArrowIcon=$closeArrowIcon, dividerVisibility=$dividerVisibility, dividerColor=$dividerColor, " +
            "counterEmptyColor=$counterEmptyColor, counterMatchedColor=$counterMatchedColor, " +
            "textColor=$textColor, hintColor=$hintColor)"
    }
}
