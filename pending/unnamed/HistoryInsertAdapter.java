package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryInsertAdapter extends EntityInsertionAdapter {
    public HistoryInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * OR IGNORE skips a row that hits a constraint instead of failing. nullif turns an id of 0
     * into NULL, so 0 means no id has been assigned yet.
     */
    @Override
    public final String 鷦() {
        return "INSERT OR IGNORE INTO `_app_size_his` (`upt_time`,`type`,`pid`,`ver_code`,`ver_name`,`code`,`data`,`cache`,`ext_code`,`ext_data`,`ext_cache`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void 襺(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        // Indices 1..12 must follow the column order in the INSERT text exactly.
        supportSQLiteStatement.鰤(appSizeHistory.updateTime, 1);
        supportSQLiteStatement.鰤(appSizeHistory.type, 2);
        supportSQLiteStatement.鰤(appSizeHistory.pkgId, 3);
        supportSQLiteStatement.鰤(appSizeHistory.versionCode, 4);
        supportSQLiteStatement.ウ(5, appSizeHistory.versionName);
        supportSQLiteStatement.鰤(appSizeHistory.codeSize, 6);
        supportSQLiteStatement.鰤(appSizeHistory.dataSize, 7);
        supportSQLiteStatement.鰤(appSizeHistory.cacheSize, 8);
        supportSQLiteStatement.鰤(appSizeHistory.extCodeSize, 9);
        supportSQLiteStatement.鰤(appSizeHistory.extDataSize, 10);
        supportSQLiteStatement.鰤(appSizeHistory.extCacheSize, 11);
        // Position 12 feeds nullif, so an id of 0 is not stored as 0.
        supportSQLiteStatement.鰤(appSizeHistory.id, 12);
    }
}
