/*
 * Reads and writes only a view's transition alpha, so the view's ordinary alpha keeps its own
 * value.
 */
package viewutils

import android.view.View

/** The view's transition alpha, which multiplies its alpha while a transition runs. */
object ViewAlphaCompat {
    fun getAlpha(view: View): Float = view.transitionAlpha

    fun setAlpha(view: View, alpha: Float) {
        view.transitionAlpha = alpha
    }
}
