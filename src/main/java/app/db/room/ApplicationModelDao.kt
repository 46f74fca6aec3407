/*
 * Runs the ApplicationModel table's writes through Room adapters and a delete statement built once
 * per DAO, wrapping each write in a transaction. It reads every row sorted by name, ignoring case,
 * then by package name. getApplications hands a pooled RoomSQLiteQuery to QueryCallable, and
 * entityFromCursor is the static mapper from one cursor row to a model.
 */
package app.db.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil

/** The cache DAO over the ApplicationModel table. */
class ApplicationModelDao(@JvmField val database: RoomDatabase) {

    private val insertAdapter = ModelInsertAdapter<ApplicationModel>(database, 0)
    private val deleteAdapter = ModelDeleteOrUpdateAdapter(database, 0)
    private val updateAdapter = ModelDeleteOrUpdateAdapter(database, 1)
    private val deleteAllStatement = DeleteAllStatement(database, 0)

    fun insert(models: List<ApplicationModel>) {
        database.runInTransaction(Runnable { insertAdapter.insertAll(models) })
    }

    fun update(model: ApplicationModel) {
        database.runInTransaction(Runnable { updateAdapter.handle(model) })
    }

    fun delete(model: ApplicationModel) {
        database.runInTransaction(Runnable { deleteAdapter.handle(model) })
    }

    fun deleteAll() {
        // The statement comes from a pool and goes back in finally, even if the delete throws.
        val statement = deleteAllStatement.acquire()
        try {
            database.runInTransaction(Runnable { statement.executeUpdateDelete() })
        } finally {
            deleteAllStatement.release(statement)
        }
    }

    fun getApplications(): List<ApplicationModel> {
        // Names that differ only in case sort together, and equal names fall back to packageName
        // order; the 0 is the count of bound arguments.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ApplicationModel ORDER BY name COLLATE NOCASE, packageName", 0)
        try {
            @Suppress("UNCHECKED_CAST")
            return QueryCallable(this, query, 0).call() as List<ApplicationModel>
        } finally {
            // Returns the query to Room's pool once call() has finished, even if it threw.
            query.release()
        }
    }

    companion object {
        @JvmStatic
        fun entityFromCursor(dao: ApplicationModelDao, cursor: Cursor): ApplicationModel {
            // Columns are looked up by name, throwing when one is absent, so the table's column
            // order does not matter.
            fun index(column: String) = CursorUtil.getColumnIndexOrThrow(cursor, column)
            val nameIndex = index("name")
            // A NULL name maps to null rather than an empty string, and system and enabled read as
            // true for any nonzero integer.
            return ApplicationModel(
                cursor.getString(index("packageName")),
                if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                cursor.getInt(index("activitiesCount")),
                cursor.getInt(index("exportedActivitiesCount")),
                cursor.getInt(index("system")) != 0,
                cursor.getInt(index("enabled")) != 0,
                cursor.getLong(index("versionCode")),
                cursor.getString(index("versionName")),
                cursor.getLong(index("updateTime")),
                cursor.getLong(index("installTime"))
            )
        }
    }
}
