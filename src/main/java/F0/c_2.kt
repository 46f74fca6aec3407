package F0

import android.content.ClipDescription
import android.net.Uri

/** Content to insert (before API 25), with its type code. */
class c_2(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?, val type: Int)
