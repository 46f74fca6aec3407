package P2

/** Describes something by name. */
class b_2(val name: String)
