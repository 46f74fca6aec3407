/*
 * Extends the chunk header with mutable package fields, starting as zero or empty.
 */
package app.arsc

import app.chunk.ChunkHeader

/** Header of a resource table package. */
class PackageHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize) {
    var id = 0
    var name = ""
    var typeStrings = 0
    var keyStrings = 0
}
