package view.compat

/** Marks the view compat implementations. */
interface Contract
