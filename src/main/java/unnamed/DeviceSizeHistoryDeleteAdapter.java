/*
 * Deletion adapter for _device_size_his that binds an entry's id as the single argument, removing
 * the row with that _id.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeviceSizeHistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter {
	public DeviceSizeHistoryDeleteAdapter(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		// Index 1 matches the one placeholder in createQuery.
		supportSQLiteStatement.bindLong(1, ((DeviceSizeHistory) obj).id);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `_device_size_his` WHERE `_id` = ?";
	}
}
