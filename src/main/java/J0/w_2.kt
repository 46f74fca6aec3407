package J0

/** What a [r_2] builds its loader from. */
class w_2(val value: Any?)
