/*
 * Checks that an open helper from ViewCompatImpl.create calls the callback's onCreate and then
 * onOpen on first access. It also checks how DatabaseCallback.deleteDatabase treats in-memory,
 * blank and file paths.
 */
package support.sqlite

import androidx.sqlite.db.SupportSQLiteDatabase as Db
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import view.compat.ViewCompatImpl

@RunWith(RobolectricTestRunner::class)
class DatabaseCallbackTest {
    /**
     * Each callback appends a letter, so the order of calls can be compared as a string.
     */
    var calls = ""

    inner class Callback : DatabaseCallback(1) {
        override fun onCreate(db: Db) { calls += "c" }
        override fun onOpen(db: Db) { calls += "o" }
        override fun onUpgrade(db: Db, o: Int, n: Int) = TODO()
        override fun onDowngrade(db: Db, o: Int, n: Int) = TODO()
        override fun getPrimaryValue() = 0
        override fun getSecondaryValue() = 0
        override fun getTertiaryValue() = 0
        override fun getQuaternaryValue() = 0
        override fun getQuinaryValue() = 0
        override fun reset() = TODO()
        override fun createAllTables(db: Db) = TODO()
        override fun onPreMigrate(db: Db) = TODO()
        override fun onPostMigrate(db: Db) = TODO()
        override fun validateSchema(db: Db) = TODO()
        override fun format(v: format.FormatValue, l: java.util.Locale) = TODO()
    }

    @Test
    fun helperCallsItAndDeleteSparesMemoryAndBlank() {
        val config = Configuration.builder(RuntimeEnvironment.getApplication()).name("t.db").callback(Callback())
        // Getting the writable database creates the file, running onCreate and then onOpen; close
        // then releases it.
        ViewCompatImpl().create(config.build()).apply { writableDatabase; close() }
        assertEquals("co", calls)
        // Two real temp files, one whose name ends in :memory: and one that ends in a.db.
        val (memory, db) = listOf(":memory:", "a.db").map { File.createTempFile("db_", it) }
        for (path in listOf(memory.path, " \t", db.path)) DatabaseCallback.deleteDatabase(path)
        // The :memory: path is left alone, the blank path is skipped and the other file is
        // deleted, with exactly one SupportSQLite log line in all.
        assertTrue(memory.exists() && !db.exists() && ShadowLog.getLogsForTag("SupportSQLite").size == 1)
    }
}
