/*
 * Pull-parses manifest text and turns each activity or activity-alias element into an
 * ActivityEntry when its end tag arrives, so all its children, intent filters included, have been
 * seen. The application label is kept as a fallback for activities that have none. Only one
 * activity is tracked at a time, and an activity start inside an open one is not tracked.
 */
package app.manifest

import app.ui.ActivityEntry
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/** Reads the activities out of manifest XML text. */
class ManifestParser(private val xml: String, @JvmField val type: Int) {

    /** The `activity` and `activity-alias` elements, in document order. */
    fun parseActivities(packageName: String): List<ActivityEntry> {
        val factory = XmlPullParserFactory.newInstance()
        // Being namespace-aware, the parser gives local names, so attributes are found as "name"
        // rather than "android:name".
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xml))
        val result = ArrayList<ActivityEntry>()
        var appLabel: String? = null
        // Attributes of the open activity element, and whether it has an intent filter.
        var attributes: Map<String, String>? = null
        // The open activity's depth tells its own end tag apart from the end tags of its children.
        var depth = 0
        var hasIntentFilter = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when {
                    parser.name == "application" -> appLabel = readAttributes(parser)["label"]
                    attributes == null && (parser.name == "activity" || parser.name == "activity-alias") -> {
                        attributes = readAttributes(parser)
                        depth = parser.depth
                        hasIntentFilter = false
                    }
                    // An intent filter outside any activity can set this too, but the next
                    // activity start resets it.
                    parser.name == "intent-filter" -> hasIntentFilter = true
                }
            } else if (event == XmlPullParser.END_TAG && attributes != null && parser.depth == depth) {
                val name = attributes["name"].orEmpty()
                // Short names are resolved against the package: in com.app, ".Main" and "Main"
                // both give com.app.Main, and a dotted name is kept as is.
                val activityName = if (name.startsWith(".")) packageName + name
                    else if (!name.contains('.')) "$packageName.$name" else name
                // alias is the last dot-separated part of the full name; the label falls back to
                // the application label, then to the full name, and enabled defaults to true.
                result.add(
                    ActivityEntry(
                        alias = activityName.split(".").last(),
                        packageName = packageName,
                        activityName = activityName,
                        label = attributes["label"] ?: appLabel ?: activityName,
                        // Without the attribute, an activity with an intent filter is exported.
                        isExported = attributes["exported"]?.toBoolean() ?: hasIntentFilter,
                        isEnabled = attributes["enabled"]?.toBoolean() ?: true
                    )
                )
                // Clearing this lets the next activity element be tracked.
                attributes = null
            }
            event = parser.next()
        }
        return result
    }

    // Attribute values by local name (the parser processes namespaces).
    private fun readAttributes(parser: XmlPullParser): Map<String, String> =
        (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
}
