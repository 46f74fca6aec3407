/*
 * Supplies Room with a reusable statement that empties a whole table: kind 0 clears
 * ApplicationModel and any other kind value clears HistoryModel.
 */
package app.db.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {

    public final int kind;

    public DeleteAllStatement(RoomDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM ApplicationModel";
            default:
                return "DELETE FROM HistoryModel";
        }
    }
}
