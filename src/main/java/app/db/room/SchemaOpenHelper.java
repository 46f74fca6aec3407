/*
 * Tells Room's open helper how to create, drop, open and check the schema of one of two databases.
 * Kind 0 is the cache database with the ApplicationModel table, and kind 1 is the history database
 * with the HistoryModel table. Each constructor fixes kind, the schema version and the database
 * instance. Every method switches on kind to pick the matching SQL and casts database back to the
 * matching implementation class. createAllTables writes the table and the identity row,
 * onValidateSchema compares the live table with the expected columns, and the drop, create and
 * open hooks throw through CallbackError.of when the database's e list has any entry.
 */
package app.db.room;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sdex.activityrunner.db.cache.CacheDatabase_Impl;
import com.sdex.activityrunner.db.history.HistoryDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class SchemaOpenHelper extends RoomOpenHelper.Delegate {

    public final int kind;
    public final RoomDatabase database;

    /**
     * The number passed to super is the schema version Room compares with the one stored in the
     * file: 6 for the cache database.
     */
    public SchemaOpenHelper(CacheDatabase_Impl cacheDatabase_Impl) {
        super(6);
        this.kind = 0;
        this.database = cacheDatabase_Impl;
    }

    /**
     * The history schema is at version 1.
     */
    public SchemaOpenHelper(HistoryDatabase_Impl historyDatabase_Impl) {
        super(1);
        this.kind = 1;
        this.database = historyDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportDatabase) {
        switch (kind) {
            case 0:
                // The column types and NOT NULL flags here must match the Column entries in
                // onValidateSchema. packageName is the primary key that the delete and update
                // statements match on.
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationModel` (`packageName` TEXT NOT NULL, `name` TEXT, `activitiesCount` INTEGER NOT NULL, `exportedActivitiesCount` INTEGER NOT NULL, `system` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads row 42 of room_master_table on open and compares its identity hash
                // with the one it expects. Changing the table SQL without changing this hash
                // string leaves the two out of step.
                supportDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9022b1f79c3aea0bb9d515c6dd2f6394')");
                return;
            default:
                // id is an AUTOINCREMENT key. The nine TEXT columns allow NULL, which is why the
                // update adapter and the history query both null-check each of them.
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT, `className` TEXT, `action` TEXT, `data` TEXT, `mimeType` TEXT, `categories` TEXT, `flags` TEXT, `extras` TEXT)");
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa80c8cc8db360b11c8e4ee4c1ad57cc')");
                return;
        }
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportDatabase) {
        ArrayList arrayList;
        Iterator iterator;
        switch (kind) {
            case 0:
                // IF EXISTS lets the drop run even when the table is already gone.
                supportDatabase.execSQL("DROP TABLE IF EXISTS `ApplicationModel`");
                // The table is dropped before e is checked. A null or empty list lets the method
                // return, but any entry makes CallbackError.of throw after the drop has already
                // happened.
                arrayList = ((CacheDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    // fails as soon as any callback is registered
                    if (iterator.hasNext()) {
                        throw CallbackError.of(iterator);
                    }
                }
                return;
            default:
                // The same order applies to the history database: drop first, then the check on e.
                supportDatabase.execSQL("DROP TABLE IF EXISTS `HistoryModel`");
                arrayList = ((HistoryDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw CallbackError.of(iterator);
                    }
                }
                return;
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportDatabase) {
        ArrayList arrayList;
        Iterator iterator;
        switch (kind) {
            case 0:
                // Same check as in dropAllTables; nothing else happens here, so with no callbacks this does
                // nothing.
                arrayList = ((CacheDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw CallbackError.of(iterator);
                    }
                }
                return;
            default:
                // Same check for the history database. With a null or empty e list, onCreate does
                // nothing for either kind.
                arrayList = ((HistoryDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw CallbackError.of(iterator);
                    }
                }
                return;
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportDatabase) {
        ArrayList arrayList;
        Iterator iterator;
        switch (kind) {
            case 0:
                ((CacheDatabase_Impl) this.database).a = supportDatabase;
                ((CacheDatabase_Impl) this.database).k(supportDatabase);
                arrayList = ((CacheDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw CallbackError.of(iterator);
                    }
                }
                return;
            default:
                ((HistoryDatabase_Impl) this.database).a = supportDatabase;
                ((HistoryDatabase_Impl) this.database).k(supportDatabase);
                arrayList = ((HistoryDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw CallbackError.of(iterator);
                    }
                }
                return;
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportDatabase) {
        int i = kind;
        // Both kinds make the same call, so the switch makes no difference here.
        switch (i) {
            case 0:
                DBUtil.dropFtsSyncTriggers(supportDatabase);
                return;
            default:
                DBUtil.dropFtsSyncTriggers(supportDatabase);
                return;
        }
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportDatabase) {
        HashMap hashMap;
        TableInfo.Column keyColumn;
        switch (kind) {
            case 0:
                // The capacity of 10 matches the ten columns put below.
                hashMap = new HashMap(10);
                // Each entry must agree with the CREATE statement in createAllTables: the key position is 1
                // only for the key column, and the boolean is true exactly for NOT NULL columns.
                // If they drift apart, expected and found differ.
                keyColumn = new TableInfo.Column("packageName", "TEXT", true, 1, (String) null, 1);
                hashMap.put("packageName", keyColumn);
                TableInfo.Column nameColumn = new TableInfo.Column("name", "TEXT", false, 0, (String) null, 1);
                hashMap.put("name", nameColumn);
                TableInfo.Column activitiesCountColumn = new TableInfo.Column("activitiesCount", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("activitiesCount", activitiesCountColumn);
                TableInfo.Column exportedActivitiesCountColumn = new TableInfo.Column("exportedActivitiesCount", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("exportedActivitiesCount", exportedActivitiesCountColumn);
                TableInfo.Column systemColumn = new TableInfo.Column("system", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("system", systemColumn);
                TableInfo.Column enabledColumn = new TableInfo.Column("enabled", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("enabled", enabledColumn);
                TableInfo.Column versionCodeColumn = new TableInfo.Column("versionCode", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("versionCode", versionCodeColumn);
                TableInfo.Column versionNameColumn = new TableInfo.Column("versionName", "TEXT", true, 0, (String) null, 1);
                hashMap.put("versionName", versionNameColumn);
                TableInfo.Column updateTimeColumn = new TableInfo.Column("updateTime", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("updateTime", updateTimeColumn);
                TableInfo.Column installTimeColumn = new TableInfo.Column("installTime", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("installTime", installTimeColumn);
                // The two empty sets mean no foreign keys and no indices are expected. A table in
                // the file that has any of them will not compare equal.
                TableInfo expected = new TableInfo("ApplicationModel", hashMap, new HashSet(0), new HashSet(0));
                // found describes the table as it exists in the opened file, while expected is
                // built only from the entries above.
                TableInfo found = TableInfo.read(supportDatabase, "ApplicationModel");
                // The result is valid only on full equality. Otherwise the message prints both
                // descriptions so the differing column can be found.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ApplicationModel(com.sdex.activityrunner.db.cache.ApplicationModel).\n Expected:\n" + expected + "\n Found:\n" + found);
            default:
                // Eleven entries, one for each column in the HistoryModel CREATE statement.
                hashMap = new HashMap(11);
                // id is the key at position 1. The AUTOINCREMENT in the CREATE statement has no
                // field in this column description.
                keyColumn = new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1);
                hashMap.put("id", keyColumn);
                TableInfo.Column timestampColumn = new TableInfo.Column("timestamp", "INTEGER", true, 0, (String) null, 1);
                hashMap.put("timestamp", timestampColumn);
                // Every TEXT column in this table passes false for NOT NULL, matching the nullable
                // columns in createAllTables. The null argument means no DEFAULT value is
                // expected.
                TableInfo.Column historyNameColumn = new TableInfo.Column("name", "TEXT", false, 0, (String) null, 1);
                hashMap.put("name", historyNameColumn);
                TableInfo.Column historyPackageNameColumn = new TableInfo.Column("packageName", "TEXT", false, 0, (String) null, 1);
                hashMap.put("packageName", historyPackageNameColumn);
                TableInfo.Column classNameColumn = new TableInfo.Column("className", "TEXT", false, 0, (String) null, 1);
                hashMap.put("className", classNameColumn);
                TableInfo.Column actionColumn = new TableInfo.Column("action", "TEXT", false, 0, (String) null, 1);
                hashMap.put("action", actionColumn);
                TableInfo.Column dataColumn = new TableInfo.Column("data", "TEXT", false, 0, (String) null, 1);
                hashMap.put("data", dataColumn);
                TableInfo.Column mimeTypeColumn = new TableInfo.Column("mimeType", "TEXT", false, 0, (String) null, 1);
                hashMap.put("mimeType", mimeTypeColumn);
                TableInfo.Column categoriesColumn = new TableInfo.Column("categories", "TEXT", false, 0, (String) null, 1);
                hashMap.put("categories", categoriesColumn);
                TableInfo.Column flagsColumn = new TableInfo.Column("flags", "TEXT", false, 0, (String) null, 1);
                hashMap.put("flags", flagsColumn);
                TableInfo.Column extrasColumn = new TableInfo.Column("extras", "TEXT", false, 0, (String) null, 1);
                hashMap.put("extras", extrasColumn);
                TableInfo expectedHistory = new TableInfo("HistoryModel", hashMap, new HashSet(0), new HashSet(0));
                TableInfo foundHistory = TableInfo.read(supportDatabase, "HistoryModel");
                // As with the cache table, any column difference gives an invalid result, and the
                // message carries both table descriptions.
                if (expectedHistory.equals(foundHistory)) {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
                return new RoomOpenHelper.ValidationResult(false, "HistoryModel(com.sdex.activityrunner.db.history.HistoryModel).\n Expected:\n" + expectedHistory + "\n Found:\n" + foundHistory);
        }
    }
}
