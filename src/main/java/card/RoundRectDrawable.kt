/*
 * Draws a filled rounded rectangle in one color and reports the same shape as its outline.
 * Whenever the bounds change, updateBounds recomputes the drawn rect and shrinks it by
 * RoundRectHelper's shadow padding when compat padding is on. Changes to elevation or to the flags
 * take effect only at the next updateBounds call.
 */
package card

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.ceil

/** A card's rounded-rect background; with compat padding it is inset by the shadow padding. */
class RoundRectDrawable(color: Int, val cornerRadius: Float) : Drawable() {
    var elevation = 0f
    var useCompatPadding = false
    var preventCornerOverlap = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val boundsF = RectF()
    private val boundsI = Rect()

    /** Null takes the drawable's current bounds. */
    fun updateBounds(bounds: Rect?) {
        boundsI.set(bounds ?: getBounds())
        if (useCompatPadding) {
            val horizontal = RoundRectHelper.calculateHorizontalPadding(elevation, cornerRadius, preventCornerOverlap)
            val vertical = RoundRectHelper.calculateVerticalPadding(elevation, cornerRadius, preventCornerOverlap)
            // Padding is rounded up to whole pixels, so 3.2 px insets 4 px on each side.
            boundsI.inset(ceil(horizontal).toInt(), ceil(vertical).toInt())
        }
        // The float copy is used for drawing and the int copy for getOutline.
        boundsF.set(boundsI)
    }

    override fun onBoundsChange(bounds: Rect) {
        updateBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(boundsF, cornerRadius, cornerRadius, paint)
    }

    override fun getOutline(outline: Outline) {
        outline.setRoundRect(boundsI, cornerRadius)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent whatever the paint's alpha.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
