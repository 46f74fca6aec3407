package app.db.room;

import B.j_2;

import F0.F_2;

import N2.g_2;

import com.sdex.activityrunner.db.cache.CacheDatabase_Impl;
import com.sdex.activityrunner.db.history.HistoryDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import p0.r_2;

/**
 * Open-time callbacks for both Room databases: kind 0 for the cache database and kind 1 for
 * history, fixed by the constructor used. Every method switches on kind, so any value other than 0
 * takes the history path.
 */
public final class SchemaOpenHelper extends g_2 {

    public final int kind;
    public final r_2 database;

    public SchemaOpenHelper(CacheDatabase_Impl cacheDatabase_Impl) {
        super(6);
        this.kind = 0;
        this.database = cacheDatabase_Impl;
    }

    public SchemaOpenHelper(HistoryDatabase_Impl historyDatabase_Impl) {
        super(1);
        this.kind = 1;
        this.database = historyDatabase_Impl;
    }

    @Override
    public final void a(t0.c_2 supportDatabase) {
        switch (kind) {
            case 0:
                // IF NOT EXISTS lets this run on a file that already has the tables. INSERT OR
                // REPLACE keeps one row, id 42, holding this schema's identity hash, so repeating
                // it overwrites rather than adds.
                supportDatabase.g("CREATE TABLE IF NOT EXISTS `ApplicationModel` (`packageName` TEXT NOT NULL, `name` TEXT, `activitiesCount` INTEGER NOT NULL, `exportedActivitiesCount` INTEGER NOT NULL, `system` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                supportDatabase.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportDatabase.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9022b1f79c3aea0bb9d515c6dd2f6394')");
                return;
            default:
                // id is INTEGER PRIMARY KEY AUTOINCREMENT; only id and timestamp are NOT NULL,
                // matching the nullable bindings in the adapter.
                supportDatabase.g("CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT, `className` TEXT, `action` TEXT, `data` TEXT, `mimeType` TEXT, `categories` TEXT, `flags` TEXT, `extras` TEXT)");
                supportDatabase.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportDatabase.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa80c8cc8db360b11c8e4ee4c1ad57cc')");
                return;
        }
    }

