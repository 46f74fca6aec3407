/*
 * Holds a GIF decoder's data and work buffers. The pixel and scratch buffers are sized width ×
 * height, so a 100 × 50 GIF takes arrays of at least 5,000 elements. They are drawn from the
 * provider's array pool when it has one, and newly allocated otherwise.
 */
package gif

import android.graphics.Bitmap
import java.nio.ByteBuffer

/** The state of a GIF decoder: its data, header and the work buffers taken from the provider's pools. */
class GifDecoder(header: Header, rawData: ByteBuffer, val bitmapProvider: BitmapProvider) {
    /** The logical screen size of the GIF. */
    class Header(val width: Int, val height: Int)

    var header: Header? = header
    var rawData: ByteBuffer? = rawData
    val mainPixels = bytes(header.width * header.height)
    val mainScratch = bitmapProvider.arrayPool?.get(header.width * header.height, IntArray::class.java)
        ?: IntArray(header.width * header.height)
    val block = bytes(255)
    var previousImage: Bitmap? = null
    var firstFrameTransparent: Boolean? = null

    private fun bytes(length: Int) = bitmapProvider.arrayPool?.get(length, ByteArray::class.java) ?: ByteArray(length)
}
