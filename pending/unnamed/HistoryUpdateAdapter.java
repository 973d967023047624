package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public HistoryUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Every column is rewritten, including _id. There are thirteen placeholders: twelve SET values
     * plus the WHERE key. OR ABORT makes a constraint failure abort this statement.
     */
    @Override
    public final String 鷦() {
        return "UPDATE OR ABORT `_app_size_his` SET `upt_time` = ?,`type` = ?,`pid` = ?,`ver_code` = ?,`ver_name` = ?,`code` = ?,`data` = ?,`cache` = ?,`ext_code` = ?,`ext_data` = ?,`ext_cache` = ?,`_id` = ? WHERE `_id` = ?";
    }

    @Override
    public final void 襺(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        supportSQLiteStatement.鰤(appSizeHistory.updateTime, 1);
        supportSQLiteStatement.鰤(appSizeHistory.type, 2);
        supportSQLiteStatement.鰤(appSizeHistory.pkgId, 3);
        supportSQLiteStatement.鰤(appSizeHistory.versionCode, 4);
        int i = 4 << 5;
        supportSQLiteStatement.ウ(5, appSizeHistory.versionName);
        supportSQLiteStatement.鰤(appSizeHistory.codeSize, 6);
        supportSQLiteStatement.鰤(appSizeHistory.dataSize, 7);
        supportSQLiteStatement.鰤(appSizeHistory.cacheSize, 8);
        supportSQLiteStatement.鰤(appSizeHistory.extCodeSize, 9);
        supportSQLiteStatement.鰤(appSizeHistory.extDataSize, 10);
        supportSQLiteStatement.鰤(appSizeHistory.extCacheSize, 11);
        // The id is bound twice. At 12 it sets _id to its own value, and at 13 it selects the row,
        // so the key never changes through this adapter.
        long j = appSizeHistory.id;
        supportSQLiteStatement.鰤(j, 12);
        supportSQLiteStatement.鰤(j, 13);
    }
}
