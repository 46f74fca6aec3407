/*
 * Tests how a stored history row becomes a launch Intent. CompatHolder(model).toLaunchParams()
 * copies the row into LaunchParams, and a second CompatHolder around those params builds the
 * Intent. The tests also check that bad extras are dropped one at a time and that empty strings
 * count as unset.
 */
package app.compat

import android.content.ComponentName
import android.content.Intent
import history.HistoryModel
import launch.LaunchParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchFromHistoryTest {

    private fun intentOf(model: HistoryModel) = CompatHolder(CompatHolder(model).toLaunchParams()).buildIntent()

    @Test
    fun historyRowBecomesIntent() {
        val intent = intentOf(HistoryModel().apply {
            packageName = "org.ok"; className = "org.ok.Main"; data = "content://x/1"; mimeType = "text/plain"
            categories = "CATEGORY_LAUNCHER, CATEGORY_DEFAULT"; flags = "FLAG_ACTIVITY_NEW_TASK,FLAG_ACTIVITY_CLEAR_TOP"
            // Extras are ‡-separated entries of †-separated fields: key, value, a type index (0
            // string, 1 int, 2 long, 3 float, 4 double, 5 boolean, going by the expected values)
            // and a fourth field.
            extras = "s†hi†0†false‡i†42†1†false‡l†7†2†false‡f†1.5†3†false‡d†2.5†4†false‡b†true†5†false"
        })
        assertEquals(ComponentName("org.ok", "org.ok.Main"), intent.component)
        assertEquals(Intent.ACTION_MAIN, intent.action)
        assertEquals("content://x/1", intent.dataString)
        assertEquals("text/plain", intent.type)
        assertEquals(setOf(Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_DEFAULT), intent.categories)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)
        val e = intent.extras!!
        assertEquals(listOf("hi", 42, 7L, 1.5f, 2.5, true), listOf("s", "i", "l", "f", "d", "b").map { e.get(it) })
    }

    @Test
    fun badOrUnknownExtrasAreDropped() {
        // x is not an int, yes is not a boolean and type 9 is unknown, so only the string extra
        // survives.
        val intent = intentOf(HistoryModel().apply { action = "A"; extras = "i†x†1†false‡b†yes†5†false‡u†v†9†false‡s†ok†0†false" })
        assertEquals("A", intent.action)
        assertEquals(setOf("s"), intent.extras!!.keySet())
    }

    @Test
    fun emptyFieldsCountAsAbsentAndTypeNeedsData() {
        val params = LaunchParams().apply { packageName = ""; className = "C"; action = ""; dataType = "text/plain" }
        var intent = CompatHolder(params).buildIntent()
        // Empty package and action count as missing, so ACTION_MAIN fills in, a class alone gives
        // no component, and a type without data is not set.
        assertEquals(listOf(null, null, Intent.ACTION_MAIN, null), listOf(intent.`package`, intent.component, intent.action, intent.type))
        params.apply { packageName = "p"; className = ""; dataUri = "" }
        intent = CompatHolder(params).buildIntent()
        assertEquals(listOf("p", null, null), listOf(intent.`package`, intent.component, intent.type))
    }
}
