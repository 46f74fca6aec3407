/*
 * Implements the history DAO over a Room database. Each write runs inside a transaction through an
 * insert, update or delete adapter. deleteAll borrows a prepared statement and always gives it
 * back, and getHistory lists every launch, newest first.
 */
package history

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.db.room.DeleteAllStatement
import app.db.room.ModelDeleteOrUpdateAdapter
import app.db.room.ModelInsertAdapter
import app.db.room.QueryCallable

/** HistoryModelDao over the HistoryModel table. */
class HistoryDao(@JvmField val database: RoomDatabase) : HistoryModelDao {

    private val insertAdapter = ModelInsertAdapter<HistoryModel>(database, 1)
    private val deleteAdapter = ModelDeleteOrUpdateAdapter(database, 2)
    private val updateAdapter = ModelDeleteOrUpdateAdapter(database, 3)
    private val deleteAllStatement = DeleteAllStatement(database, 1)

    override fun insert(model: HistoryModel) {
        database.runInTransaction(Runnable { insertAdapter.insertAll(listOf(model)) })
    }

    override fun update(model: HistoryModel) {
        database.runInTransaction(Runnable { updateAdapter.handle(model) })
    }

    override fun delete(model: HistoryModel) {
        database.runInTransaction(Runnable { deleteAdapter.handle(model) })
    }

    override fun deleteAll() {
        // Acquired outside the transaction, so the finally block returns it to the pool even when
        // the delete throws.
        val statement = deleteAllStatement.acquire()
        try {
            database.runInTransaction(Runnable { statement.executeUpdateDelete() })
        } finally {
            deleteAllStatement.release(statement)
        }
    }

    // QueryCallable kind 1 releases the query when it is finalized.
    override fun getHistory(): List<HistoryModel> {
        // There are no bind arguments, so the count is 0; ordering by timestamp descending puts
        // the latest launch first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM HistoryModel ORDER BY timestamp DESC", 0)
        @Suppress("UNCHECKED_CAST")
        return QueryCallable(this, query, 1).call() as List<HistoryModel>
    }
}
