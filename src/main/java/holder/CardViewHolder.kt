/*
 * Pairs a card view with the drawable set as its background at construction; padding is applied to
 * the card view itself.
 */
package holder

import android.graphics.drawable.Drawable
import android.view.View

/** A card view with its background; setPadding sets the room left for the shadow. */
class CardViewHolder(val cardView: View, val cardBackground: Drawable) {
    init {
        cardView.background = cardBackground
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        cardView.setPadding(left, top, right, bottom)
    }
}
