/*
 * Checks that a ToolbarActivity's title reaches its toolbar and that the up button finishes the
 * activity, and that a subclass without a toolbar view gets no action bar.
 */
package ui.activity

import androidx.appcompat.widget.Toolbar
import com.sdex.activityrunner.R
import com.sdex.activityrunner.Screens
import com.sdex.activityrunner.manifest.ManifestViewerActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import ui.HostFragmentTest

@RunWith(RobolectricTestRunner::class)
class ToolbarActivityTest {

    /**
     * Sets no layout, so there is no toolbar for setupToolbar to install.
     */
    class Bare : ToolbarActivity()

    @Test
    fun actionBarFollowsTitleAndUpGoesBack() {
        val a = Robolectric.buildActivity(ManifestViewerActivity::class.java, HostFragmentTest.open("Manifest")).setup().get()
        val toolbar = a.findViewById<Toolbar>(R.id.toolbar)
        a.title = "Manifest"
        assertEquals("Manifest", toolbar.title)
        /**
         * "Navigate up" is the up button's content description.
         */
        Screens.find(toolbar, "Navigate up")!!.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun withoutToolbarNoActionBar() {
        val a = Robolectric.buildActivity(Bare::class.java).setup().get()
        a.setupToolbar(true)
        a.title = "Bare"
        assertNull(a.supportActionBar)
    }
}
