package app.db.room;

import F2.v_2;

import android.database.Cursor;

import com.sdex.activityrunner.db.cache.CacheDatabase_Impl;
import com.sdex.activityrunner.db.history.HistoryDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import p0.t_2;

import history.HistoryDao;
import history.HistoryModel;

/**
 * Runs one list query: kind 0 maps ApplicationModel rows through the cache DAO, and any other
 * value builds HistoryModel rows. dao and statement must match kind, or the casts in call throw.
 */
public final class QueryCallable implements Callable {

    public final int kind;
    public final Object dao;
    public final s0.c_2 statement;

    public QueryCallable(Object obj, s0.c_2 query, int i) {
        this.kind = i;
        this.dao = obj;
        this.statement = query;
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 1 calls d on its statement when finalized, and it then skips super.finalize();
        // other kinds defer to super.
        switch (kind) {
            case 1:
                ((t_2) statement).d();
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
                Cursor cacheCursor = Q2.c_2.J(((CacheDatabase_Impl) ((ApplicationModelDao) this.dao).database), (v_2) this.statement);
                try {
                    // Sized from the row count; no rows gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cacheCursor.getCount());
                    while (cacheCursor.moveToNext()) {
                        arrayList.add(ApplicationModelDao.entityFromCursor((ApplicationModelDao) this.dao, cacheCursor));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally so the cursor is released even if mapping a row throws.
                    cacheCursor.close();
                }
            default:
                Cursor historyCursor = Q2.c_2.J(((HistoryDatabase_Impl) ((HistoryDao) this.dao).database), (t_2) this.statement);
                try {
                    // Each column's index is fetched once, before the loop, not per row.
                    int idIndex = com.bumptech.glide.e_2.w(historyCursor, "id");
                    int timestampIndex = com.bumptech.glide.e_2.w(historyCursor, "timestamp");
                    int nameIndex = com.bumptech.glide.e_2.w(historyCursor, "name");
                    int packageNameIndex = com.bumptech.glide.e_2.w(historyCursor, "packageName");
                    int classNameIndex = com.bumptech.glide.e_2.w(historyCursor, "className");
                    int actionIndex = com.bumptech.glide.e_2.w(historyCursor, "action");
                    int dataIndex = com.bumptech.glide.e_2.w(historyCursor, "data");
                    int mimeTypeIndex = com.bumptech.glide.e_2.w(historyCursor, "mimeType");
                    int categoriesIndex = com.bumptech.glide.e_2.w(historyCursor, "categories");
                    int flagsIndex = com.bumptech.glide.e_2.w(historyCursor, "flags");
                    int extrasIndex = com.bumptech.glide.e_2.w(historyCursor, "extras");
                    ArrayList arrayList = new ArrayList(historyCursor.getCount());
                    while (historyCursor.moveToNext()) {
                        HistoryModel historyModel = new HistoryModel();
                        historyModel.id = historyCursor.getInt(idIndex);
                        historyModel.timestamp = historyCursor.getLong(timestampIndex);
                        // isNull is checked before getString so an SQL NULL always becomes a Java
                        // null in every TEXT field.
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
