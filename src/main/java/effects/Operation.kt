/*
 * Creates the effect an operation runs as, within the given context.
 */
package effects

/** An operation that runs as a special effect. */
interface Operation {
    fun createEffect(context: EffectContext): Effect
}
