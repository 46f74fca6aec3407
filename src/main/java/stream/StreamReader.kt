/*
 * Declares the reads a binary parser makes; implementations throw EndOfStreamException once the
 * bytes run out.
 */
package stream

/** Reads a stream: one unsigned byte, a skip, a read into a buffer, a big-endian 16-bit value. */
interface StreamReader {
    fun readUnsignedByte(): Short
    fun skip(bytes: Long): Long
    fun read(buffer: ByteArray, length: Int): Int
    fun readUnsignedShort(): Int
}
