/*
 * A single-method interface, so a Kotlin lambda can handle a view and a flag.
 */
package click

import android.view.View

/** Acts on a clicked view. */
fun interface ViewActionHandler {
    fun handle(view: View, value: Boolean)
}
