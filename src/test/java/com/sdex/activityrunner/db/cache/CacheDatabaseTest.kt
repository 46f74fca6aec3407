/*
 * Exercises the cache database's DAO against a Room file database. It also checks that Room
 * rejects an existing file whose ApplicationModel table has other columns, and that the error
 * message names both schemas.
 */
package com.sdex.activityrunner.db.cache

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.db.room.ApplicationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only the package and name vary; the other eight arguments are fixed, so rows compare equal
     * by value.
     */
    private fun app(pkg: String, name: String?) = ApplicationModel(pkg, name, 2, 1, false, true, 7, "1.0", 5, 3)

    @Test
    fun insertUpdateDeleteClearList() {
        val db = Room.databaseBuilder(context, CacheDatabase::class.java, "c.db").allowMainThreadQueries().build()
        val dao = db.applicationModelDao()
        val a = app("a.pkg", "Beta")
        val b = app("b.pkg", null)
        dao.insert(listOf(a, b, app("c.pkg", "Alpha")))
        dao.update(b.copy(name = "Gamma", system = true))
        // The name differs from the inserted c.pkg row, yet the row is removed, so delete matches
        // on the package alone.
        dao.delete(app("c.pkg", "x"))
        assertEquals(listOf(a, b.copy(name = "Gamma", system = true)), dao.getApplications())
        dao.deleteAll()
        assertEquals(emptyList<ApplicationModel>(), dao.getApplications())
        // Room keeps its schema identity hash in room_master_table under id 42. Pinning the hash
        // makes any change to the entity's columns fail here.
        val hash = db.openHelper.readableDatabase.query("SELECT identity_hash FROM room_master_table WHERE id = 42")
        assertEquals("9022b1f79c3aea0bb9d515c6dd2f6394", hash.apply { moveToFirst() }.getString(0))
    }

    @Test
    fun differentSchemaFailsValidationWithBothDescriptions() {
        val file = context.getDatabasePath("bad.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // A table with the same name but only packageName and label columns, so Room's check
            // finds it out of step with the entity.
            execSQL("CREATE TABLE ApplicationModel (packageName TEXT PRIMARY KEY, label TEXT)")
            close()
        }
        val db = Room.databaseBuilder(context, CacheDatabase::class.java, "bad.db").allowMainThreadQueries().build()
        // Building the database opens nothing; the first query opens the file, and the schema
        // check throws there.
        val msg = assertThrows(IllegalStateException::class.java) { db.applicationModelDao().getApplications() }.message!!
        assertTrue(msg, msg.contains("Expected:") && msg.contains("installTime") && msg.contains("Found:") && msg.contains("label"))
    }
}
