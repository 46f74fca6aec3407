/*
 * Derives a card's shadow padding from its elevation: vertical padding is 1.5 times the elevation,
 * and corner padding adds (1 − cos 45°) of the radius.
 */
package card

import kotlin.math.cos

/** The padding a card leaves around its content for the shadow of its elevation. */
object RoundRectHelper {
    private val COS_45 = cos(Math.toRadians(45.0))
    private const val SHADOW_MULTIPLIER = 1.5f

    /**
     * Elevation 4 and radius 10 give 4 + 0.293 × 10 ≈ 6.93 here, and 6 + 2.93 ≈ 8.93 vertically.
     */
    fun calculateHorizontalPadding(elevation: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (elevation + (1 - COS_45) * cornerRadius).toFloat() else elevation

    fun calculateVerticalPadding(elevation: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (elevation * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius).toFloat()
        else elevation * SHADOW_MULTIPLIER
}
