/*
 * Checks the history DAO on a fresh in-memory Room database for each test instance: ids, order,
 * update and delete by row, clearing, and null text columns.
 */
package com.sdex.activityrunner.db.history

import androidx.room.Room
import history.HistoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryDatabaseTest {
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HistoryDatabase::class.java)
        .allowMainThreadQueries().build().historyDao()

    /**
     * Only timestamp, package and extras are set; every other column stays at its default.
     */
    private fun row(time: Long, pkg: String?) = HistoryModel().apply { timestamp = time; packageName = pkg; extras = "e" }

    @Test
    fun insertGivesNewIdsUpdateDeleteClearList() {
        dao.insert(row(1, "a"))
        dao.insert(row(2, "b"))
        // The later insert comes first in the list.
        val (b, a) = dao.getHistory()
        assertEquals(listOf("b", "a"), listOf(b.packageName, a.packageName))
        // Ids are generated and consecutive: the second insert gets the first id plus one.
        assertEquals(a.id + 1, b.id)
        dao.update(a.apply { action = "VIEW"; timestamp = 3 })
        dao.delete(b)
        assertEquals(listOf(a.id to "VIEW"), dao.getHistory().map { it.id to it.action })
        dao.deleteAll()
        assertEquals(0, dao.getHistory().size)
    }

    @Test
    fun nullTextColumnsRoundTripAsNull() {
        dao.insert(row(1, null))
        val r = dao.getHistory().single()
        // Columns that were never set come back as null, not as empty strings.
        listOf(r.name, r.packageName, r.className, r.action, r.data, r.mimeType, r.categories, r.flags).forEach { assertNull(it) }
        assertEquals("e", r.extras)
        dao.update(r.apply { extras = null })
        assertNull(dao.getHistory().single().extras)
    }
}
