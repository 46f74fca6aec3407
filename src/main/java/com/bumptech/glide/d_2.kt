package com.bumptech.glide

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import fragment.State
import java.nio.ByteBuffer

/**
 * Small helpers shared by the chunk reader, the fragment operations and the icon adapter.
 */
object d_2 {

    /** Moves [buffer] to [offset]. */
    @JvmStatic
    fun M(buffer: ByteBuffer, offset: Long) {
        buffer.position(offset.toInt())
    }

    /** The state a view is in: a visible view with no alpha counts as invisible. */
    @JvmStatic
    fun b(view: View): State =
        if (view.alpha == 0f && view.visibility == View.VISIBLE) State.INVISIBLE
        else when (view.visibility) {
            View.VISIBLE -> State.VISIBLE
            View.INVISIBLE -> State.INVISIBLE
            View.GONE -> State.GONE
            else -> throw IllegalArgumentException("Unknown visibility " + view.visibility)
        }

    /** Wraps [drawable] so that it can be tinted on every API level. */
    @JvmStatic
    fun f0(drawable: Drawable): Drawable = DrawableCompat.wrap(drawable)
}
