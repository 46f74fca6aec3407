/*
 * Adds a package count, zero until set, to the base chunk header.
 */
package app.arsc

import app.chunk.ChunkHeader

/** Header of a resource table. */
class ResTableHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize) {
    var packageCount = 0
}
