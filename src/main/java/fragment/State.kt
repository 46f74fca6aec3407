package fragment

/** The state of a fragment's view that a special effect moves it to. */
enum class State {
    REMOVED,
    VISIBLE,
    GONE,
    INVISIBLE
}
