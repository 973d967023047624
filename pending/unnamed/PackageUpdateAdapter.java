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
        // pid is both written and matched, so it is bound twice: index 9 for the new value, index
        // 10 for the WHERE.
        return "UPDATE OR ABORT `_pkg` SET `pkg_name` = ?,`app_name` = ?,`ver_code` = ?,`ver_name` = ?,`upt_time` = ?,`ins_time` = ?,`ai_flags` = ?,`installed` = ?,`pid` = ? WHERE `pid` = ?";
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
        // The boolean is stored as 1 or 0, matching the installed != 0 read in the DAO.
        if (appItem.installed) {
            i = 1;
        } else {
            i = 0;
        }
        statement.鰤((long) i, 8);
        statement.鰤(appItem.pid, 9);
        statement.鰤(appItem.pid, 10);
    }
}
