/*
 * Adds a mutable count, starting at zero, to the base chunk header.
 */
package app.arsc

import app.chunk.ChunkHeader

/** Header of a shared library chunk. */
class LibraryHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize) {
    var count = 0
}
