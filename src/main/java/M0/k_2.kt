package M0

import java.io.IOException

/** Thrown by a [l_2] at the end of its stream. */
class k_2 : IOException("Unexpectedly reached end of a file")
