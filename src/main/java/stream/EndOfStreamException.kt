package stream

import java.io.IOException

/** Thrown by a [StreamReader] at the end of its stream. */
class EndOfStreamException : IOException("Unexpectedly reached end of a file")
