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

    private fun app(pkg: String, name: String?) = ApplicationModel(pkg, name, 2, 1, false, true, 7, "1.0", 5, 3)

    @Test
    fun insertUpdateDeleteClearList() {
        val dao = Room.databaseBuilder(context, CacheDatabase::class.java, "c.db")
            .allowMainThreadQueries().build().applicationModelDao()
        val a = app("a.pkg", "Beta")
        val b = app("b.pkg", null)
        dao.insert(listOf(a, b, app("c.pkg", "Alpha")))
        dao.update(b.copy(name = "Gamma", system = true))
        dao.delete(app("c.pkg", "x"))
        assertEquals(listOf(a, b.copy(name = "Gamma", system = true)), dao.getApplications())
        dao.deleteAll()
        assertEquals(emptyList<ApplicationModel>(), dao.getApplications())
    }

    @Test
    fun differentSchemaFailsValidationWithBothDescriptions() {
        val file = context.getDatabasePath("bad.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE ApplicationModel (packageName TEXT PRIMARY KEY, label TEXT)")
            close()
        }
        val db = Room.databaseBuilder(context, CacheDatabase::class.java, "bad.db").allowMainThreadQueries().build()
        val msg = assertThrows(IllegalStateException::class.java) { db.applicationModelDao().getApplications() }.message!!
        assertTrue(msg, msg.contains("Expected:") && msg.contains("installTime") && msg.contains("Found:") && msg.contains("label"))
    }
}
