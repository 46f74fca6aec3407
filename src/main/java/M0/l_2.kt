package M0

/** Reads a stream: q one unsigned byte, j skip, p read into a buffer, f a big-endian 16-bit value. */
interface l_2 {
    fun q(): Short
    fun j(bytes: Long): Long
    fun p(buffer: ByteArray, length: Int): Int
    fun f(): Int
}
