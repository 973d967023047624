/*
 * A Room insertion adapter for the _pkg table that binds each AppItem field to the nine
 * placeholders of an INSERT OR IGNORE.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PackageInsertAdapter extends EntityInsertionAdapter {
    public PackageInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE skips a row that would break a constraint instead of failing. nullif turns an
        // id of 0 into NULL, so such items are inserted with a NULL pid and the table definition
        // decides the stored value.
        return "INSERT OR IGNORE INTO `_pkg` (`pkg_name`,`app_name`,`ver_code`,`ver_name`,`upt_time`,`ins_time`,`ai_flags`,`installed`,`pid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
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
        // installed is written as 1 or 0.
        if (appItem.installed) {
            i = 1;
        } else {
            i = 0;
        }
        statement.bindLong(8, (long) i);
        statement.bindLong(9, appItem.id);
    }
}
