/*
 * Builds a GIF drawable over a 10×10 decoder, a first frame and two pools. It then pins the sizes
 * and classes of several wrapped drawables, and checks that recycling returns the frames and the
 * pixel buffer to the pools only once.
 */
package drawable.wrapper

import android.graphics.Bitmap
import android.graphics.drawable.*
import gif.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pool.*

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawableResourceTest {
    val pool = BitmapCache(9999)
    val arrays = ArrayCache(9999)
    val dec = GifDecoder(GifDecoder.Header(10, 10), java.nio.ByteBuffer.allocate(100), BitmapProvider(pool, arrays))
    val first = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    val loader = FrameLoader(dec, pool, first)
    val gif = DrawableResource(GifImageDrawable(GifImageDrawable.GifState(loader)), 1)

    @Test
    fun sizeClassGetAndInitialize() {
        val bd = BitmapDrawable(null, Bitmap.createBitmap(2, 10, Bitmap.Config.RGB_565))
        val rs = listOf(DrawableResource(ShapeDrawable().apply { intrinsicWidth = 0 }, 0), DrawableResource(bd, 0), DrawableResource(bd), gif)
        assertEquals(listOf(1, 80, 40, 1000), rs.map { it.getSize() })
        assertEquals(listOf("BitmapDrawable", "Drawable", "GifImageDrawable"), rs.drop(1).map { it.getResourceClass().simpleName })
        assertNotSame(bd, rs[2].get())
        // Recycling the first frame makes initialize fail. JUnit builds a new instance for each
        // test, so the other test gets a fresh frame.
        first.recycle()
        assertThrows(IllegalStateException::class.java) { gif.initialize() }
    }

    @Test
    fun recycleGivesBackOnce() {
        val frames = listOf(first, first.copy(first.config, true))
        // The loader's current target holds a second, mutable copy, so recycling has two frames to
        // give back.
        loader.current = FrameTarget(frames[1])
        gif.recycle()
        gif.recycle()
        // Both frames come back once each, in that order, and a third get gives something else, so
        // the second recycle returned nothing more.
        assertEquals(frames + null, List(3) { pool.get(10, 10, first.config).takeIf { it in frames } })
        // The decoder's main pixel array returns to the array pool once.
        assertEquals(listOf(dec.mainPixels, null), List(2) { arrays.get(100, ByteArray::class.java).takeIf { it === dec.mainPixels } })
    }
}
