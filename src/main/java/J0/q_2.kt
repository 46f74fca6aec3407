package J0

/** A loader built by a [r_2]. */
interface q_2
