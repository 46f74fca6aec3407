package app.chunk

/** Header of one chunk in Android's binary resource formats. */
open class ChunkHeader(val size: Int, val type: Int, val headerSize: Int)
