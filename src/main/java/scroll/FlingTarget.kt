/*
 * A scrolling view's fling controls, plus its scaled scroll factor.
 */
package scroll

/** Fling control of a scrolling view: startFling starts a fling, stopFling stops it. */
interface FlingTarget {
    fun startFling(velocityX: Float): Boolean
    fun stopFling()
    fun getScaledScrollFactor(): Float
}
