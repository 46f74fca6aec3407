/*
 * Shared frame state for every GIF drawable made from one constant state. callbacks lists the
 * drawables that are running, and firstFrame is drawn until a current frame exists.
 * RequestManager.d returns a target's bitmap to the pool and empties the target, so a second call
 * pools nothing.
 */
package gif

import android.graphics.Bitmap
import pool.BitmapCache
import util.BitmapUtils

/** Holds a GIF's decoder and frames for the drawables that show them. */
class FrameLoader(val decoder: GifDecoder, val bitmapPool: BitmapCache, firstFrame: Bitmap) {
    val callbacks = ArrayList<GifImageDrawable>()
    var firstFrame: Bitmap? = firstFrame
    val firstFrameSize = BitmapUtils.getByteSize(firstFrame)
    val requestManager = RequestManager(bitmapPool)
    var isRunning = false
    var isCleared = false
    var current: FrameTarget? = null
    var next: FrameTarget? = null
    var pendingTarget: FrameTarget? = null
}

/** A loaded frame waiting to be shown. */
class FrameTarget(var resource: Bitmap?)

/** Clears targets: their frames go back to the bitmap pool. */
class RequestManager(private val bitmapPool: BitmapCache) {
    fun d(target: FrameTarget) {
        target.resource?.let { bitmapPool.put(it) }
        target.resource = null
    }
}
