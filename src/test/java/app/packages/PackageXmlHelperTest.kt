/*
 * Tests PackageXmlHelper against packages installed in Robolectric's shadow package manager, with
 * a test APK as each package's source. The APK lets the helper read activities and manifest text
 * from the archive when the package manager's data is missing or fails. The tests cover summaries,
 * activity lists, the archive fallback, packages without activities, and manifest text formatting.
 */
package app.packages

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.AssetManager
import android.content.res.Resources
import app.ui.ActivityEntry
import javax.xml.transform.TransformerException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPackageManager

@RunWith(RobolectricTestRunner::class)
class PackageXmlHelperTest {
    private val pm = RuntimeEnvironment.getApplication().packageManager
    /**
     * The tools package's manifest in this APK defines three activities, Main, Hidden and Alias.
     */
    private val apk = javaClass.classLoader!!.getResource("pkgtools.apk")!!.path
    private val helper = PackageXmlHelper(pm)
    private val tools = "org.example.tools"

    private fun install(name: String, on: Boolean = true, more: PackageInfo.() -> Unit = {}) =
        shadowOf(pm).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = on; publicSourceDir = apk }
            more()
        })

    private fun act(name: String, exported: Boolean) = ActivityInfo().apply {
        this.name = name; packageName = "a.b"; this.exported = exported; nonLocalizedLabel = "L"
    }

    private fun entry(name: String, label: String, exported: Boolean, enabled: Boolean) =
        ActivityEntry(name, tools, "$tools.$name", label, exported, enabled)

    @Test
    fun summary() {
        install("a.b") {
            activities = arrayOf(act("a.b.One", true), act("a.b.Two", false))
            applicationInfo.nonLocalizedLabel = "Bee"; applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM
            // A version code above Int.MAX_VALUE checks that the full long value is kept.
            versionName = "2.0"; longVersionCode = 5_000_000_000; firstInstallTime = 10; lastUpdateTime = 20
        }
        val m = helper.getPackageSummary("a.b")!!
        // Two activities with one exported give counts of 2 and 1, and FLAG_SYSTEM gives system
        // true.
        assertEquals(listOf("Bee", 2, 1, true, true, 5_000_000_000, "2.0", 20L, 10L), listOf(m.name, m.activitiesCount,
            m.exportedActivitiesCount, m.system, m.enabled, m.versionCode, m.versionName, m.updateTime, m.installTime))
        assertEquals(null, helper.getPackageSummary("no.such"))
        // An unknown package gives null and logs one message under the tag App, instead of
        // throwing.
        assertEquals("Failed to process: no.such", ShadowLog.getLogsForTag("App").single().msg)
    }

    @Test
    fun activities() {
        install("a.b") { activities = arrayOf(act("a.b.One", true)) }
        // The short name is what follows the package prefix, and the label comes from the
        // installed activity.
        assertEquals(listOf(ActivityEntry("One", "a.b", "a.b.One", "L", true, true)), helper.getActivities("a.b"))
        install(tools, false)
        // The package manager lists no activities for tools, and its application is disabled, yet
        // the entries come from the APK. Main and Alias carry the label Tools, Hidden carries
        // Secret, and only Alias is disabled.
        assertEquals(listOf(entry("Main", "Tools", true, true), entry("Hidden", "Secret", false, true),
            entry("Alias", "Tools", true, false)), helper.getActivities(tools))
    }

    @Test
    fun summaryFromArchiveWhenFirstCallThrows() {
        install(tools)
        // an activity the package manager cannot copy makes the first call throw
        shadowOf(pm).getInternalMutablePackageInfo(tools).activities = arrayOfNulls(1)
        val m = helper.getPackageSummary(tools)!!
        // The summary counts three activities from the APK, one of them exported.
        assertEquals(listOf(3, 1), listOf(m.activitiesCount, m.exportedActivitiesCount))
    }

    @Test
    fun packageWithoutActivities() {
        install("a.b")
        assertEquals(emptyList<ActivityEntry>(), helper.getActivities("a.b"))
        // A package with no activities gives an empty list and a count of 0, not null.
        assertEquals(0, helper.getPackageSummary("a.b")!!.activitiesCount)
    }

    @Test
    fun manifestText() = with(PackageXmlHelper) {
        install(tools)
        ShadowPackageManager.resources[tools] = Resources(AssetManager().apply { addAssetPath(apk) }, null, null)
        val xml = readManifestXml(pm, tools)
        for (s in listOf("theme=\"Theme.Material\"", "value=\"OK\"", "value=\"@x\"")) assertTrue(xml, s in xml)
        // formatXml indents two spaces per level (activity at four, intent-filter at six), while
        // reindentXml indents one space per level.
        assertTrue(formatXml(xml).contains("\n    <activity name=\".Main\">\n      <intent-filter>"))
        assertTrue(reindentXml(xml).contains("\n  <activity name=\".Main\">\n   <intent-filter>"))
        shadowOf(pm).getInternalMutablePackageInfo(tools).splitNames = arrayOf("config.en")
        // With a split name set, the theme comes out as a raw resource reference instead of a
        // name.
        assertTrue(readManifestXml(pm, tools).contains("<application android:theme=\"@16974372\""))
    }

    @Test
    fun xmlTextEdges() = with(PackageXmlHelper) {
        // Whitespace-only input gives an empty string; CDATA sits on its own line, and an empty
        // element's tags go on separate lines.
        assertEquals("", reindentXml(" \n"))
        assertEquals("<a>\n <![CDATA[x]]>\n <b>\n </b>\n</a>", reindentXml("<a><![CDATA[x]]><b></b></a>"))
        // Mismatched tags make formatXml throw TransformerException rather than return text.
        assertTrue(runCatching { formatXml("<a><b></a>") }.exceptionOrNull() is TransformerException)
    }
}
