/*
 * Polls by idling the main looper, and walks view trees depth-first in child order, skipping any
 * subtree that is not shown.
 */
package com.sdex.activityrunner

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Test helpers: waiting for the app's background work, and reading what a screen shows. */
object Screens {

    /** Runs the main looper until [done] holds; the app loads on background threads. */
    fun waitFor(done: () -> Boolean) {
        // 500 rounds of 10 ms give about five seconds before failing, plus the time spent idling.
        repeat(500) {
            // Runs the tasks posted to the main thread, such as results handed back from
            // background threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The texts of the shown views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Finds the shown clickable view under [view] whose text or description is [text]. */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        // The text or description match applies only to clickable views, and a clickable group
        // that matches is returned before its children are searched.
        view.isClickable && (view is TextView && view.text.toString() == text || view.contentDescription == text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
