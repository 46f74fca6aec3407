/*
 * Opens the shortcut dialog for the app's own row and follows the name field and its end icon
 * through edits. It then pins a shortcut and checks its label, intent and icon, and that the
 * dialog finishes.
 */
package com.sdex.activityrunner.shortcut

import android.content.pm.ShortcutManager
import android.text.Editable
import androidx.core.graphics.drawable.toBitmap
import app.compat.CompatHolder
import com.sdex.activityrunner.MainActivity
import launch.LaunchParams
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import ui.HostFragmentTest

@RunWith(RobolectricTestRunner::class)
class AddShortcutDialogActivityTest {

    @Test
    fun prefillsFollowsEditsAndPins() {
        val a = Robolectric.buildActivity(AddShortcutDialogActivity::class.java, HostFragmentTest.open("Create shortcut")).setup().get()
        val b = a.binding
        // Each edit runs in turn on the same text: first none, then delete(8, 15), which cuts "
        // Runner" from the 15 characters of "Activity Runner", then clear. The end icon mode
        // changes from 2 to 3 only when the text is empty.
        val modes = listOf<(Editable) -> Unit>({}, { it.delete(8, 15) }, { it.clear() })
            .map { it(b.name.text); b.name.text.toString() to b.inputLayout.endIconMode }
        assertEquals(listOf("Activity Runner" to 2, "Activity" to 2, "" to 3), modes)

        b.name.setText("Runner")
        b.create.performClick()
        val pinned = a.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Runner", pinned.shortLabel)
        val params = LaunchParams().apply { packageName = a.packageName; className = MainActivity::class.java.name }
        // filterEquals ignores extras, so only the intent's target and filter fields must match.
        assertTrue(pinned.intent!!.filterEquals(CompatHolder(params).buildIntent()))
        // getIcon is not public on ShortcutInfo, so it is called by reflection.
        val icon = pinned.javaClass.getMethod("getIcon").invoke(pinned) as android.graphics.drawable.Icon
        assertTrue(icon.loadDrawable(a)!!.toBitmap().sameAs(a.applicationInfo.loadIcon(a.packageManager).toBitmap()))
        assertTrue(a.isFinishing)
    }
}
