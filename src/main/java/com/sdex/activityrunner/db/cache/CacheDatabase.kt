/*
 * Keeps one process-wide cache database, built on first request with double-checked locking. The
 * second null check inside synchronized stops two threads from both building it, and @Volatile
 * lets readers outside the lock see the finished instance.
 */
package com.sdex.activityrunner.db.cache

import android.content.Context
import androidx.room.Room
import app.db.room.ApplicationModelDao
import com.sdex.activityrunner.db.AppDatabase

/** The cache of installed applications ("cache.db"). */
abstract class CacheDatabase : AppDatabase() {

    abstract fun applicationModelDao(): ApplicationModelDao

    companion object {
        @Volatile
        private var instance: CacheDatabase? = null

        fun getDatabase(context: Context): CacheDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, CacheDatabase::class.java, "cache.db")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
    }
}
