/*
 * Exposes the wrapped platform ContentInfo along with its flags, optional clip and source.
 */
package content

import android.content.ClipData
import android.view.ContentInfo

/** Reads a ContentInfo: the wrapped object, its flags, clip and source. */
interface ContentInfoReader {
    fun getWrapped(): ContentInfo
    fun getFlags(): Int
    fun getClip(): ClipData?
    fun getSource(): Int
}
