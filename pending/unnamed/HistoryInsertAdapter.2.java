package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryInsertAdapter extends EntityInsertionAdapter {
	public HistoryInsertAdapter(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		DeviceSizeHistory deviceSizeHistory = (DeviceSizeHistory) obj;
		// Bind indexes must follow the column order in the query below, with the id in slot 8.
		supportSQLiteStatement.鰤(deviceSizeHistory.uptTime, 1);
		supportSQLiteStatement.鰤(deviceSizeHistory.type, 2);
		supportSQLiteStatement.鰤(deviceSizeHistory.total, 3);
		supportSQLiteStatement.鰤(deviceSizeHistory.used, 4);
		supportSQLiteStatement.鰤(deviceSizeHistory.code, 5);
		supportSQLiteStatement.鰤(deviceSizeHistory.data, 6);
		supportSQLiteStatement.鰤(deviceSizeHistory.cache, 7);
		supportSQLiteStatement.鰤(deviceSizeHistory.id, 8);
	}

	@Override
	public final String createQuery() {
		// An id of 0 is stored as NULL, and any other id is inserted as given. OR IGNORE skips
		// rows that break a constraint instead of failing the statement.
		return "INSERT OR IGNORE INTO `_device_size_his` (`upt_time`,`type`,`total`,`used`,`code`,`data`,`cache`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
	}
}
