/*
 * The target field holds one of three kinds of object, chosen by the constructor: a pool deque, an
 * OperationTarget or a SpecialEffectOperation. Each method casts target to the kind it needs, so a
 * subclass may call only the methods that fit its constructor.
 */
package app.operation

import effects.AnimatorEffect
import effects.Effect
import effects.EffectContext
import effects.Operation
import effects.OperationTarget
import fragment.SpecialEffectOperation
import fragment.State
import java.util.ArrayDeque

abstract class OperationBase : Operation {

    val target: Any

    constructor() {
        target = ArrayDeque<Any>(20)
    }

    constructor(target: OperationTarget) {
        this.target = target
    }

    constructor(target: SpecialEffectOperation) {
        this.target = target
    }

    open fun isVisible(): Boolean {
        val operation = target as SpecialEffectOperation
        val currentState = operation.fragment.view?.let { State.from(it) }
        val finalState = operation.finalState
        // The result is true when the fragment view's state equals the final state, or when
        // neither is VISIBLE. A null view counts as not VISIBLE.
        return currentState == finalState || (currentState != State.VISIBLE && finalState != State.VISIBLE)
    }

    open fun recycle(effect: Recyclable) {
        val pool = target as ArrayDeque<Any>
        // The pool holds at most 20 entries, and further effects are dropped.
        if (pool.size < 20) {
            pool.offer(effect)
        }
    }

    override fun createEffect(context: EffectContext): Effect =
        AnimatorEffect(2, target as OperationTarget)
}
