/*
 * Update adapter for _device_size_his: bind fills placeholders 1 to 7 with the entry's fields, 8
 * with the id as the new _id and 9 with the same id for the WHERE match.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeviceSizeHistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	public DeviceSizeHistoryUpdateAdapter(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		DeviceSizeHistory deviceSizeHistory = (DeviceSizeHistory) obj;
		supportSQLiteStatement.bindLong(1, deviceSizeHistory.timestamp);
		supportSQLiteStatement.bindLong(2, deviceSizeHistory.type);
		supportSQLiteStatement.bindLong(3, deviceSizeHistory.total);
		supportSQLiteStatement.bindLong(4, deviceSizeHistory.used);
		supportSQLiteStatement.bindLong(5, deviceSizeHistory.code);
		supportSQLiteStatement.bindLong(6, deviceSizeHistory.data);
		supportSQLiteStatement.bindLong(7, deviceSizeHistory.cache);
		// Bound twice, so _id is written back unchanged and the row matched is the one with that
		// id.
		long id = deviceSizeHistory.id;
		supportSQLiteStatement.bindLong(8, id);
		supportSQLiteStatement.bindLong(9, id);
	}

	@Override
	public final String createQuery() {
		// OR ABORT makes a constraint violation abort the statement with an error.
		return "UPDATE OR ABORT `_device_size_his` SET `upt_time` = ?,`type` = ?,`total` = ?,`used` = ?,`code` = ?,`data` = ?,`cache` = ?,`_id` = ? WHERE `_id` = ?";
	}
}
