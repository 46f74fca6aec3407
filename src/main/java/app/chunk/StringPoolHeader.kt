/*
 * Adds string count, flags and strings start, all zero; readStrings reads them.
 */
package app.chunk

/** Header of a string pool chunk. */
class StringPoolHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize) {
    var stringCount = 0
    var flags = 0L
    var stringsStart = 0L
}
