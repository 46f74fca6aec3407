/*
 * Checks that isVisible follows the wrapped operation's state, that the no-argument base pools
 * recycled objects, and that createEffect wraps its target in an AnimatorEffect of kind 2.
 */
package app.operation

import androidx.fragment.app.*
import effects.*
import fragment.*
import fragment.State.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class OperationBaseTest {
    fun visible(f: Fragment, vararg s: State) = s.map { object : OperationBase(SpecialEffectOperation(f, it)) {}.isVisible() }

    @Test
    fun visibilityPoolAndEffect() {
        val f = Fragment(android.R.layout.simple_list_item_1)
        Robolectric.setupActivity(FragmentActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        // An added fragment is visible in VISIBLE and not in GONE; a fragment never added still
        // counts as visible in REMOVED.
        assertEquals(listOf(true, false, true), visible(f, VISIBLE, GONE) + visible(Fragment(), REMOVED))
        val pool = object : OperationBase() {}
        repeat(25) { pool.recycle(object : Recyclable {}) }
        // Twenty-five recycles leave 20 pooled, so recycles past that cap are dropped.
        assertEquals(20, (pool.target as java.util.ArrayDeque<*>).size)
        val t = object : OperationTarget {}
        val e = object : OperationBase(t) {}.createEffect(object : EffectContext {}) as AnimatorEffect
        assertTrue(e.target === t && e.kind == 2)
    }
}
