/*
 * Reads and writes launch history rows, one row at a time or all at once.
 */
package history

/** The history DAO. */
interface HistoryModelDao {
    fun insert(model: HistoryModel)
    fun update(model: HistoryModel)
    fun delete(model: HistoryModel)
    fun deleteAll()
    fun getHistory(): List<HistoryModel>
}
