package effects

/** An animator effect of the given kind on a target. */
class AnimatorEffect(@JvmField val kind: Int, @JvmField val target: OperationTarget) : Effect
