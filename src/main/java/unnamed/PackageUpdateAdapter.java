/*
 * A Room update adapter for the _pkg table that rewrites all nine columns of the row whose pid
 * equals an AppItem's id.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PackageUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PackageUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. In
        // PackageDao.countAll that exception then skips setTransactionSuccessful.
        return "UPDATE OR ABORT `_pkg` SET `pkg_name` = ?,`app_name` = ?,`ver_code` = ?,`ver_name` = ?,`upt_time` = ?,`ins_time` = ?,`ai_flags` = ?,`installed` = ?,`pid` = ? WHERE `pid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        int i;
        AppItem appItem = (AppItem) entity;
        statement.bindString(1, appItem.packageName);
        statement.bindString(2, appItem.label);
        statement.bindLong(3, appItem.versionCode);
        statement.bindString(4, appItem.versionName);
        statement.bindLong(5, appItem.lastUpdateTime);
        statement.bindLong(6, appItem.firstInstallTime);
        statement.bindLong(7, appItem.flags);
        if (appItem.installed) {
            i = 1;
        } else {
            i = 0;
        }
        statement.bindLong(8, (long) i);
        // The id is bound both as the new pid and in the WHERE clause, so pid never changes: for
        // id 7 the statement sets pid to 7 on the row whose pid is 7.
        statement.bindLong(9, appItem.id);
        statement.bindLong(10, appItem.id);
    }
}
