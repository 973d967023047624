/*
 * Room insertion adapter that writes one AppSizeHistory row, binding its twelve fields as
 * parameters in the same order as the column list.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryInsertAdapter extends EntityInsertionAdapter {
    public HistoryInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, so a new entity can let the table assign
        // its key; OR IGNORE skips a row that would violate a constraint instead of failing the
        // whole batch.
        return "INSERT OR IGNORE INTO `_app_size_his` (`upt_time`,`type`,`pid`,`ver_code`,`ver_name`,`code`,`data`,`cache`,`ext_code`,`ext_data`,`ext_cache`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        // Parameter indexes follow the column list above, so adding a column means updating the
        // SQL and these bindings together.
        supportSQLiteStatement.bindLong(1, appSizeHistory.updateTime);
        supportSQLiteStatement.bindLong(2, appSizeHistory.type);
        supportSQLiteStatement.bindLong(3, appSizeHistory.pkgId);
        supportSQLiteStatement.bindLong(4, appSizeHistory.versionCode);
        supportSQLiteStatement.bindString(5, appSizeHistory.versionName);
        supportSQLiteStatement.bindLong(6, appSizeHistory.codeSize);
        supportSQLiteStatement.bindLong(7, appSizeHistory.dataSize);
        supportSQLiteStatement.bindLong(8, appSizeHistory.cacheSize);
        supportSQLiteStatement.bindLong(9, appSizeHistory.extCodeSize);
        supportSQLiteStatement.bindLong(10, appSizeHistory.extDataSize);
        supportSQLiteStatement.bindLong(11, appSizeHistory.extCacheSize);
        supportSQLiteStatement.bindLong(12, appSizeHistory.id);
    }
}
