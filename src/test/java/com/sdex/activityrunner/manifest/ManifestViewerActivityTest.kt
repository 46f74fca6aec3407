/*
 * Opens the manifest viewer through the app's own dialog, checks the escaped manifest page, and
 * drives the find bar against a shadow WebView that records find calls. A second test removes the
 * package after the intent is built but before the screen opens.
 */
package com.sdex.activityrunner.manifest

import android.content.Intent
import android.content.pm.*
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.sdex.activityrunner.R
import com.sdex.activityrunner.Screens
import com.yupo.browserfiplib.FiPSearchView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import ui.HostFragmentTest

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ManifestViewerActivityTest.Find::class])
class ManifestViewerActivityTest {

    /**
     * Replaces WebView's find methods so they log into calls, and keeps the listener the bar
     * registers so the test can report matches itself.
     */
    @Implements(WebView::class)
    class Find : ShadowWebView() {
        val calls = mutableListOf<String>()
        lateinit var listener: WebView.FindListener
        @Implementation fun findAllAsync(q: String) { calls += "find $q" }
        @Implementation fun findNext(forward: Boolean) { calls += "next $forward" }
        @Implementation fun clearMatches() { calls += "clear" }
        @Implementation fun setFindListener(l: WebView.FindListener) { listener = l }
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(ManifestViewerActivity::class.java, intent).setup().get()
        .run { findViewById<Toolbar>(R.id.toolbar).title to findViewById<WebView>(R.id.webView) }

    private fun page(web: WebView) = shadowOf(web).lastLoadDataWithBaseURL.data

    @Test
    fun showsTheManifestAndFindsInIt() {
        val (title, web) = open(HostFragmentTest.open("Manifest"))
        assertEquals("Activity Runner", title)
        // The manifest is shown as escaped text, so its quotes appear as &quot;.
        assertTrue(page(web).contains("package=&quot;com.sdex.activityrunner&quot;"))
        // The search bar is found through the WebView's parent, where it sits beside the page.
        val bar = (web.parent as android.view.View).findViewById<FiPSearchView>(R.id.search)
        val find = Shadow.extract<Find>(web)
        // Changing the query without submitting reaches onQueryTextChange, which calls
        // findAllAsync.
        bar.searchView.setQuery("activity", false)
        // Match 0 of 3 reported by the page shows as 1/3, because the ordinal counts from zero.
        find.listener.onFindResultReceived(0, 3, true)
        assertTrue(Screens.texts(bar).contains("1/3"))
        // These are the content descriptions of the bar's buttons. Closing clears the matches and
        // empties the query, which searches again for an empty string.
        for (b in listOf("Next match", "Previous match", "Close search")) Screens.find(bar, b)!!.performClick()
        assertEquals(listOf("find activity", "next true", "next false", "clear", "find "), find.calls)
        assertEquals("", bar.searchView.query.toString())
    }

    @Test
    fun saysSoWhenThePackageIsGone() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes"; nonLocalizedLabel = "Notes" }
        })
        val intent = HostFragmentTest.open("Manifest", "Notes")
        // The package is removed after the intent was built, so the screen opens for a package
        // that no longer exists; the title still comes from the intent.
        pm.removePackage("org.example.notes")
        val (title, web) = open(intent)
        assertEquals("Notes", title)
        assertTrue(page(web).contains("This application is no longer installed."))
    }
}
