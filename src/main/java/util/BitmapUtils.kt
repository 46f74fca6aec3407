/*
 * Gives the bytes allocated for a bitmap, which can exceed what its current size needs.
 */
package util

import android.graphics.Bitmap

object BitmapUtils {
    /** The bytes the bitmap's pixels take in memory. */
    fun getByteSize(bitmap: Bitmap): Int = bitmap.allocationByteCount
}
