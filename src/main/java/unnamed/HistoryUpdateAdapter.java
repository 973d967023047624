/*
 * Room update adapter that rewrites every column of one "_app_size_his" row, matched by its _id.
 * The twelve column values are bound in the order of the SET list.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public HistoryUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes, unlike
        // the insert adapter, which ignores conflicts.
        return "UPDATE OR ABORT `_app_size_his` SET `upt_time` = ?,`type` = ?,`pid` = ?,`ver_code` = ?,`ver_name` = ?,`code` = ?,`data` = ?,`cache` = ?,`ext_code` = ?,`ext_data` = ?,`ext_cache` = ?,`_id` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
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
        // The same id is bound both as the new _id value and in the WHERE clause, so an update
        // never moves a row to a different key.
        long j = appSizeHistory.id;
        supportSQLiteStatement.bindLong(12, j);
        supportSQLiteStatement.bindLong(13, j);
    }
}
