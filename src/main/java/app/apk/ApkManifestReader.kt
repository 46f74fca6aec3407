/*
 * Opens the APK as a zip and turns its binary manifest back into XML text by walking the chunks in
 * file order. The string pool and resource map must come before the chunks that index into them.
 * Namespace declarations wait for the next start tag, and a start tag's '>' is held back so that
 * an empty element can end as '/>'. value formats attribute values, readStrings decodes the pool,
 * and close releases the zip.
 */
package app.apk

import android.content.res.Resources
import android.util.TypedValue
import app.binary.Encodings
import app.chunk.ChunkHeader
import app.chunk.StringPoolHeader
import app.resource.ViewModelLazy
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipFile

/** Reads the binary AndroidManifest.xml of an APK file back into XML text. */
class ApkManifestReader(path: String?) : Closeable {
    /**
     * The zip opens at construction and stays open until close is called.
     */
    private val zip = ZipFile(path)

    /** The manifest as text; references are written as "@" and the decimal resource id. */
    val manifestXml: String
        get() {
            // Every read of the property re-reads and re-parses the entry; nothing is cached.
            val entry = zip.getEntry("AndroidManifest.xml")
            val bytes = zip.getInputStream(entry).use { it.readBytes() }
            // The binary chunks are little-endian, so the order is set before any getShort or
            // getInt.
            return toXml(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN))
        }

    override fun close() {
        zip.close()
    }

    private fun toXml(buffer: ByteBuffer): String {
        val out = StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
        // Empty until the string pool chunk is read; any chunk that indexes strings before that
        // throws.
        var strings = emptyList<String>()
        var resourceIds = IntArray(0)
        val prefixes = HashMap<String, String>()
        // Namespace declarations collect here until the next start tag, which takes them and
        // clears the buffer.
        val declarations = StringBuilder()
        // True while a start tag is written but its '>' is not, so that an immediate end can close
        // it as '/>'.
        var open = false
        // The document chunk only wraps the others: skip its header.
        var start = buffer.getShort(2).toInt() and 0xffff
        // Stops when fewer than the 8 header bytes remain: with a 1000-byte buffer, a chunk at 992
        // is read but one at 993 is not.
        while (start + 8 <= buffer.limit()) {
            // Each header holds the type (2 bytes), the header size (2 bytes), then the total size
            // (4 bytes); the shorts are masked to read them unsigned.
            val header = ChunkHeader(
                buffer.getInt(start + 4),
                buffer.getShort(start).toInt() and 0xffff,
                buffer.getShort(start + 2).toInt() and 0xffff
            )
            val body = start + header.headerSize
            // Other chunk types are stepped over by their size.
            when (header.type) {
                0x0001 -> strings = readStrings(buffer, start)
                // One int per entry after the header, where entry i is the resource id of string
                // i; for example, a 24-byte chunk with an 8-byte header holds 4 ids.
                0x0180 -> resourceIds = IntArray((header.size - header.headerSize) / 4) { buffer.getInt(body + it * 4) }
                0x0100 -> {
                    val prefix = strings[buffer.getInt(body)]
                    val uri = strings[buffer.getInt(body + 4)]
                    // Attributes carry the namespace URI, so mapping the URI to its prefix lets
                    // them be written prefixed.
                    prefixes[uri] = prefix
                    declarations.append(" xmlns:").append(prefix).append("=\"").append(escape(uri)).append('"')
                }
                0x0102 -> {
                    // Closes a parent's start tag that was left open for a possible '/>'.
                    if (open) out.append(">")
                    out.append('<').append(strings[buffer.getInt(body + 4)]).append(declarations)
                    declarations.setLength(0)
                    val attributeStart = buffer.getShort(body + 8).toInt() and 0xffff
                    val attributeSize = buffer.getShort(body + 10).toInt() and 0xffff
                    val attributeCount = buffer.getShort(body + 12).toInt() and 0xffff
                    for (i in 0 until attributeCount) {
                        // Attributes lie attributeSize bytes apart from body plus attributeStart;
                        // with start 20 and size 20, the second is at body+40.
                        val at = body + attributeStart + i * attributeSize
                        // Each attribute holds a namespace index, a name index, a raw value index
                        // and then the typed value.
                        val nameIndex = buffer.getInt(at + 4)
                        var name = strings[nameIndex]
                        // Stripped attribute names are recovered from the resource map.
                        if (name.isEmpty() && nameIndex < resourceIds.size) {
                            // Only framework resources are searched, and the entry name comes back
                            // without package or type.
                            name = Resources.getSystem().getResourceEntryName(resourceIds[nameIndex])
                        }
                        // A namespace index of -1 gives null from getOrNull, so the attribute is
                        // written bare, as it is for a URI with no declared prefix.
                        val prefix = strings.getOrNull(buffer.getInt(at))?.let { prefixes[it] }
                        out.append(' ')
                        if (prefix != null) out.append(prefix).append(':')
                        out.append(name).append("=\"").append(escape(value(buffer, at + 8, strings))).append('"')
                    }
                    // Left open so that the matching end can write '/>' if nothing comes between.
                    open = true
                }
                0x0103 -> {
                    // If the start tag is still open, the element had no content and becomes '/>';
                    // otherwise the name is read at body+4 of the end chunk.
                    if (open) out.append("/>") else out.append("</").append(strings[buffer.getInt(body + 4)]).append('>')
                    open = false
                }
                0x0104 -> {
                    // Text ends any open start tag first; its string index is at body.
                    if (open) out.append(">")
                    open = false
                    out.append(escape(strings[buffer.getInt(body)]))
                }
            }
            start += header.size
        }
        return out.toString()
    }

    // Raw string if present, else the typed value as Android's own parser writes it.
    private fun value(buffer: ByteBuffer, at: Int, strings: List<String>): String {
        val raw = buffer.getInt(at)
        // A negative raw index means there is no raw string, so the typed value is used.
        if (raw >= 0) return strings[raw]
        // The typed value starts 4 bytes after the raw index; its type is that value's fourth
        // byte, and its data int follows.
        val dataType = buffer.get(at + 7).toInt() and 0xff
        val data = buffer.getInt(at + 8)
        // TYPE_STRING data is a pool index, so it is looked up here.
        if (dataType == TypedValue.TYPE_STRING) return strings[data]
        // Other types are formatted by coerceToString, so TYPE_INT_BOOLEAN with data -1 gives
        // "true"; a type it cannot format gives an empty string.
        return TypedValue.coerceToString(dataType, data) ?: ""
    }

    private fun readStrings(buffer: ByteBuffer, start: Int): List<String> {
        buffer.position(start)
        val header = ViewModelLazy(0).apply { third = buffer }.readChunk() as StringPoolHeader
        // Flag 0x100 marks a UTF-8 pool; otherwise the strings are UTF-16.
        val utf8 = header.flags and 0x100L != 0L
        // The buffer comes from ByteBuffer.wrap, so array() has a backing array whose offsets
        // match buffer indices.
        val bytes = buffer.array()
        return List(header.stringCount) { i ->
            var at = start + header.stringsStart.toInt() + buffer.getInt(start + header.headerSize + i * 4)
            if (utf8) {
                // The UTF-16 length comes first and is skipped; then the byte length.
                at += if (buffer.get(at).toInt() and 0x80 != 0) 2 else 1
                var length = buffer.get(at).toInt() and 0xff
                // A byte length of 0x80 or more takes two bytes, so 0x81 0x05 gives (1 shl 8) or 5
                // = 261.
                if (length and 0x80 != 0) {
                    length = (length and 0x7f shl 8) or (buffer.get(at + 1).toInt() and 0xff)
                    at++
                }
                // The data starts right after the one or two length bytes.
                String(bytes, at + 1, length, Charsets.UTF_8)
            } else {
                // The length counts 16-bit units; a set high bit spreads it over two shorts, so
                // 0x8001 0x0002 gives 65538 units.
                var length = buffer.getShort(at).toInt() and 0xffff
                if (length and 0x8000 != 0) {
                    length = (length and 0x7fff shl 16) or (buffer.getShort(at + 2).toInt() and 0xffff)
                    at += 2
                }
                // The byte count is the number of units times two.
                String(bytes, at + 2, length * 2, Encodings.DEFAULT)
            }
        }
    }

    /**
     * & is replaced first so that the entities added after it are not escaped again.
     */
    private fun escape(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
