/*
 * Holds values in five untyped slots whose meaning is fixed by an integer kind, and either parses
 * resource chunk headers or creates a ViewModel on first use. readChunk takes the ByteBuffer
 * stored in third and reads the eight-byte prefix of type, header size and chunk size. It then
 * fills a header class chosen by the type and leaves the buffer at the end of the header. As a
 * Lazy, value reads a class and three producer functions from the first four slots, builds a
 * ViewModelProvider and caches the result in fifth, which isInitialized checks.
 */
package app.resource

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.arsc.LibraryHeader
import app.arsc.NullHeader
import app.arsc.PackageHeader
import app.arsc.ResTableHeader
import app.arsc.ResourceConfig
import app.arsc.TypeHeader
import app.arsc.TypeSpecHeader
import app.binary.Encodings
import app.binary.Unsigned
import app.chunk.ChunkHeader
import app.chunk.StringPoolHeader
import app.parser.ParserException
import java.nio.ByteBuffer
import kotlin.reflect.KClass

/**
 * Holder whose meaning depends on [type]: 1 keeps the views of a layout, 2 describes an
 * attribute (name in [second], namespace in [first]) and 3 lazily obtains a [ViewModel].
 * [readChunk] reads a resource chunk header from the [ByteBuffer] kept in [third].
 */
public class ViewModelLazy(@JvmField val type: Int) : Lazy<ViewModel> {
    /**
     * Holds the ViewModel class for kind 3, the first child layout for kind 1 and the namespace
     * for kind 2.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the store producer for kind 3, the second layout for kind 1 and the attribute name for
     * kind 2.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the factory producer for kind 3 and the third layout for kind 1; readChunk expects a
     * ByteBuffer here.
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds the extras producer for kind 3 and the text view for kind 1.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Holds the cached ViewModel for kind 3, null until value first succeeds, and the image button
     * for kind 1.
     */
    @JvmField
    var fifth: Any? = null

    constructor(
        viewModelClass: KClass<out ViewModel>,
        storeProducer: () -> ViewModelStore,
        factoryProducer: () -> ViewModelProvider.Factory,
        extrasProducer: () -> androidx.lifecycle.viewmodel.CreationExtras,
    ) : this(3) {
        first = viewModelClass
        second = storeProducer
        third = factoryProducer
        fourth = extrasProducer
    }

    constructor(
        root: LinearLayout?,
        firstLayout: LinearLayout?,
        secondLayout: LinearLayout?,
        thirdLayout: LinearLayout?,
        textView: TextView?,
        imageButton: ImageButton?,
    ) : this(1) {
        first = firstLayout
        second = secondLayout
        third = thirdLayout
        fourth = textView
        fifth = imageButton
    }

