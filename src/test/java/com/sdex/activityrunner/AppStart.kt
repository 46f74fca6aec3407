/*
 * Each click's effect settles by idling the main looper. A click that starts an activity replaces
 * the current one, and a dialog that is still showing is read and drawn instead of its activity.
 */
package com.sdex.activityrunner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start (see README): opens MainActivity, then taps the views whose texts are given
 * in -Dclicks (comma-separated), following the screens the app opens. After each step it prints
 * the texts the screen shows and writes it as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the first screen shows more than one text, which happens once its background
        // load has reached the views.
        Screens.waitFor { Screens.texts(activity.window.decorView).size > 1 }
        show(0, root(activity))
        // An unset property gives an empty string, which splits into one blank entry that the
        // filter drops, so no clicks are made; " Notes, Manifest" gives two entries, which are
        // trimmed when searched for.
        val clicks = System.getProperty("clicks").orEmpty().split(",").filter { it.isNotBlank() }
        clicks.forEachIndexed { index, text ->
            val view = Screens.find(root(activity), text.trim())
                ?: throw IllegalStateException("no view shows \"$text\"")
            view.performClick()
            // One pass idles the main looper, so work posted by the click runs before the check
            // below.
            Screens.waitFor { true }
            // Robolectric only records started intents, so the next activity is built here;
            // nextStartedActivity also consumes the intent, so it is handled only once.
            shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
            show(index + 1, root(activity))
        }
    }

    private fun start(intent: Intent): Activity {
        // Needs an explicit component; an implicit intent fails on the !!.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val next = Robolectric.buildActivity(type, intent).setup().get()
        Screens.waitFor { true }
        return next
    }

    private fun root(activity: Activity): View =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView

    private fun show(step: Int, root: View) {
        println("--- screen $step")
        Screens.texts(root).forEach { println(it) }
        web(root)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }?.let { println(android.text.Html.fromHtml(it.replace("\n", "<br>"), 0)) }
        // createBitmap rejects zero sizes, so a view that has not been laid out still gives a 1×1
        // image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The target directory must already exist, or opening the stream throws.
        File("target/screen-$step.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun web(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { web(view.getChildAt(it)) }
        else -> null
    }
}
