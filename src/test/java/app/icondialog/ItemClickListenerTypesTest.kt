/*
 * Robolectric tests of ItemClickListener over several targets and of two dialog helpers. They run
 * against a real AppCompatActivity, and the main looper is idled by hand so that posted work runs
 * before each check.
 */
package app.icondialog

import alert.DialogButtonController
import android.content.DialogInterface
import android.os.*
import android.view.*
import android.widget.Button
import androidx.preference.Preference
import calendar.CalendarSelector
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import sheet.SheetDialog

@RunWith(RobolectricTestRunner::class)
class ItemClickListenerTypesTest {
    private val ctx = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
    private fun idle() = Shadows.shadowOf(Looper.getMainLooper()).idle()

    @Test fun dateSelectorToggles() {
        val p = CalendarSelector(1); val l = ItemClickListener(1, p)
        // Each click swaps the selector between 1 and 2; any other value, such as 3, is left
        // alone.
        assertEquals(listOf(2, 1), List(2) { l.onClick(View(ctx)); p.selector })
        p.selector = 3; l.onClick(View(ctx))
        assertEquals(3, p.selector)
    }

    @Test fun sheetCancelsOnOutsideTap() {
        fun shownAfterTap(setup: SheetDialog.() -> Unit): Boolean {
            val s = SheetDialog(ctx, 0)
            val inner = View(ctx)
            s.setContentView(inner); s.setup(); s.show()
            (inner.parent as ViewGroup).getChildAt(0).performClick()
            idle()
            return s.isShowing
        }
        // Assigning cancelOnTouchOutside alone does not stop a tap outside the content from
        // cancelling the sheet; only setCanceledOnTouchOutside(false) or setCancelable(false) keep
        // it showing.
        assertFalse(shownAfterTap { cancelOnTouchOutside = false })
        assertTrue(shownAfterTap { setCanceledOnTouchOutside(false) })
        assertTrue(shownAfterTap { setCancelable(false) })
    }

    @Test fun dialogButtonSendsThenDismisses() {
        val got = ArrayList<Int>()
        val d = object : DialogInterface { override fun cancel() {}; override fun dismiss() { got += 0 } }
        val b = List(3) { Button(ctx) }
        val h = Handler(Looper.getMainLooper()) { got += it.what; true }
        DialogButtonController(d, b[0], b[1], b[2]).apply { positiveMessage = h.obtainMessage(7); negativeMessage = h.obtainMessage(8) }
        (b + b[0]).forEach { it.performClick() }
        idle()
        assertEquals(listOf(7, 0, 8, 0, 0, 7, 0), got)
    }

    @Test fun preferenceAndHandler() {
        val v = View(ctx)
        val got = ArrayList<Any>()
        ItemClickListener(4, Preference(ctx).apply { setOnPreferenceClickListener { got += 4; true } }).onClick(v)
        ItemClickListener(9, click.ViewActionHandler { view, value -> got += view to value }).onClick(v)
        // Kind 4 fires the preference's click listener; kind 9 calls the handler with the view and
        // true.
        assertEquals(listOf(4, v to true), got)
    }
}
