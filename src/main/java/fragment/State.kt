/*
 * The states a special effect moves a fragment's view to. from never yields REMOVED, and a
 * visibility other than VISIBLE, INVISIBLE or GONE throws.
 */
package fragment

import android.view.View

/** The state of a fragment's view that a special effect moves it to. */
enum class State {
    REMOVED,
    VISIBLE,
    GONE,
    INVISIBLE;

    companion object {
        /** The state a view is in: a visible view with no alpha counts as invisible. */
        @JvmStatic
        fun from(view: View): State =
            if (view.alpha == 0f && view.visibility == View.VISIBLE) INVISIBLE
            else when (view.visibility) {
                View.VISIBLE -> VISIBLE
                View.INVISIBLE -> INVISIBLE
                View.GONE -> GONE
                else -> throw IllegalArgumentException("Unknown visibility " + view.visibility)
            }
    }
}
