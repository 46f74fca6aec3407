package effects

/** What an effect is created in. */
interface EffectContext
