package R

import android.net.Uri
import android.os.Bundle

/** Builds a ContentInfo: m extras, y flags, n link URI, a the result. */
interface f_2 {
    fun a(): i
    fun m(extras: Bundle?)
    fun y(flags: Int)
    fun n(linkUri: Uri?)
}
