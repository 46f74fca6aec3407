package R

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Helpers over the platform ContentInfo.Builder. */
object e_2 {
    @JvmStatic
    fun e(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    @JvmStatic
    fun i(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun j(builder: ContentInfo.Builder, linkUri: Uri?) {
        builder.setLinkUri(linkUri)
    }

    @JvmStatic
    fun k(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }
}
