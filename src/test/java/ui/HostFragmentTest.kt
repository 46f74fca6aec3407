/*
 * Checks that each action in the app's row dialog starts its screen with the package and name as
 * extras, and closes the dialog. Other tests use open to reach those screens.
 */
package ui

import android.content.Intent
import com.sdex.activityrunner.MainActivity
import com.sdex.activityrunner.Screens
import com.sdex.activityrunner.manifest.ManifestViewerActivity
import com.sdex.activityrunner.shortcut.AddShortcutDialogActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HostFragmentTest {

    @Test
    fun actionsStartTheirScreenAndClose() {
        val main = start()
        for ((action, screen) in listOf("Manifest" to ManifestViewerActivity::class, "Create shortcut" to AddShortcutDialogActivity::class)) {
            // main is shared, so the second round reopens the dialog from the row after the first
            // round closed it.
            val intent = open(action, main = main)
            assertEquals(screen.java.name, intent.component!!.className)
            assertEquals("com.sdex.activityrunner", intent.getStringExtra("arg_package_name"))
            assertEquals("Activity Runner", intent.getStringExtra("arg_name"))
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    companion object {
        private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        /** Taps [row] in MainActivity, then [action]: the intent sent. */
        fun open(action: String, row: String = "Activity Runner", main: MainActivity = start()): Intent {
            // The click sits inside the condition. It happens on the first poll that finds the
            // row, once the list has loaded, and performClick's Boolean result makes the condition
            // true.
            Screens.waitFor { Screens.find(main.window.decorView, row)?.performClick() != null }
            Screens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The dialog's own window is searched, not the activity's.
            Screens.find(ShadowDialog.getLatestDialog().window!!.decorView, action)!!.performClick()
            // Consumes the recorded intent, so each call sees only the screen it started.
            return shadowOf(main).nextStartedActivity
        }
    }
}
