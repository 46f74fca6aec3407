/*
 * Sets a content item's extras, flags and link URI, then builds the holder.
 */
package content

import android.net.Uri
import android.os.Bundle

/** Builds a ContentInfo. */
interface ContentInfoBuilder {
    fun build(): ContentInfoHolder
    fun setExtras(extras: Bundle?)
    fun setFlags(flags: Int)
    fun setLinkUri(linkUri: Uri?)
}
