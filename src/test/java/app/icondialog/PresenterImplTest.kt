/*
 * Robolectric tests of PresenterImpl, an icon picker dialog opened over AddShortcutDialogActivity,
 * with native graphics so that bitmap pixels can be read. Helpers open the picker, wait until its
 * model has items, and find rows by item id in its RecyclerView. In the ids seen here, category
 * headers are negative and icons are zero or above. The tests cover category layout, delayed and
 * immediate search, single and multiple selection with a cap, taps after the model is gone, and
 * cancelling the loading progress.
 */
package app.icondialog

import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.maltaisn.icondialog.IconImageView
import com.sdex.activityrunner.R
import com.sdex.activityrunner.Screens
import com.sdex.activityrunner.shortcut.AddShortcutDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PresenterImplTest {
    private val GREEN = 0xFF43A047.toInt()
    private val looper = shadowOf(Looper.getMainLooper())

    private val activity = Robolectric.buildActivity(AddShortcutDialogActivity::class.java,
        Intent().putExtra(AddShortcutDialogActivity.ARG_PACKAGE_NAME, "com.sdex.activityrunner")).setup().get()

    /**
     * Only the default tag is opened by tapping the activity's icon; any other tag expects the
     * caller to have shown that dialog already.
     */
    private fun open(tag: String = "icon"): PresenterImpl {
        if (tag == "icon") activity.binding.icon.performClick()
        // Waiting for a non-empty model lets loading finish before any row is looked up.
        Screens.waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as PresenterImpl?)?.model?.items?.isNotEmpty() == true }
        return activity.supportFragmentManager.findFragmentByTag(tag) as PresenterImpl
    }

    private val PresenterImpl.list get() = dialog!!.findViewById<RecyclerView>(R.id.icd_rcv_icon_list)
    private fun PresenterImpl.row(id: Int) = list.findViewHolderForItemId(id.toLong())!!.itemView
    private fun PresenterImpl.tap(vararg ids: Int) = ids.forEach {
        row(it).findViewById<View>(R.id.icd_icon_foreground).performClick()
        // Idling after each tap runs whatever the click posted before the next tap.
        looper.idle()
    }
    private fun PresenterImpl.icon(id: Int) = row(id).findViewById<IconImageView>(R.id.icd_imv_icon)
    private fun PresenterImpl.button(id: Int) = dialog!!.findViewById<View>(id)
    /**
     * Reads the centre pixel so the drawn icon's colour can be compared with GREEN.
     */
    private fun center(d: Drawable) = (d as BitmapDrawable).bitmap.run { getPixel(width / 2, height / 2) }
    private fun PresenterImpl.ids() = model!!.items.map { it.id.toInt() }

    @Test
    fun browsesCategoriesWithFullWidthHeadersAndDimmedIconsWithoutDrawable() {
        val circle = PresenterImpl.iconPack(activity).getIcon(0)!!
        val drawable = circle.drawable
        val setDrawable = circle.javaClass.getMethod("setDrawable\$lib_release", Drawable::class.java)
        // Icon 0 loses its drawable through its internal setter, reached by reflection; the
        // finally block puts the drawable back so later tests see the icon as it was.
        setDrawable.invoke(circle, null)
        try {
            val picker = open()
            assertEquals(listOf("Round", "Angular"), Screens.texts(picker.list).filter { it.length > 1 })
            // Headers -1 and -2 come before their icons: 0 to 2 under Round, 3 to 5 under Angular.
            assertEquals(listOf(-1, 0, 1, 2, -2, 3, 4, 5), picker.ids())
            val lookup = picker.listLayout.spanSizeLookup
            assertTrue(picker.listLayout.spanCount > 1)
            // Position 4 is header -2 and spans the whole row, position 5 is icon 3 and takes one
            // cell, and position 8, past the last item, gets 0.
            assertEquals(picker.listLayout.spanCount, lookup.getSpanSize(4))
            assertEquals(listOf(1, 0), listOf(lookup.getSpanSize(5), lookup.getSpanSize(8)))
            // The header view also fills the list's width inside its padding.
            assertEquals(picker.list.run { width - paddingLeft - paddingRight }, picker.list.findViewHolderForItemId(-2)!!.itemView.width)
            // Icon 0 has no drawable, so it is drawn at 0.3 alpha, and tapping it selects nothing
            // and leaves the dialog open.
            assertEquals(0.3f, picker.icon(0).alpha)
            picker.tap(0)
            assertTrue(picker.model!!.selected.isEmpty() && picker.dialog!!.isShowing)
        } finally {
            setDrawable.invoke(circle, drawable)
        }
    }

    @Test
    fun searchesAfterAPauseAtOnceOnTheSearchKeyAndClears() {
        val picker = open()
        picker.searchEdt.setText("tri")
        looper.idleFor(Duration.ofMillis(250))
        // At 250 ms the list is still unfiltered, though the clear button already shows; by 300 ms
        // the search has run and only header -2 with icon 4 match.
        assertEquals(8, picker.ids().size)
        assertTrue(picker.button(R.id.icd_imv_clear_search).isShown)
        looper.idleFor(Duration.ofMillis(50))
        assertEquals(listOf(-2, 4), picker.ids())
        picker.searchEdt.setText("round")
        // The search key runs the query at once, without the delay.
        picker.searchEdt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf(-1, 0, 1, 2), picker.ids())
        picker.button(R.id.icd_imv_clear_search).performClick()
        assertEquals("", picker.searchEdt.text.toString())
        assertEquals(8, picker.ids().size)
        // Clearing empties the text, restores all eight items and hides the button as INVISIBLE,
        // so it keeps its space.
        assertEquals(View.INVISIBLE, picker.button(R.id.icd_imv_clear_search).visibility)
    }

    @Test
    fun selectingOneIconMakesItTheShortcutIcon() {
        // In single mode, one tap picks the icon and closes the dialog; its colour then shows on
        // the activity's icon and on the pinned shortcut.
        open().tap(3)
        Screens.waitFor { activity.supportFragmentManager.findFragmentByTag("icon") == null }
        assertEquals(GREEN, center(activity.binding.icon.drawable))
        activity.binding.create.performClick()
        val info = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        val icon = info.javaClass.getMethod("getIcon").invoke(info) as android.graphics.drawable.Icon
        assertEquals(GREEN, center(icon.loadDrawable(activity)!!))
    }

    @Test
    fun selectsSeveralClearsAndHandsThemOn() {
        PresenterImpl.newInstance(true, 3).show(activity.supportFragmentManager, "m")
        val picker = open("m")
        val select = picker.button(R.id.icd_btn_select)
        assertFalse(select.isEnabled)
        picker.tap(1, 4, 5, 1)
        // Tapping icon 1 a second time deselects it, which leaves 4 and 5 in tap order.
        assertEquals(listOf(4, 5), picker.model!!.selected.toList())
        assertTrue(select.isEnabled && picker.icon(4).checked)
        picker.button(R.id.icd_btn_clear).performClick()
        assertTrue(picker.model!!.selected.isEmpty() && !select.isEnabled)
        // After clearing, one icon is picked and confirmed; the dialog closes and the activity
        // shows that icon.
        picker.tap(3)
        select.performClick()
        Screens.waitFor { activity.supportFragmentManager.findFragmentByTag("m") == null }
        assertEquals(GREEN, center(activity.binding.icon.drawable))
    }

    @Test
    fun pastMaxSelectedWarnsOrDropsTheOldest() {
        PresenterImpl.newInstance(true, 2, true).show(activity.supportFragmentManager, "m")
        var picker = open("m")
        // With true as the third argument, a tap past the limit of 2 is refused and a toast is
        // shown.
        picker.tap(0, 1, 2)
        assertEquals(listOf(0, 1), picker.model!!.selected.toList())
        assertEquals(activity.getString(R.string.icon_dialog_too_many_icons), ShadowToast.getTextOfLatestToast())
        picker.dismiss()
        PresenterImpl.newInstance(true, 2, false, false).show(activity.supportFragmentManager, "d")
        picker = open("d")
        picker.tap(0, 1, 2)
        // With false as the third and fourth arguments, the oldest pick, 0, is dropped and
        // unchecked to make room for 2.
        assertEquals(listOf(1, 2), picker.model!!.selected.toList())
        assertTrue(picker.button(R.id.icd_btn_select).isEnabled)
        assertFalse(picker.icon(0).checked)
    }

    @Test
    fun aTapAfterTheModelIsGoneDoesNothing() {
        val picker = open()
        // The row is taken before cancelling, so it can still be tapped after the model becomes
        // null, and the activity's icon must not change.
        val row = picker.row(3).findViewById<View>(R.id.icd_icon_foreground)
        picker.button(R.id.icd_btn_cancel).performClick()
        Screens.waitFor { picker.model == null }
        val before = activity.binding.icon.drawable
        row.performClick()
        assertTrue(activity.binding.icon.drawable === before)
    }

    @Test
    fun cancellingProgressShowsTheList() {
        // Clearing the static pack field makes the next open load the pack again, so the progress
        // bar is visible.
        PresenterImpl::class.java.getDeclaredField("pack").apply { isAccessible = true }.set(null, null)
        val picker = synchronized(PresenterImpl.Companion) {
            activity.binding.icon.performClick()
            looper.idleFor(Duration.ofMillis(300))
            val picker = activity.supportFragmentManager.findFragmentByTag("icon") as PresenterImpl
            val progress = picker.button(R.id.icd_progress_bar)
            assertTrue(progress.isShown)
            // Tapping the progress bar hides it and shows the no-result text; the list still fills
            // once loading completes.
            progress.performClick()
            assertFalse(progress.isShown)
            assertTrue(picker.button(R.id.icd_txv_no_result).isShown)
            picker
        }
        Screens.waitFor { picker.ids().size == 8 }
    }
}
