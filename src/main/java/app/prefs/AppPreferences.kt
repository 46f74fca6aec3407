/*
 * Loads the app-private "app_preferences" file once, when the holder is constructed, and exposes
 * it.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** Holds the app's shared preferences. */
class AppPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
}
