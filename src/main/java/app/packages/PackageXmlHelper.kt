/*
 * Reads installed-package data through PackageManager and turns it into activity lists, summary
 * records and manifest text. getPackageInfo is the shared entry point: getActivities and
 * getPackageSummary call it, and readManifestXml calls it on a new instance built from the
 * PackageManager it is given. When the activity query throws, it falls back to a metadata query
 * and takes the activities from the APK archive on disk. Manifest text comes from
 * ApkManifestReader for split packages, or else is rebuilt tag by tag from the binary XML parser.
 * formatXml and reindentXml then lay that text out, the latter with one space per nesting level.
 */
package app.packages

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.StringWriter
import java.nio.charset.Charset
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import app.apk.ApkManifestReader
import app.db.room.ApplicationModel
import app.logging.Logger
import app.manifest.ManifestParser
import app.ui.ActivityEntry
import app.ui.PackageManagerFlags
import org.xmlpull.v1.XmlPullParser
import javax.xml.transform.TransformerException

class PackageXmlHelper {
    /**
     * The only state; every query this instance makes goes through this manager.
     */
    private val pm: PackageManager

    constructor(pm: PackageManager) {
        this.pm = pm
    }

    /**
     * Any exception from the first query sends control to the fallback, and an exception from the
     * fallback escapes to the caller.
     */
    fun getPackageInfo(packageName: String): PackageInfo {
        return try {
            if (isApi33OrLater()) {
                pm.getPackageInfo(packageName, PackageManagerFlags.getActivitiesFlags())
            } else {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            }
        } catch (e: Exception) {
            // The metadata query returns no activities, so they are filled in below from the APK
            // file that publicSourceDir points to.
            val info = if (isApi33OrLater()) {
                pm.getPackageInfo(
                    packageName,
                    PackageManagerFlags.getMetaDataFlags()
                )
            } else {
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            }
            // A missing ApplicationInfo ends the fallback with IllegalStateException instead of
            // returning a PackageInfo without a source path.
            val applicationInfo =
                info.applicationInfo ?: throw IllegalStateException("ApplicationInfo is null")
            val apkFile = File(applicationInfo.publicSourceDir)
            val apkPackageInfo = if (isApi33OrLater()) {
                pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManagerFlags.getActivitiesFlags())
            } else {
                pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_ACTIVITIES)
            }
            // getPackageArchiveInfo returns null when the archive cannot be parsed, and activities
            // are then left null.
            info.activities = apkPackageInfo?.activities

