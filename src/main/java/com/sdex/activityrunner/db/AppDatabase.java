/*
 * Holds what the cache and history databases share: a copy of the configured callbacks taken at
 * init, a way to attach an opened database, and building an open helper from a delegate and hash.
 * It also clears a table in one transaction, followed by a checkpoint and a VACUUM.
 */
package com.sdex.activityrunner.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;

/** What both generated databases share: the members SchemaOpenHelper uses, and clearing a table. */
public abstract class AppDatabase extends RoomDatabase {

    public volatile SupportSQLiteDatabase a;
    public ArrayList e;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        // A copy of the list, or null when no callbacks were configured.
        e = mCallbacks == null ? null : new ArrayList(mCallbacks);
    }

    public void k(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    protected SupportSQLiteOpenHelper openHelper(DatabaseConfiguration configuration, RoomOpenHelper.Delegate delegate, String identityHash) {
        // The same hash is given as identity and legacy hash, so only this one value is accepted
        // from the file.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, delegate, identityHash, identityHash);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    protected void clearTables(String deleteSql) {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL(deleteSql);
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs after endTransaction, so the deletes are moved out of the write-ahead log.
            // VACUUM is skipped while an outer transaction is still open, because SQLite refuses
            // it there.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
