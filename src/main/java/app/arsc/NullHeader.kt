package app.arsc

import app.chunk.ChunkHeader

/** Header of a chunk that carries no fields. */
class NullHeader(size: Int, type: Int, headerSize: Int) : ChunkHeader(size, type, headerSize)
