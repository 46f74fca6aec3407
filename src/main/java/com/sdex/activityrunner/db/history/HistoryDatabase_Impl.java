/*
 * Room's concrete history database, built like the cache one. It has a shared open helper with its
 * own identity hash, invalidation on HistoryModel, clearing of that table, and a single lazily
 * built HistoryDao.
 */
package com.sdex.activityrunner.db.history;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import history.HistoryDao;
import history.HistoryModelDao;
import app.db.room.SchemaOpenHelper;

/** Room's implementation of HistoryDatabase (schema in SchemaOpenHelper kind 1). */
public final class HistoryDatabase_Impl extends HistoryDatabase {

    private volatile HistoryDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return openHelper(configuration, new SchemaOpenHelper(this), "fa80c8cc8db360b11c8e4ee4c1ad57cc");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "HistoryModel");
    }

    @Override
    public void clearAllTables() {
        clearTables("DELETE FROM `HistoryModel`");
    }

    @Override
    public HistoryModelDao historyDao() {
        // Created once under the lock; the field holds the concrete HistoryDao, while callers see
        // only HistoryModelDao.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new HistoryDao(this);
                }
            }
        }
        return dao;
    }
}
