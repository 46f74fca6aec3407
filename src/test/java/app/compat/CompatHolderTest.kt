/*
 * Robolectric tests of CompatHolder, where most holders are built from an integer kind plus the
 * object that kind works on. The behaviours covered are a content-info builder, a big-endian
 * stream reader, a file encoder that takes buffers from an ArrayCache, a fling helper for
 * NestedScrollView, window-insets handling for CoordinatorLayout, string lookups, fan-out to
 * several receivers, and a flow. Many tests gather several results into one list and compare it in
 * a single assertion, so a failure shows every value at once. The last test checks the order in
 * which ActionClickListener runs its action and reports its result.
 */
package app.compat

import android.content.*
import android.net.Uri
import android.os.*
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import pool.ArrayCache
import java.io.*

@RunWith(RobolectricTestRunner::class)
class CompatHolderTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test fun contentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        val b = CompatHolder(clip, 3)
        b.setFlags(1); b.setLinkUri(Uri.EMPTY); b.setExtras(Bundle().apply { putInt("k", 7) })
        // build() returns a holder whose compat is a CompatHolder of kind 21 around the built
        // content info; flags, source and clip read back through it, while link and extras are
        // read from the wrapped object.
        val c = b.build().compat as CompatHolder
        assertEquals(listOf(21, 1, 3, Uri.EMPTY, 7, clip), listOf(c.type, c.getFlags(), c.getSource(), c.getWrapped().linkUri, c.getWrapped().extras!!.getInt("k"), c.getClip()))
        assertEquals("ContentInfoCompat{${c.getWrapped()}}", "$c")
    }

    @Test fun readsStream() {
        // Twelve bytes: the first two read as 0x1234 big-endian, and -1 reads back as 255
        // unsigned.
        val r = CompatHolder(0, ByteArrayInputStream(byteArrayOf(0x12, 0x34, -1, 1, 2, 3, 4, 5, 6, 7, 8, 9)))
        val buf = ByteArray(8)
        // Trace: after three bytes are consumed, a negative skip moves nothing and returns 0,
        // skip(1) passes the byte 1, read(buf, 2) takes 2 and 3, and skip(3) passes 4 to 6.
        // read(buf, 8) then gets only the three bytes left, 7 to 9, and returns 3, and at the end
        // skip returns 0.
        assertEquals(listOf(0x1234, 255, 0L, 1L, 2, 3.toByte(), 3L, 3, 8.toByte(), 0L),
            listOf(r.readUnsignedShort(), r.readUnsignedByte().toInt(), r.skip(-5), r.skip(1), r.read(buf, 2), buf[1], r.skip(3), r.read(buf, 8), buf[1], r.skip(10)))
        // Once the stream is empty, reads throw EndOfStreamException rather than returning a short
        // count, unlike skip, which returned 0.
        assertThrows(stream.EndOfStreamException::class.java) { r.readUnsignedByte() }
        assertThrows(stream.EndOfStreamException::class.java) { r.read(buf, 4) }
    }

    @Test fun encodesStreamToFile() {
        val pool = ArrayCache(4 * 1024 * 1024); val h = CompatHolder(0, pool)
        val data = ByteArray(70000) { it.toByte() }
        val file = File.createTempFile("enc", null).apply { deleteOnExit() }
        val o = encoder.EncodeOptions(emptyMap())
        // 70000 bytes is more than the 65536-byte pool array checked below holds.
        assertTrue(h.encode(ByteArrayInputStream(data), file, o))
        assertArrayEquals(data, file.readBytes())
        val buf = pool.get(1, ByteArray::class.java)
        pool.put(buf)
        // A target path under a regular file cannot be created, and encode reports this as false
        // rather than throwing.
        assertFalse(h.encode(ByteArrayInputStream(data), File(file, "x"), o))
        // The one-byte request got a 65536-byte array, so the pool handed out a larger array it
        // already held; after put, the same instance comes back.
        assertEquals(65536, buf.size)
        assertSame(buf, pool.get(1, ByteArray::class.java))
    }

    @Test fun flingsStopsAndScales() {
        val sv = NestedScrollView(ctx)
        sv.addView(View(ctx).apply { minimumHeight = 5000 })
        sv.measure(0, 0)
        sv.layout(0, 0, 100, 100)
        val h = CompatHolder(0, sv)
        // Each run starts at the top, flings at 3000, runs the given step, then waits 200 ms and
        // lets computeScroll advance the scroller before reading scrollY.
        fun flung(then: () -> Unit): Int {
            sv.scrollTo(0, 0)
            assertTrue(h.startFling(3000f)); then()
            SystemClock.sleep(200)
            sv.computeScroll()
            return sv.scrollY
        }
        // A second startFling with zero velocity returns false, and the first fling still moves
        // the view.
        assertTrue(flung { assertFalse(h.startFling(0f)) } > 0)
        // stopFling right after the start leaves the view at the top.
        assertEquals(0, flung { h.stopFling() })
        assertEquals(-64f, h.getScaledScrollFactor(), 0f)
    }

    @Test fun appliesOnlyChangedInsets() {
        val l = CoordinatorLayout(ctx)
        val h = CompatHolder(0, l)
        val top = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build()
        // Non-empty insets make the layout draw, so willNotDraw becomes false.
        h.onApplyWindowInsets(l, top)
        assertFalse(l.willNotDraw())
        // An equal but new insets object is not applied again: the first instance stays as
        // lastWindowInsets.
        h.onApplyWindowInsets(l, WindowInsetsCompat.Builder(top).build())
        assertSame(top, l.lastWindowInsets)
        // Consumed insets replace the stored ones and turn drawing off again.
        h.onApplyWindowInsets(l, WindowInsetsCompat.CONSUMED)
        assertEquals(listOf(WindowInsetsCompat.CONSUMED, true), listOf(l.lastWindowInsets, l.willNotDraw()))
    }

    @Test fun lookupsAndComposites() {
        // For a repeated key the first value wins, so n reads 0x1f as 31, not 9. getLong gives
        // null for a missing key. getBoolean accepts TRUE in capitals and gives false both for 42
        // and for a missing key.
        val map = CompatHolder(18, arrayOf(M2.b_2("n", "0x1f"), M2.b_2("b", "TRUE"), M2.b_2("d", "42"), M2.b_2("n", "9")))
        assertEquals(listOf(31L, 42L, null, true, false, false),
            with(map) { listOf(getLong("n"), getLong("d"), getLong("x"), getBoolean("b"), getBoolean("d"), getBoolean("x")) })

        var got = ""
        fun rec(t: Int) = object : M2.e_2 {
            override fun c(d: P2.b_2) { got += "c$t " }
            override fun b(d: P2.b_2) { got += "b$t " }
            override fun l(h: F0.c_2) { got += "l$t " }
            override fun x(d: P2.b_2) { got += "x$t " }
        }
        // The composite forwards each call to every receiver in array order before the next call
        // starts.
        val all = CompatHolder(0, arrayOf(rec(1), rec(2)))
        val c = F0.c_2(Uri.EMPTY, ClipDescription("d", arrayOf()), null, 5)
        val n = P2.b_2("n")
        all.c(n); all.b(n); all.x(n); all.l(c)
        assertEquals("c1 c2 b1 b2 x1 x2 l1 l2 ", got)

        val z = J0.z_2(3); val w = J0.w_2(null)
        val e = I0.e_2(0); val p = F0.p_2(0)
        // Kinds 9, 1, 4 and 5 each return a result that carries back the argument the holder was
        // built around.
        assertEquals(listOf(z, all, c, c), listOf((CompatHolder(9, z).e(w) as J0.c_2).value, (CompatHolder(1, all).e(w) as K0.a_2).holder,
            (CompatHolder(4, F0.n_2(F0.o_2(1), c)).v() as F0.k_2).b, (CompatHolder(5, F0.Q1_2(e, e, e, e, p, p, c)).v() as F0.t_2).g))
        assertEquals(listOf(1, 2), runBlocking { CompatHolder(0, flowOf(1, 2)).toList() })

        // Arguments go selected first, then row index, row span, column index and column span; the
        // item is not a heading.
        val i = CompatHolder.obtainCollectionItem(true, 1, 2, 3, 4).value as CollectionItemInfo
        assertEquals(listOf(1, 2, 3, 4, true, false), listOf(i.rowIndex, i.rowSpan, i.columnIndex, i.columnSpan, i.isSelected, i.isHeading))
        val (t, o, f) = listOf(12, 23, 3).map { CompatHolder(it, 0.toByte()) }
        assertEquals(listOf(500L, o, 3, 7), listOf(((t.value as CompatHolder).value as J0.n_2).value, (o.value as accessibility.NodeProviderApi26).compat, f.type, (f.value as J0.z_2).value))
    }

    @Test fun actionThenClose() {
        val got = ArrayList<Any>()
        val v = View(ctx)
        // A click runs the action with the clicked view first, then reports 1 to the listener.
        ActionClickListener(0, object : action.ActionResultListener { override fun onActionResult(result: Int) { got += result } }, action.ClickAction { got += it }).onClick(v)
        assertEquals(listOf(v, 1), got)
    }
}
