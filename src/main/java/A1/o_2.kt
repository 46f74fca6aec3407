package A1

/** Told what happened after an action ran; `a(1)` asks the host to close. */
interface o_2 {
    fun a(i: Int)
}
