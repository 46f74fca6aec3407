package app.operation

/** An effect that can go back to an operation's pool. */
interface Recyclable
