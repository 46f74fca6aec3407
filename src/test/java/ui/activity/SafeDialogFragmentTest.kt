/*
 * Shows a SafeDialogFragment normally, then stops the activity. At that point a plain
 * DialogFragment's commit would throw, but this show adds nothing.
 */
package ui.activity

import androidx.appcompat.app.AppCompatActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SafeDialogFragmentTest {
    @Test
    fun showShowsDialogAndIsSilentAfterStateSaved() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fm = activity.get().supportFragmentManager
        val shown = SafeDialogFragment().apply { show(fm, "a") }
        // show commits asynchronously, so pending transactions must run before the dialog exists.
        fm.executePendingTransactions()
        assertTrue(shown.requireDialog().isShowing)
        activity.pause().stop()
        SafeDialogFragment().show(fm, "b")
        assertNull(fm.findFragmentByTag("b"))
    }
}
