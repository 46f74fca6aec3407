/*
 * Draws a GIF from a frame loader that all drawables made from the same GifState share. Starting
 * registers this drawable in the loader's callbacks and marks the loader running. Drawing uses the
 * loader's current frame, else its first frame, else nothing.
 */
package gif

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/** Draws the current frame of its frame loader; copies made from [state] share the loader. */
class GifImageDrawable(val state: GifState) : Drawable(), Animatable {
    class GifState(val frameLoader: FrameLoader) : ConstantState() {
        override fun newDrawable(): Drawable = GifImageDrawable(this)

        override fun getChangingConfigurations() = 0
    }

    var isRecycled = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun start() {
        val loader = state.frameLoader
        // Guarded so that starting twice doesn't add this drawable twice, which a single stop call
        // would then fail to undo.
        if (!loader.callbacks.contains(this)) loader.callbacks.add(this)
        loader.isRunning = true
        invalidateSelf()
    }

    /** The loader stops when no drawable is shown from it any more. */
    override fun stop() {
        val loader = state.frameLoader
        loader.callbacks.remove(this)
        if (loader.callbacks.isEmpty()) loader.isRunning = false
    }

    /**
     * Running means registered with the loader, not the loader's own flag, which stays true while
     * other drawables run.
     */
    override fun isRunning() = state.frameLoader.callbacks.contains(this)

    override fun draw(canvas: Canvas) {
        if (isRecycled) return
        val frame = state.frameLoader.current?.resource ?: state.frameLoader.firstFrame ?: return
        canvas.drawBitmap(frame, null, bounds, paint)
    }

    /**
     * -1 tells the framework there is no intrinsic width, as when the first frame is gone.
     */
    override fun getIntrinsicWidth() = state.frameLoader.firstFrame?.width ?: -1

    override fun getIntrinsicHeight() = state.frameLoader.firstFrame?.height ?: -1

    override fun getConstantState() = state

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSPARENT
}