    @Override
    public final void c(t0.c_2 supportDatabase) {
        ArrayList arrayList;
        Iterator iterator;
        switch (kind) {
            case 0:
                // Drops the table and all its rows; only the table for this kind is touched.
                supportDatabase.g("DROP TABLE IF EXISTS `ApplicationModel`");
                // A null list skips the check; a non-empty one throws on its first element, after
                // the drop has already run.
                arrayList = ((CacheDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    // fails as soon as any callback is registered
                    if (iterator.hasNext()) {
                        throw j_2.g(iterator);
                    }
                }
                return;
            default:
                supportDatabase.g("DROP TABLE IF EXISTS `HistoryModel`");
                arrayList = ((HistoryDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw j_2.g(iterator);
                    }
                }
                return;
        }
    }

    @Override
    public final void j() {
        ArrayList arrayList;
        Iterator iterator;
        switch (kind) {
            case 0:
                // Same check as in c; nothing else happens here, so with no callbacks this does
                // nothing.
                arrayList = ((CacheDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw j_2.g(iterator);
                    }
                }
                return;
            default:
                arrayList = ((HistoryDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw j_2.g(iterator);
                    }
                }
                return;
        }
    }

    @Override
    public final void m(t0.c_2 supportDatabase) {
        ArrayList arrayList;
        Iterator iterator;
        switch (kind) {
            case 0:
                ((CacheDatabase_Impl) this.database).a = supportDatabase;
                ((CacheDatabase_Impl) this.database).k(supportDatabase);
                // a is set and k has run before this check, so both take effect even if it throws.
                arrayList = ((CacheDatabase_Impl) this.database).e;
                if (arrayList != null) {
                    iterator = arrayList.iterator();
                    if (iterator.hasNext()) {
                        throw j_2.g(iterator);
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
                        throw j_2.g(iterator);
                    }
                }
                return;
        }
    }

    @Override
    public final void n(t0.c_2 supportDatabase) {
        int i = kind;
        switch (i) {
            case 0:
                // Both kinds make the same call.
                Q2.c_2.m(supportDatabase);
                return;
            default:
                Q2.c_2.m(supportDatabase);
                return;
        }
    }

    /**
     * Compares the table on disk with the columns built here. A match returns a null message with
     * true; otherwise it returns a message with both descriptions and false.
     */
    @Override
    public final F_2 p(t0.c_2 supportDatabase) {
        HashMap hashMap;
        q0.b_2 keyColumn;
        switch (kind) {
            case 0:
                hashMap = new HashMap(10);
                // Each entry must agree with the CREATE statement in a: the second argument is 1
                // only for the key column, and the boolean is true exactly for NOT NULL columns.
                // If they drift apart, expected and found differ.
                keyColumn = new q0.b_2("packageName", 1, 1, "TEXT", true, (String) null);
                hashMap.put("packageName", keyColumn);
                q0.b_2 nameColumn = new q0.b_2("name", 0, 1, "TEXT", false, (String) null);
                hashMap.put("name", nameColumn);
                q0.b_2 activitiesCountColumn = new q0.b_2("activitiesCount", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("activitiesCount", activitiesCountColumn);
                q0.b_2 exportedActivitiesCountColumn = new q0.b_2("exportedActivitiesCount", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("exportedActivitiesCount", exportedActivitiesCountColumn);
                q0.b_2 systemColumn = new q0.b_2("system", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("system", systemColumn);
                q0.b_2 enabledColumn = new q0.b_2("enabled", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("enabled", enabledColumn);
                q0.b_2 versionCodeColumn = new q0.b_2("versionCode", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("versionCode", versionCodeColumn);
                q0.b_2 versionNameColumn = new q0.b_2("versionName", 0, 1, "TEXT", true, (String) null);
                hashMap.put("versionName", versionNameColumn);
                q0.b_2 updateTimeColumn = new q0.b_2("updateTime", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("updateTime", updateTimeColumn);
                q0.b_2 installTimeColumn = new q0.b_2("installTime", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("installTime", installTimeColumn);
                q0.f_2 expected = new q0.f_2("ApplicationModel", hashMap, new HashSet(0), new HashSet(0));
                q0.f_2 found = q0.f_2.a(supportDatabase, "ApplicationModel");
                if (expected.equals(found)) {
                    return new F0.F_2((String) null, true);
                }
                // The message names the table and its model class, then prints both descriptions
                // so the mismatch can be read off.
                return new F0.F_2("ApplicationModel(com.sdex.activityrunner.db.cache.ApplicationModel).\n Expected:\n" + expected + "\n Found:\n" + found, false);
            default:
                hashMap = new HashMap(11);
                // Same rules for HistoryModel: id is the only key column, and only id and
                // timestamp are NOT NULL.
                keyColumn = new q0.b_2("id", 1, 1, "INTEGER", true, (String) null);
                hashMap.put("id", keyColumn);
                q0.b_2 timestampColumn = new q0.b_2("timestamp", 0, 1, "INTEGER", true, (String) null);
                hashMap.put("timestamp", timestampColumn);
                q0.b_2 historyNameColumn = new q0.b_2("name", 0, 1, "TEXT", false, (String) null);
                hashMap.put("name", historyNameColumn);
                q0.b_2 historyPackageNameColumn = new q0.b_2("packageName", 0, 1, "TEXT", false, (String) null);
                hashMap.put("packageName", historyPackageNameColumn);
                q0.b_2 classNameColumn = new q0.b_2("className", 0, 1, "TEXT", false, (String) null);
                hashMap.put("className", classNameColumn);
                q0.b_2 actionColumn = new q0.b_2("action", 0, 1, "TEXT", false, (String) null);
                hashMap.put("action", actionColumn);
                q0.b_2 dataColumn = new q0.b_2("data", 0, 1, "TEXT", false, (String) null);
                hashMap.put("data", dataColumn);
                q0.b_2 mimeTypeColumn = new q0.b_2("mimeType", 0, 1, "TEXT", false, (String) null);
                hashMap.put("mimeType", mimeTypeColumn);
                q0.b_2 categoriesColumn = new q0.b_2("categories", 0, 1, "TEXT", false, (String) null);
                hashMap.put("categories", categoriesColumn);
                q0.b_2 flagsColumn = new q0.b_2("flags", 0, 1, "TEXT", false, (String) null);
                hashMap.put("flags", flagsColumn);
                q0.b_2 extrasColumn = new q0.b_2("extras", 0, 1, "TEXT", false, (String) null);
                hashMap.put("extras", extrasColumn);
                q0.f_2 expectedHistory = new q0.f_2("HistoryModel", hashMap, new HashSet(0), new HashSet(0));
                q0.f_2 foundHistory = q0.f_2.a(supportDatabase, "HistoryModel");
                if (expectedHistory.equals(foundHistory)) {
                    return new F0.F_2((String) null, true);
                }
                return new F0.F_2("HistoryModel(com.sdex.activityrunner.db.history.HistoryModel).\n Expected:\n" + expectedHistory + "\n Found:\n" + foundHistory, false);
        }
    }
}
