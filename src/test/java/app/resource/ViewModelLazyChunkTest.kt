/*
 * Writes little-endian chunk headers into one buffer and reads them back with
 * ViewModelLazy.readChunk. Each read must leave the buffer position at the end of the header, not
 * the end of the chunk. Types 1, 2, 512, 513, 514, 515 and 516 give the string pool, table,
 * package, type, type spec, library and null headers. Type 0 is also read, and an unlisted type
 * such as 3 throws ParserException.
 */
package app.resource

import app.arsc.LibraryHeader
import app.arsc.NullHeader
import app.arsc.PackageHeader
import app.arsc.ResTableHeader
import app.arsc.TypeHeader
import app.arsc.TypeSpecHeader
import app.chunk.StringPoolHeader
import app.parser.ParserException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewModelLazyChunkTest {
    private val b = ByteBuffer.allocate(0x8100).order(ByteOrder.LITTLE_ENDIAN)

    /**
     * Each call makes a fresh reader over the shared buffer, so the position carries over from one
     * chunk to the next.
     */
    private fun read() = ViewModelLazy(0).apply { third = b }.readChunk()

    private fun head(type: Int, headerSize: Int, size: Int) =
        b.putShort(type.toShort()).putShort(headerSize.toShort()).putInt(size)

    @Test
    fun readsEachHeaderAndStopsAtItsEnd() {
        head(1, 28, 60).putInt(2).putInt(0).putInt(0x100).putInt(36).putInt(0)
        head(2, 16, 16).putInt(1).putInt(-1)
        // The package name field takes 256 bytes: 6 for app in UTF-16LE, plus 250 skipped.
        head(512, 288, 288).putInt(127).put("app".toByteArray(Charsets.UTF_16LE)).position(b.position() + 250)
        b.putInt(300).putInt(0).putInt(400).putInt(0).putInt(0)
        // The config holds language fr and country CA as raw bytes and density 480, padded out to
        // the 48-byte header.
        head(513, 48, 48).put(2).put(0).putShort(0).putInt(3).putInt(60).putInt(28).putInt(0)
            .put("fr".toByteArray()).put("CA".toByteArray()).putShort(0).putShort(480).position(b.position() + 12)
        head(514, 16, 28).put(2).put(0).putShort(0).putInt(3)
        head(515, 12, 20).putInt(1)
        head(516, 8, 8)
        b.flip()
        val sp = read() as StringPoolHeader
        // The first read ends at 28 although the chunk size is 60, and flags 0x100 read as 256.
        assertEquals(listOf(28, 60, 2, 256, 36), listOf(b.position(), sp.size, sp.stringCount, sp.flags.toInt(), sp.stringsStart.toInt()))
        assertEquals(listOf(44, 1), (read() as ResTableHeader).let { listOf(b.position(), it.packageCount) })
        val p = read() as PackageHeader
        assertEquals(listOf(332, 127, 300, 400), listOf(b.position(), p.id, p.typeStrings, p.keyStrings))
        val t = read() as TypeHeader
        assertEquals(listOf(380, 2, 3, 60, "fr", "CA", 480), listOf(b.position(), t.id.toInt(), t.entryCount,
            t.entriesStart, t.config!!.language, t.config!!.country, t.config!!.density.toInt()))
        assertEquals(listOf(396, 2, 3), (read() as TypeSpecHeader).let { listOf(b.position(), it.id.toInt(), it.entryCount) })
        assertEquals(listOf(408, 1), (read() as LibraryHeader).let { listOf(b.position(), it.count) })
        // The 516 chunk reads as a NullHeader whose type is 0.
        assertEquals(listOf(416, 0), (read() as NullHeader).let { listOf(b.position(), it.type) })
    }

    @Test
    fun unknownTypeAndTopBitSizes() {
        head(3, 8, 8).flip()
        // Type 3 is not recognised, and the error message gives the type in hex.
        assertEquals("Unexpected chunk Type: 0x3", (runCatching { read() }.exceptionOrNull() as ParserException).message)
        b.clear()
        // Both values have their top bit set: the header size reads as 32768, not as a negative
        // short, the size stays Int.MIN_VALUE, and the position moves by 0x8000.
        head(0, 0x8000, Int.MIN_VALUE).clear()
        val h = read()
        assertEquals(listOf(0x8000, Int.MIN_VALUE, 0x8000), listOf(h.headerSize, h.size, b.position()))
    }
}
