package R

import android.content.ClipData
import android.view.ContentInfo

/** Reads a ContentInfo: k itself, i flags, g clip, o source. */
interface h_2 {
    fun k(): ContentInfo
    fun i(): Int
    fun g(): ClipData?
    fun o(): Int
}
