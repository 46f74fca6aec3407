package app.db.room;

import history.HistoryModel;

import p0.d_2;
import p0.r_2;

import t0.k_2;

/**
 * One adapter for four statements picked by kind: 0 deletes and 1 updates an ApplicationModel row
 * by packageName, 2 deletes and any other value updates a HistoryModel row by id. The casts in e
 * throw ClassCastException if the object passed does not match kind.
 */
public final class ModelDeleteOrUpdateAdapter extends d_2 {

    public final int kind;

    public ModelDeleteOrUpdateAdapter(r_2 appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String c() {
        // The order of the ? marks in each string fixes the 1-based indexes bound in e, so the two
        // must change together.
        switch (kind) {
            case 0:
                return "DELETE FROM `ApplicationModel` WHERE `packageName` = ?";
            case 1:
                // The final ? is the WHERE key. OR REPLACE makes a clash on the new packageName
                // replace the other row instead of failing.
                return "UPDATE OR REPLACE `ApplicationModel` SET `packageName` = ?,`name` = ?,`activitiesCount` = ?,`exportedActivitiesCount` = ?,`system` = ?,`enabled` = ?,`versionCode` = ?,`versionName` = ?,`updateTime` = ?,`installTime` = ? WHERE `packageName` = ?";
            case 2:
                return "DELETE FROM `HistoryModel` WHERE `id` = ?";
            default:
                return "UPDATE OR REPLACE `HistoryModel` SET `id` = ?,`timestamp` = ?,`name` = ?,`packageName` = ?,`className` = ?,`action` = ?,`data` = ?,`mimeType` = ?,`categories` = ?,`flags` = ?,`extras` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void e(k_2 statement, Object obj) {
        switch (kind) {
            case 0:
                statement.e(1, ((ApplicationModel) obj).packageName);
                return;
            case 1:
                ApplicationModel applicationModel = (ApplicationModel) obj;
                statement.e(1, applicationModel.packageName);
                String name = applicationModel.name;
                // Only name may be NULL in ApplicationModel, so it alone takes the j branch; the
                // other fields are bound directly.
                if (name == null) {
                    statement.j(2);
                } else {
                    statement.e(2, name);
                }
                statement.f(3, applicationModel.activitiesCount);
                statement.f(4, applicationModel.exportedActivitiesCount);
                // Booleans are stored as 1 or 0 in INTEGER columns.
                statement.f(5, applicationModel.system ? 1L : 0L);
                statement.f(6, applicationModel.enabled ? 1L : 0L);
                statement.f(7, applicationModel.versionCode);
                statement.e(8, applicationModel.versionName);
                statement.f(9, applicationModel.updateTime);
                statement.f(10, applicationModel.installTime);
                // The WHERE key comes from the same field as index 1, so the row matched is the
                // one whose key is being written.
                statement.e(11, applicationModel.packageName);
                return;
            case 2:
                statement.f(1, ((HistoryModel) obj).id);
                return;
            default:
                HistoryModel historyModel = (HistoryModel) obj;
                // Only id and timestamp are primitives; every TEXT column of HistoryModel is
                // nullable, so each one gets a null branch.
                statement.f(1, historyModel.id);
                statement.f(2, historyModel.timestamp);
                String historyName = historyModel.name;
                if (historyName == null) {
                    statement.j(3);
                } else {
                    statement.e(3, historyName);
                }
                String historyPackageName = historyModel.packageName;
                if (historyPackageName == null) {
                    statement.j(4);
                } else {
                    statement.e(4, historyPackageName);
                }
                String className = historyModel.className;
                if (className == null) {
                    statement.j(5);
                } else {
                    statement.e(5, className);
                }
                String action = historyModel.action;
                if (action == null) {
                    statement.j(6);
                } else {
                    statement.e(6, action);
                }
                String data = historyModel.data;
                if (data == null) {
                    statement.j(7);
                } else {
                    statement.e(7, data);
                }
                String mimeType = historyModel.mimeType;
                if (mimeType == null) {
                    statement.j(8);
                } else {
                    statement.e(8, mimeType);
                }
                String categories = historyModel.categories;
                if (categories == null) {
                    statement.j(9);
                } else {
                    statement.e(9, categories);
                }
                String flags = historyModel.flags;
                if (flags == null) {
                    statement.j(10);
                } else {
                    statement.e(10, flags);
                }
                String extras = historyModel.extras;
                if (extras == null) {
                    statement.j(11);
                } else {
                    statement.e(11, extras);
                }
                // Index 12 is the WHERE id, taken from the same field as index 1.
                statement.f(12, historyModel.id);
                return;
        }
    }
}
