/*
 * Runs ViewCompatImpl's view helpers on one View that also serves as a card delegate. It then
 * checks line length, card padding and the logging of profile installer results.
 */
package view.compat

import android.graphics.*
import android.view.View
import card.*
import holder.CardViewHolder
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewCompatImplTest {
    @Test
    fun viewHelpersCardPaddingAndProfileLog() {
        val c = ViewCompatImpl()
        val v = object : View(RuntimeEnvironment.getApplication()), CardViewDelegate {
            override val useCompatPadding = true
            override val preventCornerOverlap = false
        }
        c.setViewAlpha(v, 0.5f)
        // Alpha goes to transitionAlpha, leaving alpha at 1, and is read back from there.
        assertEquals(listOf(0.5f, 1f, 0.5f), listOf(v.transitionAlpha, v.alpha, c.getViewAlpha(v)))
        val m = Matrix()
        c.setViewFrame(v, 5, 7, 9, 9)
        c.setInverseViewMatrix(v, m)
        c.setViewMatrix(v, m)
        // The inverse matrix carries the frame's offset of (5, 7), so applying it gives
        // translate(-5, -7).
        assertEquals(Matrix().apply { setTranslate(-5f, -7f) }, v.animationMatrix)
        v.isClickable = true
        c.setViewFlags(v, View.GONE)
        c.setViewFlags(v, View.INVISIBLE)
        // The visibility changes keep clickable. right is 14, from left 5 plus the third argument,
        // 9.
        assertTrue(v.visibility == View.INVISIBLE && v.isClickable && v.right == 14)
        // The line from (1, 1) to (4, 5) forms a 3-4-5 triangle, so its length is 5.
        assertEquals(5f, PathMeasure(ViewCompatImpl.createLine(1f, 1f, 4f, 5f), false).length)
        c.setCardElevation(CardViewHolder(v, RoundRectDrawable(0, 4f)), 2.1f)
        // With compat padding and no corner-overlap prevention, elevation 2.1 gives 3 at the sides
        // and 4 at the top and bottom: ceil(2.1) and ceil(2.1 × 1.5 = 3.15).
        assertEquals(listOf(3, 4, 3, 4), v.run { listOf(paddingLeft, paddingTop, paddingRight, paddingBottom) })
        for (code in listOf(7, 1, 99)) c.onResult(code, null)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // The unknown code 99 gives an empty message.
        assertEquals(listOf("RESULT_IO_EXCEPTION", "RESULT_INSTALL_SUCCESS", ""), logs.map { it.msg })
    }
}
