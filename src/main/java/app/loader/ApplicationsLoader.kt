/*
 * Inserts a summary for each installed package, then deletes cached rows whose package is no
 * longer installed.
 */
package app.loader

import android.content.Context
import app.db.room.ApplicationModelDao
import app.packages.PackageXmlHelper

/** Fills the cache database from the installed packages. */
class ApplicationsLoader(private val context: Context, private val dao: ApplicationModelDao) {

    fun syncDatabase() {
        val pm = context.packageManager
        val helper = PackageXmlHelper(pm)
        val installed = pm.getInstalledPackages(0).map { it.packageName }
        // Packages whose summary comes back null are left out of the insert.
        dao.insert(installed.mapNotNull { helper.getPackageSummary(it) })
        // A hash set keeps each cached row's membership check constant time.
        val names = installed.toHashSet()
        for (model in dao.getApplications()) {
            if (model.packageName !in names) {
                dao.delete(model)
            }
        }
    }
}
