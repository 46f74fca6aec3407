/*
 * Gives Room the delete and update statements for the two entity tables and fills them from a
 * model object. createQuery chooses the SQL text and bind fills its placeholders, and both switch
 * on the same kind value set in the constructor. Because of this, an instance keeps one query
 * paired with one binding layout for its whole life. Updates use OR REPLACE and bind the row key
 * twice, once as the new value and once in the WHERE clause.
 */
package app.db.room;

import history.HistoryModel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * One adapter for four statements picked by kind: 0 deletes and 1 updates an ApplicationModel row
 * by packageName, 2 deletes and any other value updates a HistoryModel row by id. The casts in bind
 * throw ClassCastException if the object passed does not match kind.
 */
public final class ModelDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    /**
     * Final, so the query text and the binding layout of an instance never change after
     * construction.
     */
    public final int kind;

    public ModelDeleteOrUpdateAdapter(RoomDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // The order of the ? marks in each string fixes the 1-based indexes bound in bind, so the two
        // must change together.
        switch (kind) {
            case 0:
                return "DELETE FROM `ApplicationModel` WHERE `packageName` = ?";
            case 1:
                return "UPDATE OR REPLACE `ApplicationModel` SET `packageName` = ?,`name` = ?,`activitiesCount` = ?,`exportedActivitiesCount` = ?,`system` = ?,`enabled` = ?,`versionCode` = ?,`versionName` = ?,`updateTime` = ?,`installTime` = ? WHERE `packageName` = ?";
            case 2:
                return "DELETE FROM `HistoryModel` WHERE `id` = ?";
            default:
                return "UPDATE OR REPLACE `HistoryModel` SET `id` = ?,`timestamp` = ?,`name` = ?,`packageName` = ?,`className` = ?,`action` = ?,`data` = ?,`mimeType` = ?,`categories` = ?,`flags` = ?,`extras` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (kind) {
            case 0:
                statement.bindString(1, ((ApplicationModel) obj).packageName);
                return;
            case 1:
                // Binds the ten SET values at positions 1 to 10 in column order, then packageName
                // again at 11 for the WHERE clause. Since both come from the same field, the
                // update never changes the row's key.
                ApplicationModel applicationModel = (ApplicationModel) obj;
                statement.bindString(1, applicationModel.packageName);
                String name = applicationModel.name;
                // Only name may be NULL in ApplicationModel, so it alone takes the bindNull branch; the
                // other fields are bound directly.
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindLong(3, applicationModel.activitiesCount);
                statement.bindLong(4, applicationModel.exportedActivitiesCount);
                // The two booleans are stored as INTEGER 1 or 0, matching the NOT NULL INTEGER
                // system and enabled columns.
                statement.bindLong(5, applicationModel.system ? 1L : 0L);
                statement.bindLong(6, applicationModel.enabled ? 1L : 0L);
                statement.bindLong(7, applicationModel.versionCode);
                statement.bindString(8, applicationModel.versionName);
                statement.bindLong(9, applicationModel.updateTime);
                statement.bindLong(10, applicationModel.installTime);
                statement.bindString(11, applicationModel.packageName);
                return;
            case 2:
                // The HistoryModel delete matches on id alone, so only the id field of the passed
                // object is read.
                statement.bindLong(1, ((HistoryModel) obj).id);
                return;
            default:
                // Twelve placeholders: id at 1, timestamp at 2, the nine nullable TEXT columns at
                // 3 through 11, and id again at 12 for the WHERE clause. For example, a record
                // with only action set binds SQL NULL at 3, 4, 5 and 7 through 11, and the action
                // string at 6.
                HistoryModel historyModel = (HistoryModel) obj;
                statement.bindLong(1, historyModel.id);
                statement.bindLong(2, historyModel.timestamp);
                String historyName = historyModel.name;
                // Each nullable text field is checked on its own, so a missing value is stored as
                // SQL NULL instead of being passed to bindString.
                if (historyName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, historyName);
                }
                String historyPackageName = historyModel.packageName;
                if (historyPackageName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, historyPackageName);
                }
                String className = historyModel.className;
                if (className == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, className);
                }
                String action = historyModel.action;
                if (action == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, action);
                }
                String data = historyModel.data;
                if (data == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, data);
                }
                String mimeType = historyModel.mimeType;
                if (mimeType == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, mimeType);
                }
                String categories = historyModel.categories;
                if (categories == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, categories);
                }
                String flags = historyModel.flags;
                if (flags == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, flags);
                }
                String extras = historyModel.extras;
                if (extras == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, extras);
                }
                // Binding the same id here as at position 1 means the update rewrites the row's
                // content but keeps its identity.
                statement.bindLong(12, historyModel.id);
                return;
        }
    }
}
