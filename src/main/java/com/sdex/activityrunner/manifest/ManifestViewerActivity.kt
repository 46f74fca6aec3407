/*
 * Reads an installed package's manifest, reindents it and shows it as preformatted text in a web
 * view with a find-in-page bar.
 */
package com.sdex.activityrunner.manifest

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import app.packages.PackageXmlHelper
import com.sdex.activityrunner.R
import com.yupo.browserfiplib.FiPSearchView
import ui.activity.ToolbarActivity

/** Shows an application's manifest as text, with a find-in-page bar above it. */
class ManifestViewerActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manifest_viewer)
        setupToolbar(true)
        // The package extra is required, so this throws without it; the title falls back to the
        // package name.
        val packageName = intent.getStringExtra(ARG_PACKAGE_NAME)!!
        title = intent.getStringExtra(ARG_NAME) ?: packageName
        val text = try {
            PackageXmlHelper.reindentXml(PackageXmlHelper.readManifestXml(packageManager, packageName))
        } catch (e: PackageManager.NameNotFoundException) {
            getString(R.string.manifest_not_found)
        }
        val webView = findViewById<WebView>(R.id.webView)!!
        // Escaping makes the XML tags show as text rather than markup, and <pre> keeps the
        // reindented line breaks and spaces.
        webView.loadDataWithBaseURL(null, "<pre>" + TextUtils.htmlEncode(text) + "</pre>", "text/html", "UTF-8", null)
        findViewById<FiPSearchView>(R.id.search)!!.setupSearchComponent(webView)
    }

    companion object {
        const val ARG_PACKAGE_NAME = "arg_package_name"
        const val ARG_NAME = "arg_name"
    }
}
