package J0

/** A loader of the given type over a [z_2]. */
class c_2(val type: Int, val value: z_2) : q_2
