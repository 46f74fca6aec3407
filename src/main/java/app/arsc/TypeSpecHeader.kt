/*
 * Adds a type id and an entry count, both zero until set.
 */
package app.arsc

import app.chunk.ChunkHeader

/** Header of a resource type spec chunk. */
class TypeSpecHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize) {
    var id: Byte = 0
    var entryCount = 0
}
