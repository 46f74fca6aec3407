/*
 * Runs a prepared read query and turns the result rows into a list of model objects. Kind 0 reads
 * from the cache database through its DAO and maps each row with
 * ApplicationModelDao.entityFromCursor. Any other kind reads HistoryModel rows from the history
 * database, one column at a time. The dao field is cast according to kind, so the object passed in
 * must be the DAO of the matching database. Each cursor is closed in a finally block, whether
 * mapping succeeds or throws.
 */
package app.db.room;

import android.database.Cursor;

import com.sdex.activityrunner.db.cache.CacheDatabase_Impl;
import com.sdex.activityrunner.db.history.HistoryDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import history.HistoryDao;
import history.HistoryModel;

public final class QueryCallable implements Callable {

    public final int kind;
    public final Object dao;
    public final SupportSQLiteQuery statement;

    /**
     * The arguments arrive in the order dao, query, kind. kind then picks the database and the row
     * mapping in call, and the cleanup in finalize.
     */
    public QueryCallable(Object obj, SupportSQLiteQuery query, int i) {
        this.kind = i;
        this.dao = obj;
        this.statement = query;
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 1 releases its statement when finalized, and it then skips super.finalize();
        // other kinds defer to super.
        switch (kind) {
            case 1:
                ((RoomSQLiteQuery) statement).release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // false asks DBUtil.query not to copy the cursor first, and null passes no
                // cancellation signal.
                Cursor cacheCursor = DBUtil.query(((CacheDatabase_Impl) ((ApplicationModelDao) this.dao).database), this.statement, false, null);
                try {
                    // The list is sized from getCount before the loop. An empty result yields an
                    // empty list, never null.
                    ArrayList arrayList = new ArrayList(cacheCursor.getCount());
                    while (cacheCursor.moveToNext()) {
                        arrayList.add(ApplicationModelDao.entityFromCursor((ApplicationModelDao) this.dao, cacheCursor));
                    }
                    return arrayList;
                } finally {
                    cacheCursor.close();
                }
            default:
                // Here the statement must be a RoomSQLiteQuery because of the cast, unlike kind 0,
                // which passes it as a plain SupportSQLiteQuery.
                Cursor historyCursor = DBUtil.query(((HistoryDatabase_Impl) ((HistoryDao) this.dao).database), (RoomSQLiteQuery) this.statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop, so the mapping
                    // does not depend on column order. getColumnIndexOrThrow throws if any of the
                    // eleven columns is absent from the result.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "id");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "timestamp");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "name");
                    int packageNameIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "packageName");
                    int classNameIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "className");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "action");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "data");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "mimeType");
                    int categoriesIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "categories");
                    int flagsIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "flags");
                    int extrasIndex = CursorUtil.getColumnIndexOrThrow(historyCursor, "extras");
                    ArrayList arrayList = new ArrayList(historyCursor.getCount());
                    while (historyCursor.moveToNext()) {
                        HistoryModel historyModel = new HistoryModel();
                        // id and timestamp are NOT NULL columns and are read directly. The nine
                        // TEXT columns go through isNull, so SQL NULL becomes Java null.
                        historyModel.id = historyCursor.getInt(idIndex);
                        historyModel.timestamp = historyCursor.getLong(timestampIndex);
                        historyModel.name = historyCursor.isNull(nameIndex) ? null : historyCursor.getString(nameIndex);
                        historyModel.packageName = historyCursor.isNull(packageNameIndex) ? null : historyCursor.getString(packageNameIndex);
                        historyModel.className = historyCursor.isNull(classNameIndex) ? null : historyCursor.getString(classNameIndex);
                        historyModel.action = historyCursor.isNull(actionIndex) ? null : historyCursor.getString(actionIndex);
                        historyModel.data = historyCursor.isNull(dataIndex) ? null : historyCursor.getString(dataIndex);
                        historyModel.mimeType = historyCursor.isNull(mimeTypeIndex) ? null : historyCursor.getString(mimeTypeIndex);
                        historyModel.categories = historyCursor.isNull(categoriesIndex) ? null : historyCursor.getString(categoriesIndex);
                        historyModel.flags = historyCursor.isNull(flagsIndex) ? null : historyCursor.getString(flagsIndex);
                        historyModel.extras = historyCursor.isNull(extrasIndex) ? null : historyCursor.getString(extrasIndex);
                        arrayList.add(historyModel);
                    }
                    return arrayList;
                } finally {
                    historyCursor.close();
                }
        }
    }
}
