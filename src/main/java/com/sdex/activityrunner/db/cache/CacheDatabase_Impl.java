package com.sdex.activityrunner.db.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.room.ApplicationModelDao;
import app.db.room.SchemaOpenHelper;

import java.util.ArrayList;

/** Room's implementation of CacheDatabase (schema in SchemaOpenHelper kind 0). */
public final class CacheDatabase_Impl extends CacheDatabase {

    public volatile SupportSQLiteDatabase a;
    public ArrayList e;
    private volatile ApplicationModelDao dao;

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
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new SchemaOpenHelper(this), "9022b1f79c3aea0bb9d515c6dd2f6394");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "ApplicationModel");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `ApplicationModel`");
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
    public ApplicationModelDao applicationModelDao() {
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new ApplicationModelDao(this);
                }
            }
        }
        return dao;
    }
}
