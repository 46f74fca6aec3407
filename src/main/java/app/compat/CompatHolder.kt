/*
 * Bundles many unrelated helpers into one class: an integer type set at construction chooses what
 * the value field holds, and each method casts value to the one kind of object it needs. The
 * secondary constructors pair each kind of argument with its type code. Methods meant for a
 * different type fail with a ClassCastException. The main groups are building and reading
 * ContentInfo, reading and copying byte streams, flinging a NestedScrollView, applying window
 * insets to a CoordinatorLayout, turning stored history into an Intent, and looking up keyed
 * entries in an array. For the ContentInfo builder, the setters must run before build(), which
 * wraps the result in a new holder.
 */
package app.compat

import F0.Q1_2
import accessibility.NodeProvider
import accessibility.NodeProviderApi26
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.NestedScrollView
import app.db.room.ApplicationModelDao
import content.ContentInfoBuilder
import content.ContentInfoHolder
import content.ContentInfoReader
import encoder.EncodeOptions
import encoder.Encoder
import history.HistoryModel
import history.HistoryModelDao
import intentdata.IntentCategories
import intentdata.IntentFlags
import launch.LaunchExtra
import launch.LaunchParams
import logging.LogHolder
import pool.ArrayCache
import scroll.FlingTarget
import stream.EndOfStreamException
import stream.StreamReader
import util.FilterParser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompatHolder constructor(val type: Int, var value: Any?): FlingTarget, Flow<Any?>, a1.a_2, J0.r_2, Encoder, StreamReader, M2.e_2, ContentInfoBuilder, ContentInfoReader, OnApplyWindowInsetsListener {

    companion object {
        /**
         * Builds a type-22 holder around a collection item info whose heading flag is always
         * false; only the selection and the row and column positions and spans come from the
         * caller.
         */
        fun obtainCollectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): CompatHolder {
            return CompatHolder(22, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected))
        }
    }

    /**
     * The Byte parameter is never read and only separates this overload from the primary one;
     * index picks the value, and any index other than 10, 12 or 23 takes the last branch.
     */
    constructor(index: Int, unused: Byte): this(index, null) {
        when(index) {
            10 -> {
                value = J0.n_2(500L)
            }
            12 -> {
                // A type-12 holder wraps a fresh type-10 holder, so its value is itself a
                // CompatHolder.
                value = CompatHolder(10, 0.toByte())
            }
            23 -> {
                // Both node providers receive this holder; the API 26 variant is chosen only from
                // Android O upward.
                value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NodeProviderApi26(this)
                } else {
                    NodeProvider(this)
                }
            }
            else -> {
                value = J0.z_2(7)
            }
        }
    }

    /**
     * Type 18 starts with an array of the given size whose slots are all null; getString scans
     * this array.
     */
    constructor(size: Int): this(18, arrayOfNulls<M2.b_2>(size))
    /**
     * The Char argument is ignored and value starts as null.
     */
    constructor(tag: Char, type: Int): this(type, null)

    fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun findFocus(focus: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    constructor(context: Context): this(
        6,
        H0.e_2(context, 0, false)
    )

    constructor(displayModdedTexts: ContentInfo): this(21, displayModdedTexts)

    /**
     * Type 25; the first branch is taken from API 25 (N_MR1) upward.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?): this(
        25,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            T.e_2(contentUri, description, linkUri)
        } else {
            F0.c_2(contentUri, description, linkUri, 12)
        }
    )

    /**
     * Type 20 holds a mutable ContentInfo.Builder that the setters change and build() reads, so
     * extras, flags and the link URI must be set before building.
     */
    constructor(clip: ClipData, source: Int): this(20, ContentInfo.Builder(clip, source))

    constructor(layout: LinearLayout, frame: FrameLayout): this(17, frame)

    constructor(historyModelDao: HistoryModelDao): this(
        24,
        historyModelDao
    )

    constructor(applicationModelDao: ApplicationModelDao): this(
        19,
        applicationModelDao
    )

    constructor(historyModel: HistoryModel): this(
        28,
        historyModel
    )

    constructor(launchParams: LaunchParams): this(
        29,
        launchParams
    )

    override fun build(): ContentInfoHolder {
        // The built ContentInfo is wrapped in a new type-21 holder, which is the type the getters
        // and toString expect.
        return ContentInfoHolder(CompatHolder((value as ContentInfo.Builder).build()))
    }

    /**
     * Copies the whole stream into the file through a 64 KiB buffer borrowed from the ArrayCache
     * held as value, returning true only after the copy and close succeed.
     */
    override fun encode(model: Any?, file: File, options: EncodeOptions): Boolean {
        val stream = model as InputStream
        val arrayPool = value as ArrayCache
        val buffer = arrayPool.get(65536, ByteArray::class.java)
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var byteRead: Int
            // Each pass writes exactly the count just read, e.g. reads of 65536 and then 34464
            // bytes are both written in full before -1 ends the loop.
            while (stream.read(buffer).also { byteRead = it } != -1) {
                os.write(buffer, 0, byteRead)
            }
            os.close()
            return true
        } catch (e: IOException) {
            // A failure is logged only when the StreamEncoder tag is loggable at debug level, and
            // is reported by returning false instead of throwing.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            // Errors from this close are swallowed, so they cannot replace the result already
            // chosen.
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) { }
            }
            // The buffer goes back to the pool on every path, whether the copy succeeded or
            // failed.
            arrayPool.put(buffer)
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (value as Flow<Any?>).collect(collector)
    }

    override fun c(descriptor: P2.b_2) {
        // Forwards the descriptor to each element of the held array in order; b, l and x repeat
        // the same fan-out.
        for (loader in value as Array<M2.e_2>) {
            loader.c(descriptor)
        }
    }

    override fun b(descriptor: P2.b_2) {
        for (loader in value as Array<M2.e_2>) {
            loader.b(descriptor)
        }
    }

    override fun l(holder: F0.c_2) {
        for (loader in value as Array<M2.e_2>) {
            loader.l(holder)
        }
    }

    override fun x(descriptor: P2.b_2) {
        for (loader in value as Array<M2.e_2>) {
            loader.x(descriptor)
        }
    }

    override fun startFling(velocityX: Float): Boolean {
        // A zero velocity starts nothing and reports false.
        if (velocityX == 0f) {
            return false
        }
        // Any running fling is aborted before the new one starts; the velocity is truncated to an
        // integer, e.g. 1234.9 becomes 1234.
        stopFling()
        (value as NestedScrollView).fling(velocityX.toInt())
        return true
    }

    /**
     * Reads NestedScrollView's private mScroller field by reflection and aborts its animation,
     * stopping scroll motion at once.
     */
    override fun stopFling() {
        (NestedScrollView::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.get(value) as OverScroller).abortAnimation()
    }

    /**
     * Calls NestedScrollView's private vertical scroll factor method by reflection and negates it,
     * so a factor of 64.0 yields -64.0.
     */
    override fun getScaledScrollFactor(): Float {
        val nestedScrollView = value as NestedScrollView
        return -(NestedScrollView::class.java.getDeclaredMethod("getVerticalScrollFactorCompat").apply { isAccessible = true }.invoke(nestedScrollView) as Float)
    }

    /**
     * Returns one unsigned byte (0 to 255) and throws EndOfStreamException at end of stream instead of returning
     * -1.
     */
    override fun readUnsignedByte(): Short {
        val result = (value as InputStream).read()
        if (result == -1) {
            throw EndOfStreamException()
        }
        return result.toShort()
    }

    /**
     * Returns how many bytes were actually skipped, which is fewer than requested only when the
     * stream ends first; a negative count skips nothing and returns 0.
     */
    override fun skip(bytes: Long): Long {
        if (bytes < 0) {
            return 0L
        }

        var remaining = bytes

        while (remaining > 0) {
            val `in` = value as InputStream
            val skipped = `in`.skip(remaining)
            // When skip makes no progress, a single read tells a stalled skip from end of stream,
            // and a successful read counts as one skipped byte; e.g. skip(10) with 3 bytes left
            // and skip returning 0 reads 3 bytes, hits -1 and returns 3.
            if (skipped > 0) {
                remaining -= skipped
                continue
            }
            // skip did not succeed
            if (`in`.read() == -1) {
                // EOF
                break
            }
            remaining--
        }
        return bytes - remaining
    }

    /**
     * Fills the buffer from offset 0 until length bytes are stored or the stream ends, so a short
     * count means end of stream; e.g. length 8 with 5 bytes left returns 5.
     */
    override fun read(buffer: ByteArray, length: Int): Int {
        var totalBytesRead = 0
        var bytesRead = 0

        while (totalBytesRead < length) {
            bytesRead = (value as InputStream).read(buffer, totalBytesRead, length - totalBytesRead)
            if (bytesRead == -1) {
                break
            }
            totalBytesRead += bytesRead
        }
        // End of stream is an error only when it comes before any byte was read; a length of 0
        // never enters the loop and returns 0.
        if (totalBytesRead == 0 && bytesRead == -1) {
            throw EndOfStreamException()
        }

        return totalBytesRead
    }

    override fun setExtras(extras: Bundle?) {
        (value as ContentInfo.Builder).setExtras(extras)
    }

    override fun v(): Any {
        return when(type) {
            4 -> {
                val context = value as F0.n_2
                F0.k_2(context.b as F0.o_2, context.c as F0.c_2)
            }
            else -> {
                val aws = value as Q1_2
                F0.t_2(
                    aws.a as I0.e_2,
                    aws.b as I0.e_2,
                    aws.c as I0.e_2,
                    aws.d as I0.e_2,
                    aws.e as F0.p_2,
                    aws.f as F0.p_2,
                    aws.g as F0.c_2
                )
            }
        }
    }

    override fun setFlags(flags: Int) {
        (value as ContentInfo.Builder).setFlags(flags)
    }

    override fun setLinkUri(linkUri: Uri?) {
        (value as ContentInfo.Builder).setLinkUri(linkUri)
    }

    /**
     * The getters below read the ContentInfo held by a type-21 holder directly.
     */
    override fun getWrapped(): ContentInfo {
        return value as ContentInfo
    }

    override fun readUnsignedShort(): Int {
        // Big-endian: the first byte becomes the high eight bits, so bytes 0x12 then 0x34 give
        // 0x1234 (4660); either read can throw EndOfStreamException.
        return ((readUnsignedByte().toInt() shl Byte.SIZE_BITS) or readUnsignedByte().toInt())
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    override fun getClip(): ClipData? {
        return (value as ContentInfo).clip
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    /**
     * Type 9 expects value to be a J0.z_2, and every other type expects it to be another
     * CompatHolder.
     */
    override fun e(factory: J0.w_2): J0.q_2 {
        return when(type) {
            9 -> {
                J0.c_2(1, value as J0.z_2)
            }
            else -> {
                K0.a_2(value as CompatHolder)
            }
        }
    }

    /**
     * Expects value to be the CoordinatorLayout, and always returns the insets unconsumed.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = value as CoordinatorLayout

        // Nothing changes when the insets equal the stored ones, so repeated identical dispatches
        // cause no relayout.
        if (!Objects.equals(layout.lastWindowInsets, insets)) {
            // The insets are written into the private field by reflection, so the next call
            // compares against them.
            CoordinatorLayout::class.java.getDeclaredField("mLastInsets").apply { isAccessible = true }.set(layout, insets)
            val newTopInset = insets.systemWindowInsetTop > 0
            // The status bar background is drawn only with a top inset; with a top inset of 0 and
            // no background, willNotDraw becomes true and drawing is skipped.
            CoordinatorLayout::class.java.getDeclaredField("mDrawStatusBarBackground").apply { isAccessible = true }.setBoolean(layout, newTopInset)
            layout.setWillNotDraw(!newTopInset && layout.background == null)

            // Walk the children that fit system windows and carry layout behavior data
            val impl = insets
            if (!impl.isConsumed) {
                var i = 0
                val childCount = layout.childCount
                while (i < childCount) {
                    val child = layout.getChildAt(i)
                    if (child.fitsSystemWindows && (child.layoutParams as CoordinatorLayout.LayoutParams).behavior != null && impl.isConsumed) {
                        break
                    }
                    i++
                }
            }
            // A layout pass is requested only when the insets changed.
            layout.requestLayout()
        }
        return insets
    }

    /**
     * Converts the HistoryModel of a type-28 holder into LaunchParams; categories and flags go
     * through FilterParser.parseList.
     */
    fun toLaunchParams(): LaunchParams {
        val result = LaunchParams()
        val cursor = value as HistoryModel
        result.packageName = cursor.packageName
        result.className = cursor.className
        result.action = cursor.action
        result.dataUri = cursor.data
        result.dataType = cursor.mimeType
        result.categories = FilterParser.parseList(cursor.categories)
        result.flags = FilterParser.parseList(cursor.flags)
        val stringExtras = cursor.extras
        val extras = ArrayList<LaunchExtra>()
        if (stringExtras != null && !stringExtras.isEmpty()) {
            // Entries are separated by ‡ and fields by †, and trailing empty pieces are dropped,
            // so a trailing separator adds no empty entry. Each entry needs four fields: the third
            // must parse as an int, and the fourth is false unless it equals "true" ignoring case.
            val parts = stringExtras.split("‡".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (part in parts) {
                val subparts = part.split("†".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val extra = LaunchExtra(subparts[0], subparts[1], Integer.parseInt(subparts[2]), java.lang.Boolean.parseBoolean(subparts[3]))
                extras.add(extra)
            }
        }
        result.extras = extras
        return result
    }

    /**
     * Builds an Intent from the LaunchParams of a type-29 holder, treating empty strings as absent
     * and defaulting the action to ACTION_MAIN.
     */
    fun buildIntent(): Intent {
        val intent = Intent()
        val facade = value as LaunchParams
        val packageName = if (facade.packageName == null || facade.packageName!!.isEmpty()) {
            null
        } else {
            facade.packageName
        }
        intent.setPackage(packageName)
        val className = if (facade.className == null || facade.className!!.isEmpty()) {
            null
        } else {
            facade.className
        }
        // An explicit component is set only when both package and class are present; with only a
        // package, the intent is just limited to that package.
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className)
        }
        intent.action = if (facade.action == null || facade.action!!.isEmpty()) {
            Intent.ACTION_MAIN
        } else {
            facade.action
        }
        if (facade.dataUri != null && !facade.dataUri!!.isEmpty()) {
            val dataUri = Uri.parse(facade.dataUri)
            val dataType = if (facade.dataType == null || facade.dataType!!.isEmpty()) {
                null
            } else {
                facade.dataType
            }
            intent.setDataAndType(dataUri, dataType)
        }
        // Category keys are mapped through IntentCategories.map and flag keys through
        // IntentFlags.map; addFlags ORs each flag into the ones already set.
        for (category in FilterParser.getCategoryKeys(facade).map { IntentCategories.map[it]!! }) {
            intent.addCategory(category)
        }
        for (flagCode in FilterParser.getFlagKeys(facade).map { IntentFlags.map[it]!! }) {
            val flag = flagCode.toInt()
            intent.addFlags(flag)
        }
        for (extra in facade.extras) {
            val name = extra.name
            val type = extra.type
            val value = extra.value
            // Codes 0 to 5 select string, int, long, float, double and boolean in the when below;
            // any other code skips the extra.
            if (type < 0 || type > 5) {
                continue
            }
            // A value that fails to convert, e.g. "abc" for type 1 or "yes" for type 5
            // (toBooleanStrict accepts only "true" and "false"), is logged and skipped while the
            // remaining extras are still added.
            try {
                when (type) {
                    0 -> {
                        intent.putExtra(name, value)
                    }
                    1 -> {
                        intent.putExtra(name, value.toInt())
                    }
                    2 -> {
                        intent.putExtra(name, value!!.toLong())
                    }
                    3 -> {
                        intent.putExtra(name, value!!.toFloat())
                    }
                    4 -> {
                        intent.putExtra(name, value!!.toDouble())
                    }
                    5 -> {
                        intent.putExtra(name, value.toBooleanStrict())
                    }
                }
            } catch (e: Exception) {
                LogHolder.info("Failed to parse the value")
            }
        }
        return intent
    }

    override fun toString(): String {
        return when(type) {
            21 -> {
                "ContentInfoCompat{${value}}"
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Returns the value of the given [key] as a string, or null if
     * unrecorded.
     *
     * @param key The key to get.
     * @return The string value, or null.
     */
    fun getString(key: String): String? {
        // Compares each element's d with key and returns the g of the first match, so with
        // duplicate keys the earliest entry wins.
        val array = value as Array<M2.b_2?>
        var matchingExtra: M2.b_2? = null

        for (extra in array) {
            if ((extra!!.d as String) == key) {
                matchingExtra = extra
                break
            }
        }
        if (matchingExtra == null) {
            return null
        } else {
            return matchingExtra.g as String?
        }
    }

    fun getBoolean(key: String): Boolean {
        val stringValue = getString(key)
        // A missing key gives false, and a present value is true only for "true" in any letter
        // case.
        return stringValue?.toBoolean() ?: false
    }

    fun getLong(key: String): Long? {
        val stringValue = getString(key)
        if (stringValue == null) {
            return null
        } else if (stringValue.startsWith("0x")) {
            return stringValue.substring(2).toLong(0x10)
        } else {
            return stringValue.toLong()
        }
    }
}
