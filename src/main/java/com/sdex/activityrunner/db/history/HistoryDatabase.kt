package com.sdex.activityrunner.db.history

import androidx.room.RoomDatabase
import history.HistoryModelDao

/** The launch history database. */
abstract class HistoryDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryModelDao
}
