package supplier

/** Gives the next value of a sequence, or null at its end. */
typealias NextValueSupplier = () -> Any?
