/*
 * Checks that ApplicationsLoader.syncDatabase fills the Room cache from the package manager,
 * leaves out a package it cannot read, and deletes cached rows for packages that are no longer
 * installed. The in-memory database allows main-thread queries, so the test can call the DAO
 * directly.
 */
package app.loader

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.room.Room
import app.db.room.ApplicationModel
import com.sdex.activityrunner.db.cache.CacheDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApplicationsLoaderTest {

    private fun pkg(name: String) = PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = "L-$name"; enabled = true }
        activities = arrayOf(ActivityInfo().apply { this.name = "$name.Main"; packageName = name; exported = true; enabled = true })
    }

    @Test
    fun fillsCacheSkipsFailingPackagesAndDropsRemovedOnes() {
        val context = RuntimeEnvironment.getApplication()
        val pm = shadowOf(context.packageManager)
        pm.installPackage(pkg("org.ok"))
        pm.installPackage(pkg("org.bad"))
        // its activity lookup and the APK fallback both throw
        pm.getInternalMutablePackageInfo("org.bad").activities = arrayOfNulls(1)
        val dao = Room.inMemoryDatabaseBuilder(context, CacheDatabase::class.java)
            .allowMainThreadQueries().build().applicationModelDao()
        // A stale row for a package that is not installed, which the sync must remove.
        dao.insert(listOf(ApplicationModel("org.gone", "Gone", 0, 0, false, true, 1, "", 0, 0)))

        ApplicationsLoader(context, dao).syncDatabase()

        val rows = dao.getApplications().associateBy { it.packageName }
        // The test's own package is installed too, so it appears beside org.ok; org.bad is skipped
        // without failing the whole sync.
        assertEquals(setOf(context.packageName, "org.ok"), rows.keys)
        val ok = rows.getValue("org.ok")
        // One exported activity gives counts of 1 and 1.
        assertEquals(listOf("L-org.ok", 1, 1), listOf(ok.name, ok.activitiesCount, ok.exportedActivitiesCount))
    }
}
