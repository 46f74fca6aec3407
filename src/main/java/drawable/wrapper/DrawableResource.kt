/*
 * Wraps a Drawable as a cacheable resource whose size, warm-up, reported class and cleanup depend
 * on an integer type. Type 0 means a generic drawable, 1 an animated GifImageDrawable, and any
 * other value a bitmap or generic drawable. getSize estimates memory in bytes, initialize prepares
 * bitmaps ahead of drawing, recycle hands GIF frame state back to its pools, and get returns a
 * fresh copy when a constant state exists. type is public and mutable, so changing it later
 * switches every branch.
 */
package drawable.wrapper

import engine.Initializable
import engine.Resource
import gif.FrameLoader
import gif.GifImageDrawable
import pool.ArrayCache
import pool.BitmapCache
import util.BitmapUtils
import util.Preconditions

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * The primary constructor leaves type at 0; the secondary constructors delegate here and then
 * overwrite it.
 */
class DrawableResource(
    @JvmField val drawable: Drawable, marker: Byte
) : Initializable, Resource<Drawable> {

    @JvmField
    var type = 0

    init {
        // Checked once at construction so every later branch can dereference drawable directly.
        Preconditions.checkNotNull(drawable, "Argument must not be null")
    }

    constructor(
        drawable: Drawable, type: Int
    ) : this(drawable, 0.toByte()) {
        this.type = type
    }

    /**
     * Defaults type to 2, which falls into the else branches everywhere.
     */
    constructor(
        drawable: Drawable
    ) : this(drawable, 0.toByte()) {
        this.type = 2
    }

    private fun preload() {
    }

    override fun getSize(): Int {
        when (type) {
            0 -> {
                // Counts 4 bytes per pixel, e.g. 100×50 gives 20000; max keeps the result at least
                // 1 when an intrinsic dimension is -1 and the product goes negative.
                return Math.max(
                    1,
                    drawable.intrinsicWidth * drawable.intrinsicHeight * 4
                )
            }

            1 -> {
                // Casts without a check, so type 1 with any other drawable throws
                // ClassCastException.
                val frameLoader = (drawable as GifImageDrawable).state.frameLoader as FrameLoader
                val decoder = frameLoader.decoder
                val size = decoder.rawData!!.limit() + decoder.mainPixels.size
                // Sums raw data limit, main pixel count, scratch entries at 4 bytes each and the
                // first frame size, e.g. 1000 + 500 + 200×4 + 4000 = 6300.
                return decoder.mainScratch.size * 4 + size + frameLoader.firstFrameSize
            }

            else -> {
                // Bitmap drawables report the bitmap's real byte size; others fall back to the
                // 4-bytes-per-pixel estimate.
                return if (drawable is BitmapDrawable) {
                    BitmapUtils.getByteSize(
                        (drawable as BitmapDrawable).bitmap
                    )
                } else {
                    Math.max(
                        1,
                        drawable.intrinsicWidth * drawable.intrinsicHeight * 4
                    )
                }
            }
        }
    }

    override fun initialize() {
        when (type) {
            1 -> {
                ((drawable as GifImageDrawable).state.frameLoader as FrameLoader).firstFrame!!.prepareToDraw()
            }

            else -> {
                // Type 0 also lands here, so the branch picks its work by runtime class rather
                // than by type.
                val drawable = drawable
                if (drawable is BitmapDrawable) {
                    drawable.bitmap.prepareToDraw()
                } else if (drawable is GifImageDrawable) {
                    (drawable.state.frameLoader as FrameLoader).firstFrame!!.prepareToDraw()
                }
            }
        }
    }

    override fun getResourceClass(): Class<out Drawable> {
        return when (type) {
            // Type 0 reports the drawable's own runtime class, type 1 the GIF class, and others
            // the base Drawable.
            0 -> drawable::class.java
            1 -> GifImageDrawable::class.java
            else -> Drawable::class.java
        }
    }


    private fun clearCache() {
    }

    /**
     * Only type 1 releases anything; every other type leaves the drawable untouched.
     */
    override fun recycle() {
        when (type) {
            0 -> {
            }

            1 -> {
                val gifDrawable = drawable as GifImageDrawable
                // Animation is stopped and flagged recycled before its frames are freed.
                gifDrawable.stop()
                gifDrawable.isRecycled = true
                val frameLoader = gifDrawable.state.frameLoader as FrameLoader
                // Clearing callbacks stops listeners from hearing about later frames.
                frameLoader.callbacks.clear()
                val firstFrame = frameLoader.firstFrame
                if (firstFrame != null) {
                    // The first frame bitmap goes back to the pool and its reference is dropped,
                    // so it cannot be drawn again.
                    frameLoader.bitmapPool.put(firstFrame)
                    frameLoader.firstFrame = null
                }
                frameLoader.isRunning = false
                val current = frameLoader.current
                // Current, next and pending targets are each passed to requestManager.d and then
                // nulled.
                val requestManager = frameLoader.requestManager
                if (current != null) {
                    requestManager.d(current)
                    frameLoader.current = null
                }
                val next = frameLoader.next
                if (next != null) {
                    requestManager.d(next)
                    frameLoader.next = null
                }
                val pendingTarget = frameLoader.pendingTarget
                if (pendingTarget != null) {
                    requestManager.d(pendingTarget)
                    frameLoader.pendingTarget = null
                }
                val decoder = frameLoader.decoder
                decoder.header = null
                val mainPixels = decoder.mainPixels
                val bitmapProvider = decoder.bitmapProvider
                // Decoder buffers are returned only when the array pool is present, through the
                // safe calls.
                if (mainPixels != null) {
                    val arrayPool = bitmapProvider.arrayPool as ArrayCache?
                    arrayPool?.put(mainPixels)
                }
                val mainScratch = decoder.mainScratch
                if (mainScratch != null) {
                    val arrayPool = bitmapProvider.arrayPool as ArrayCache?
                    arrayPool?.put(mainScratch)
                }
                val previousImage = decoder.previousImage
                if (previousImage != null) {
                    (bitmapProvider.bitmapPool as BitmapCache).put(previousImage)
                }
                // These references are nulled whether or not anything was pooled.
                decoder.previousImage = null
                decoder.rawData = null
                decoder.firstFrameTransparent = null
                val block = decoder.block
                if (block != null) {
                    val arrayPool = bitmapProvider.arrayPool as ArrayCache?
                    arrayPool?.put(block)
                }
                // Set last, after every frame and buffer has been released.
                frameLoader.isCleared = true
            }

            else -> return
        }
    }


    override fun get(): Drawable {
        val drawable = drawable
        // newDrawable gives each caller its own instance; without a constant state the wrapped
        // drawable itself is shared.
        return drawable.constantState?.newDrawable() ?: drawable
    }


}
