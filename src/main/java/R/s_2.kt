package R

/** Fling control of a scrolling view: d starts a fling, w stops it, t is the scroll factor. */
interface s_2 {
    fun d(velocityX: Float): Boolean
    fun w()
    fun t(): Float
}
