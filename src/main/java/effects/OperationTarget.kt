package effects

/** What an operation's effect acts on. */
interface OperationTarget
