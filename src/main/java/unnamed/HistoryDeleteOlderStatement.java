/*
 * Reusable statement deleting every _device_size_his row whose upt_time is at or before the one
 * bound value.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HistoryDeleteOlderStatement extends SharedSQLiteStatement {
	public HistoryDeleteOlderStatement(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM _device_size_his WHERE upt_time <= ?";
	}
}
