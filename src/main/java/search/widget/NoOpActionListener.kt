/*
 * Supplies do-nothing SearchAction callbacks. NO_OP and NO_OP_SECOND are shared instances whose
 * type picks a branch, and every branch ignores the action.
 */
package search.widget

class NoOpActionListener(val type: Int) : (SearchAction) -> Unit {

    override fun invoke(action: SearchAction) {
        when(type) {
            0 -> {
                // no-op
            }
            1 -> {
                // no-op
            }
        }
    }

    companion object {
        @JvmField
        val NO_OP: (SearchAction) -> Unit = NoOpActionListener(0)
        @JvmField
        val NO_OP_SECOND: (SearchAction) -> Unit = NoOpActionListener(1)
    }
}
