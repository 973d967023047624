package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	public HistoryUpdateAdapter(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		DeviceSizeHistory deviceSizeHistory = (DeviceSizeHistory) obj;
		supportSQLiteStatement.鰤(deviceSizeHistory.uptTime, 1);
		supportSQLiteStatement.鰤(deviceSizeHistory.type, 2);
		supportSQLiteStatement.鰤(deviceSizeHistory.total, 3);
		supportSQLiteStatement.鰤(deviceSizeHistory.used, 4);
		supportSQLiteStatement.鰤(deviceSizeHistory.code, 5);
		supportSQLiteStatement.鰤(deviceSizeHistory.data, 6);
		supportSQLiteStatement.鰤(deviceSizeHistory.cache, 7);
		// The id is bound twice: slot 8 sets _id and slot 9 selects the row. Since both hold the
		// same value, _id is left unchanged.
		long id = deviceSizeHistory.id;
		supportSQLiteStatement.鰤(id, 8);
		supportSQLiteStatement.鰤(id, 9);
	}

	@Override
	public final String createQuery() {
		// OR ABORT makes a constraint violation abort this statement. The SET columns must match
		// bind slots 1 to 8.
		return "UPDATE OR ABORT `_device_size_his` SET `upt_time` = ?,`type` = ?,`total` = ?,`used` = ?,`code` = ?,`data` = ?,`cache` = ?,`_id` = ? WHERE `_id` = ?";
	}
}
