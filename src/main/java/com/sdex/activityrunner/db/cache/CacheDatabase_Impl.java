/*
 * Room's concrete cache database: it builds its open helper from the shared schema helper and an
 * identity hash, and tracks changes to the ApplicationModel table. It clears that table on request
 * and hands out one DAO per database instance.
 */
package com.sdex.activityrunner.db.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.room.ApplicationModelDao;
import app.db.room.SchemaOpenHelper;

/** Room's implementation of CacheDatabase (schema in SchemaOpenHelper kind 0). */
public final class CacheDatabase_Impl extends CacheDatabase {

    private volatile ApplicationModelDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return openHelper(configuration, new SchemaOpenHelper(this), "9022b1f79c3aea0bb9d515c6dd2f6394");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "ApplicationModel");
    }

    @Override
    public void clearAllTables() {
        clearTables("DELETE FROM `ApplicationModel`");
    }

    @Override
    public ApplicationModelDao applicationModelDao() {
        // The outer check skips locking once the DAO exists, and the inner one keeps two threads
        // from each creating a DAO.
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
