package com.sdex.activityrunner.db.history;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import history.HistoryDao;
import history.HistoryModelDao;
import app.db.room.SchemaOpenHelper;

import java.util.ArrayList;

/** Room's implementation of HistoryDatabase (schema in SchemaOpenHelper kind 1). */
public final class HistoryDatabase_Impl extends HistoryDatabase {

    public volatile SupportSQLiteDatabase a;
    public ArrayList e;
    private volatile HistoryDao dao;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        e = mCallbacks == null ? null : new ArrayList(mCallbacks);
    }

    public void k(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new SchemaOpenHelper(this), "fa80c8cc8db360b11c8e4ee4c1ad57cc");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "HistoryModel");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `HistoryModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HistoryModelDao historyDao() {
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
