/*
 * Writes rows into one of two tables through one reusable prepared statement chosen by kind: 0
 * targets ApplicationModel and any other value targets HistoryModel. createQuery supplies the SQL,
 * bind fills the placeholders from one entity, and insertAll acquires the shared statement, binds
 * and runs it for each entity, then releases it. The placeholder order in bind must match the
 * column list in createQuery. Each entity's runtime type must also match kind, or the cast in bind
 * throws.
 */
package app.db.room

import androidx.sqlite.db.SupportSQLiteStatement as SupportStatement
import history.HistoryModel
import androidx.room.RoomDatabase as BaseDatabase
import androidx.room.SharedSQLiteStatement as SharedStatement

/**
 * kind fixes the target table for the adapter's whole life, and nothing checks that T agrees with
 * it.
 */
public class ModelInsertAdapter<T>(__db: BaseDatabase, val kind: Int) : SharedStatement(__db) {

    /**
     * For history rows, nullif(?, 0) turns a bound id of 0 into NULL, so a record whose id is 0 is
     * written with a NULL id rather than 0.
     */
    override fun createQuery(): String =
        when (kind) {
            // OR REPLACE makes SQLite replace an existing row that conflicts on a key instead of
            // failing the insert.
            0 -> "INSERT OR REPLACE INTO `ApplicationModel` (`packageName`,`name`,`activitiesCount`,`exportedActivitiesCount`,`system`,`enabled`,`versionCode`,`versionName`,`updateTime`,`installTime`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `HistoryModel` (`id`,`timestamp`,`name`,`packageName`,`className`,`action`,`data`,`mimeType`,`categories`,`flags`,`extras`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        }


    /**
     * Placeholder indexes are 1-based and follow createQuery's column order; entity is cast
     * without a check, so a mismatched type throws ClassCastException.
     */
    fun bind(statement: SupportStatement, entity: Any?) {
        when (kind) {
            0 -> {
                val model = entity as ApplicationModel
                statement.bindString(1, model.packageName)
                // bindString takes no null, so a missing name is written as SQL NULL.
                if (model.name == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, model.name)
                }
                statement.bindLong(3, model.activitiesCount.toLong())
                statement.bindLong(4, model.exportedActivitiesCount.toLong())
                // Booleans are stored as integers, so a system app writes 1 and a user app writes
                // 0.
                val tmp = if (model.system) 1 else 0
                statement.bindLong(5, tmp.toLong())
                val tmp_1 = if (model.enabled) 1 else 0
                statement.bindLong(6, tmp_1.toLong())
                statement.bindLong(7, model.versionCode)
                statement.bindString(8, model.versionName)
                statement.bindLong(9, model.updateTime)
                statement.bindLong(10, model.installTime)
            }

            else -> {
                val record = entity as HistoryModel
                // An id of 0 bound here becomes NULL through the nullif in the history query.
                statement.bindLong(1, record.id)
                statement.bindLong(2, record.timestamp)
                // Each nullable field is copied to a local first, so the compiler can smart-cast
                // it after the null check.
                val name = record.name
                if (name == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, name)
                }
                val packageName = record.packageName
                if (packageName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, packageName)
                }
                val className = record.className
                if (className == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, className)
                }
                val action = record.action
                if (action == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, action)
                }
                val data = record.data
                if (data == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, data)
                }
                val mimeType = record.mimeType
                if (mimeType == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, mimeType)
                }
                val categories = record.categories
                if (categories == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, categories)
                }
                val flags = record.flags
                if (flags == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, flags)
                }
                val extras = record.extras
                if (extras == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, extras)
                }
            }
        }
    }

    /**
     * Returns one row id per entity, in input order; an empty list yields an empty result, with
     * the statement still acquired and released.
     */
    fun insertAll(entities: List<T>): List<@JvmSuppressWildcards Long?> {
        val statement = acquire()
        try {
            return entities.map { item ->
                bind(statement, item)
                statement.executeInsert()
            }
        } finally {
            // Done in finally so the shared statement is handed back even when a cast, bind or
            // insert throws.
            release(statement)
        }
    }

}