            info
        }
    }

    /**
     * Enabled apps are described from PackageInfo. Disabled apps are described by parsing the
     * manifest inside their APK instead.
     */
    fun getActivities(packageName: String): List<ActivityEntry> {
        val pkgInfo = getPackageInfo(packageName)
        val appInfo = pkgInfo.applicationInfo ?: return emptyList()
        val isDisabledApp = !appInfo.enabled

        if (!isDisabledApp) {
            // The alias is the last dot-separated segment: "com.example.ui.MainActivity" gives
            // "MainActivity", and a name with no dot is used whole. Null activities give an empty
            // list.
            return pkgInfo.activities?.map { it ->
                ActivityEntry(
                    alias = it.name.split(".").last(),
                    packageName = it.packageName,
                    activityName = it.name,
                    label = it.loadLabel(pm).toString(),
                    isExported = it.exported,
                    isEnabled = it.enabled
                )
            } ?: emptyList()
        }

        val publicSourceDir = appInfo.publicSourceDir
        // Extract manifest content
        val reader = ApkManifestReader(publicSourceDir)
        // use closes the reader once the manifest text has been read.
        val xmlContent = reader.use { it.manifestXml }
        val manifestParser = ManifestParser(xmlContent, 3)
        val activities = manifestParser.parseActivities(packageName)

        return activities
    }

    /**
     * Returns null after logging on any failure, including an unknown package, so callers must
     * handle null.
     */
    fun getPackageSummary(packageName: String): ApplicationModel? {
        return try {
            val pkgInfo = getPackageInfo(packageName)
            // Without ApplicationInfo, the package name stands in as the label.
            val appLabel = pkgInfo.applicationInfo?.let {
                pm.getApplicationLabel(it).toString()
            } ?: pkgInfo.packageName

            val activities = pkgInfo.activities ?: arrayOf()

            val isSystemApp = pkgInfo.applicationInfo?.let {
                (it.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0
            } ?: false
            val isEnabled = pkgInfo.applicationInfo?.enabled ?: false
            val versionName = pkgInfo.versionName ?: ""
            // longVersionCode exists from API 28; older releases widen the int versionCode.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pkgInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                pkgInfo.versionCode.toLong()
            }

            // An activity counts only when it is both enabled and exported. For example, with 5
            // activities where 2 are exported and one of those is disabled, the count is 1.
            val exported = activities.count { it.isEnabled && it.exported }

            ApplicationModel(
                packageName = packageName,
                name = appLabel,
                activitiesCount = activities.size,
                exportedActivitiesCount = exported,
                system = isSystemApp,
                enabled = isEnabled,
                versionCode = versionCode,
                versionName = versionName,
                updateTime = pkgInfo.lastUpdateTime,
                installTime = pkgInfo.firstInstallTime
            )
        } catch (e: Exception) {
            Logger.error(e, "Failed to process: $packageName")
            null
        }
    }

    companion object {

        /**
         * Read the manifest xml file of the package.
         *
         * @param packageName the package name
         * @return the manifest xml file
         * @throws PackageManager.NameNotFoundException if the package could not be found
         */
        fun readManifestXml(pm: PackageManager, packageName: String): String {
            val helper = PackageXmlHelper(pm)
            val pkg = helper.getPackageInfo(packageName)

            // split packages: read the manifest straight from the APK file
            if (pkg.splitNames != null) {
                val publicSourceDir = pkg.applicationInfo?.publicSourceDir
                return ApkManifestReader(publicSourceDir).use { it.manifestXml }
            }
            // Non-split packages are read through their resources, which also resolve the "@"
            // references below.
            val resources = pm.getResourcesForApplication(packageName)

            // rebuild the manifest text from the binary XML parser events
            val parser = resources.assets.openXmlResourceParser("AndroidManifest.xml")

            val buffer = StringBuilder()

            // Only START_TAG and END_TAG events add output, so the declaration, comments and text
            // events are dropped.
            var eventType = parser.next()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.END_TAG -> {
                        buffer.append("</").append(parser.name)
                        buffer.append(">")
                    }
                    XmlPullParser.START_TAG -> {
                        buffer.append("<").append(parser.name)

                        val numAttributes = parser.attributeCount
                        for (i in 0 until numAttributes) {
                            val attributeName = parser.getAttributeName(i)
                            var attributeValue = parser.getAttributeValue(i)

                            // A value of the form "@" plus a decimal id is resolved. "@2131230720"
                            // parses to that int, and a value that fails to parse or resolve stays
                            // as written.
                            if (attributeValue.startsWith("@")) {
                                try {
                                    val attributeResId = attributeValue
                                        .substring(1)
                                        .toInt()
                                    // Theme and resource attributes are shown by their resource
                                    // entry name. Every other reference is shown as its string
                                    // value.
                                    attributeValue = if (attributeName == "theme" || attributeName == "resource") {
                                        resources.getResourceEntryName(
                                            attributeResId
                                        )
                                    } else {
                                        resources.getString(attributeResId)
                                    }
                                    // Escaping happens only after resolution, so quotes or
                                    // ampersands in the resolved text cannot end the attribute
                                    // early.
                                    attributeValue = TextUtils.htmlEncode(attributeValue)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            buffer.append(" ").append(attributeName)
                            buffer.append("=\"").append(attributeValue).append("\"")
                        }

                        buffer.append(">")

                        // Any text the parser reports at the start tag is written straight after
                        // the ">".
                        if (parser.text != null) {
                            buffer.append(parser.text)
                        }
                    }
                }

                eventType = parser.next()
            }
            parser.close()

            return buffer.toString()
        }

        /**
         * A TransformerException is thrown when the input is not well-formed XML.
         */
        @Throws(TransformerException::class)
        fun formatXml(xml: String): String {
            val transformerFactory = TransformerFactory.newInstance()
            val transformer = transformerFactory.newTransformer()
            with(transformer) {
                setOutputProperty(OutputKeys.INDENT, "yes")
                // This is a processor-specific key that sets a two-space indent; INDENT alone does
                // not set the width.
                setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            }
            // The string is encoded to UTF-8 bytes, and the transformer decodes those bytes
            // itself.
            val xmlInput = StreamSource(ByteArrayInputStream(xml.toByteArray(Charset.forName("UTF-8"))))
            val xmlOutput = StreamResult(StringWriter())
            transformer.transform(xmlInput, xmlOutput)
            return xmlOutput.writer.toString()
        }

        // Re-indents XML by putting every tag on its own line
        fun reindentXml(input: String?): String {
            // Null, empty or whitespace-only input returns "".
            if (input.isNullOrBlank()) return ""

            val out = StringBuilder()
            var depth = 0
            // Every tag is put on a line of its own. "<a><b>x</b></a>" splits into "<a>", "<b>",
            // "x", "</b>" and "</a>".
            val cleaned = input.trim { it <= ' ' }.replace(">", ">\n").replace("<", "\n<")

            for (lineRaw in cleaned.split("\n").dropLastWhile { it.isEmpty() }) {
                if (lineRaw.isBlank()) continue
                val line = lineRaw.trim { it <= ' ' }

                when {
                    // The "<?" declaration line is never indented and does not change depth.
                    line.startsWith("<?") -> out.append(line + "\n") // Header
                    // Depth is lowered before printing, so a closing tag lines up with its opening
                    // tag.
                    line.startsWith("</") -> {
                        depth--
                        out.append(indentString(depth) + line + "\n")
                    }

                    // Only a non-self-closing opening tag raises depth. For the example above,
                    // "<b>" gets one space, "x" two, "</b>" one and "</a>" none.
                    line.startsWith("<") && !line.endsWith("/>") -> {
                        out.append(indentString(depth) + line + "\n")
                        // try and see if we're within a <![CDATA[
                        if (!line.endsWith("]]>")) depth++
                    }

                    else -> out.append(indentString(depth) + line + "\n") // Text content & self-closing tag
                }
            }
            // The final trim drops the newline after the last line.
            return out.toString().trim { it <= ' ' }
        }

        /**
         * Returns one space per level, and "" for zero or a negative count.
         */
        fun indentString(indentation: Int): String {
            val sb = StringBuilder()
            for (i in 0 until indentation) {
                sb.append(" ")
            }
            return sb.toString()
        }

        fun isApi33OrLater(): Boolean {
            // TIRAMISU is API level 33.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }
    }
}
