package fragment

import androidx.fragment.app.Fragment

/** A fragment and the state its view is moved to by a special effect. */
class SpecialEffectOperation(@JvmField val fragment: Fragment, @JvmField val finalState: State)
