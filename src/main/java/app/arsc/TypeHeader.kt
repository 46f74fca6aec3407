/*
 * Adds a type id, an entry count, the start offset of the entries and a configuration that is null
 * until set.
 */
package app.arsc

import app.chunk.ChunkHeader

/** Header of a resource type chunk: the entries of one type for one configuration. */
class TypeHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize) {
    var id: Byte = 0
    var entryCount = 0
    var entriesStart = 0
    var config: ResourceConfig? = null
}
