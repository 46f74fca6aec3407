/*
 * Pools mutable bitmaps up to a byte budget. get reuses only an exact width, height and config
 * match and erases it to transparent, so a reused bitmap never shows old pixels.
 */
package pool

import android.graphics.Bitmap
import android.graphics.Color
import util.BitmapUtils

/** A small pool of mutable bitmaps, up to maxBytes in all; a bitmap that does not fit is recycled. */
class BitmapCache(private val maxBytes: Int) {
    private val bitmaps = ArrayList<Bitmap>()
    private var bytes = 0

    fun put(bitmap: Bitmap) {
        // A bitmap that can't be pooled is recycled here, so the caller must not use it after
        // handing it in.
        if (bitmap.isRecycled || !bitmap.isMutable || bytes + BitmapUtils.getByteSize(bitmap) > maxBytes) {
            bitmap.recycle()
            return
        }
        bitmaps.add(bitmap)
        bytes += BitmapUtils.getByteSize(bitmap)
    }

    /** A pooled bitmap of this size and config, cleared, or a new one. */
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        val index = bitmaps.indexOfFirst { it.width == width && it.height == height && it.config == config }
        if (index < 0) return Bitmap.createBitmap(width, height, config)
        val bitmap = bitmaps.removeAt(index)
        bytes -= BitmapUtils.getByteSize(bitmap)
        bitmap.eraseColor(Color.TRANSPARENT)
        return bitmap
    }
}
