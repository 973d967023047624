/*
 * Insertion adapter for _device_size_his: bind writes an entry's fields to placeholders 1 to 8 in
 * the column order listed by createQuery.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeviceSizeHistoryInsertAdapter extends EntityInsertionAdapter {
	public DeviceSizeHistoryInsertAdapter(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		DeviceSizeHistory deviceSizeHistory = (DeviceSizeHistory) obj;
		// Each field goes to the column at the same position, e.g. timestamp to upt_time and id to
		// _id.
		supportSQLiteStatement.bindLong(1, deviceSizeHistory.timestamp);
		supportSQLiteStatement.bindLong(2, deviceSizeHistory.type);
		supportSQLiteStatement.bindLong(3, deviceSizeHistory.total);
		supportSQLiteStatement.bindLong(4, deviceSizeHistory.used);
		supportSQLiteStatement.bindLong(5, deviceSizeHistory.code);
		supportSQLiteStatement.bindLong(6, deviceSizeHistory.data);
		supportSQLiteStatement.bindLong(7, deviceSizeHistory.cache);
		supportSQLiteStatement.bindLong(8, deviceSizeHistory.id);
	}

	@Override
	public final String createQuery() {
		// nullif turns an id of 0 into NULL instead of storing 0; OR IGNORE skips a row that
		// breaks a constraint rather than failing.
		return "INSERT OR IGNORE INTO `_device_size_his` (`upt_time`,`type`,`total`,`used`,`code`,`data`,`cache`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
	}
}
