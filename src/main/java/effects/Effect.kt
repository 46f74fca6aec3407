package effects

/** A special effect that an operation creates. */
interface Effect
