/*
 * Widens the int flags to long for PackageInfoFlags.of; @JvmStatic lets Java callers use these
 * methods as static ones.
 */
package app.ui

import android.content.pm.PackageManager
import androidx.annotation.RequiresApi

/** PackageInfo flags in the form that API 33 and later take. */
@RequiresApi(33)
object PackageManagerFlags {
    @JvmStatic
    fun getActivitiesFlags(): PackageManager.PackageInfoFlags =
        PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())

    @JvmStatic
    fun getMetaDataFlags(): PackageManager.PackageInfoFlags =
        PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())
}
