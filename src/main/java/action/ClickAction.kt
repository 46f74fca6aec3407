/*
 * A fun interface, so a Kotlin lambda can stand in for the click work.
 */
package action

import android.view.View

/** The work an action button does when clicked. */
fun interface ClickAction {
    fun onClick(v: View)
}
