/*
 * Declares the history database, which exposes only the launch history DAO.
 */
package com.sdex.activityrunner.db.history

import com.sdex.activityrunner.db.AppDatabase
import history.HistoryModelDao

/** The launch history database. */
abstract class HistoryDatabase : AppDatabase() {

    abstract fun historyDao(): HistoryModelDao
}
