package T

import android.content.ClipDescription
import android.net.Uri

/** Content to insert (API 25 and later). */
class e_2(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?)