    /**
     * Reads one chunk header from the buffer's current position. Every returned header first calls
     * buffer.position with start + headerSize, the offset where the header ends.
     */
    fun readChunk(): ChunkHeader {
        // Throws ClassCastException when third holds anything other than a ByteBuffer, as it does
        // for kind 3.
        val buffer = third as ByteBuffer
        val start = buffer.position().toLong()
        // Masking makes the 16-bit fields unsigned, so a stored 0xffff comes out as 65535 rather
        // than -1.
        val chunkType = buffer.short.toInt() and 0xffff
        val headerSize = buffer.short.toInt() and 0xffff
        // The 32-bit size is masked into a Long and then narrowed back to Int.
        val chunkSize = (buffer.int.toLong() and 0xffffffffL).toInt()
        // Type 0 and type 516 skip all specific parsing and reach the NullHeader at the end.
        if (chunkType != 0) {
            if (chunkType == 1) {
                val header = StringPoolHeader(chunkSize, 1, headerSize)
                header.stringCount = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                // Read and dropped only to move four bytes on to the flags field.
                Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                header.flags = buffer.int.toLong() and 0xffffffffL
                header.stringsStart = buffer.int.toLong() and 0xffffffffL
                // Read and dropped; the position reset below fixes the header end either way.
                buffer.int
                buffer.position((start + headerSize).toInt())
                return header
            }
            if (chunkType == 2) {
                val header = ResTableHeader(chunkSize, 2, headerSize)
                header.packageCount = (buffer.int.toLong() and 0xffffffffL).toInt()
                buffer.position((start + headerSize).toInt())
                return header
            }
            when (chunkType) {
                512 -> {
                    val header = PackageHeader(chunkSize, 512, headerSize)
                    header.id = (buffer.int.toLong() and 0xffffffffL).toInt()
                    val charset = Encodings.DEFAULT
                    // The package name is stored as 128 UTF-16 characters.
                    val builder = StringBuilder(128)
                    // Reads 256 bytes as 128 chars in the buffer's byte order.
                    for (index in 0 until 128) {
                        builder.append(buffer.char)
                    }
                    val name = builder.toString()
                    header.name = name
                    // Cuts the name at its first NUL, so "app" followed by 125 NULs becomes "app";
                    // with no NUL all 128 chars stay.
                    for (index in name.indices) {
                        if (name[index] == '\u0000') {
                            header.name = name.substring(0, index)
                            break
                        }
                    }
                    header.typeStrings = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    // This field and the one after the key offset are read only so that each later
                    // field starts at the right offset.
                    Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    header.keyStrings = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    buffer.position((start + headerSize).toInt())
                    return header
                }
                513 -> {
                    val header = TypeHeader(chunkSize, 513, headerSize)
                    // The unsigned byte is stored back into a signed Byte, so ids above 127 read
                    // as negative values.
                    header.id = (buffer.get().toInt() and 0xff).toShort().toByte()
                    // One byte and one short after the id are skipped.
                    buffer.get()
                    buffer.short
                    header.entryCount = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    header.entriesStart = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    // Marks where the configuration starts, so its declared size can be used to
                    // skip the part that is not parsed.
                    val configStart = buffer.position().toLong()
                    val config = ResourceConfig()
                    val configSize = 0xffffffffL and buffer.int.toLong()
                    buffer.short
                    buffer.short
                    val language = ByteArray(2)
                    buffer.get(language)
                    // Decodes with the platform default charset and drops NULs, so the bytes
                    // 'e','n' give "en".
                    config.language = String(language).replace("\u0000", "")
                    val country = ByteArray(2)
                    buffer.get(country)
                    config.country = String(country).replace("\u0000", "")
                    buffer.get()
                    buffer.get()
                    config.density = (0xffff and buffer.short.toInt()).toShort()
                    // Skips the rest of the configuration.
                    val remaining = (configSize - (buffer.position() - configStart)).toInt()
                    buffer.position(buffer.position() + remaining)
                    header.config = config
                    buffer.position((start + headerSize).toInt())
                    return header
                }
                514 -> {
                    val header = TypeSpecHeader(chunkSize, 514, headerSize)
                    header.id = (buffer.get().toInt() and 0xff).toShort().toByte()
                    buffer.get()
                    buffer.short
                    header.entryCount = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    buffer.position((start + headerSize).toInt())
                    return header
                }
                515 -> {
                    val header = LibraryHeader(chunkSize, 515, headerSize)
                    header.count = Unsigned.toInt(buffer.int.toLong() and 0xffffffffL)
                    buffer.position((start + headerSize).toInt())
                    return header
                }
                516 -> {
                }
                else -> {
                    // Any other type fails; for example 0x3 gives "Unexpected chunk Type: 0x3",
                    // and the buffer is left just after the eight-byte prefix.
                    val message = "Unexpected chunk Type: 0x" + Integer.toHexString(chunkType)
                    throw ParserException(message)
                }
            }
        }
        buffer.position((start + headerSize).toInt())
        return NullHeader(chunkSize, 0, headerSize)
    }

    @Suppress("UNCHECKED_CAST")
    override val value: ViewModel
        get() {
            // fifth doubles as the cache, so once it is set later calls return the same instance
            // without running the producers.
            var viewModel = fifth as ViewModel?
            if (viewModel == null) {
                // The producers run, in store, factory, extras order, on every call that finds no
                // cached ViewModel.
                val store = (second as () -> ViewModelStore)()
                val factory = (third as () -> ViewModelProvider.Factory)()
                val extras = (fourth as () -> androidx.lifecycle.viewmodel.CreationExtras)()
                val provider = ViewModelProvider(store, factory, extras)
                val viewModelClass = first as KClass<ViewModel>
                // Local and anonymous classes have no qualified name, so no key can be formed for
                // them.
                val qualifiedName: String = viewModelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key joins a fixed prefix with the class name, so holders for the same class
                // and store get the instance already kept in that store.
                viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", viewModelClass.java)
                fifth = viewModel
            }
            return viewModel
        }

    /**
     * True once value has stored a result in fifth.
     */
    override fun isInitialized(): Boolean = fifth != null

    /**
     * Only kind 2 has a custom form; for example name "text" and namespace "ns" give
     * Attribute{name='text', namespace='ns'}, and a null slot prints as null.
     */
    override fun toString(): String = when (type) {
        2 -> "Attribute{name='" + (second as String?) + "', namespace='" + (first as String?) + "'}"
        else -> super.toString()
    }
}
