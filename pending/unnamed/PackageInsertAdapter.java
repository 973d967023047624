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
        // nullif(?, 0) writes NULL instead of a pid of 0. OR IGNORE skips a conflicting row
        // without raising an error.
        return "INSERT OR IGNORE INTO `_pkg` (`pkg_name`,`app_name`,`ver_code`,`ver_name`,`upt_time`,`ins_time`,`ai_flags`,`installed`,`pid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        int i;
        AppItem appItem = (AppItem) entity;
        statement.ウ(1, appItem.pkgName);
        statement.ウ(2, appItem.appName);
        statement.鰤(appItem.verCode, 3);
        statement.ウ(4, appItem.verName);
        statement.鰤(appItem.uptTime, 5);
        statement.鰤(appItem.insTime, 6);
        statement.鰤(appItem.aiFlags, 7);
        if (appItem.installed) {
            i = 1;
        } else {
            i = 0;
        }
        statement.鰤((long) i, 8);
        // Only nine parameters here. There is no WHERE clause, unlike the update statement.
        statement.鰤(appItem.pid, 9);
    }
}
