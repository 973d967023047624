/*
 * Reusable Room statement that deletes every "_app_size_his" row whose upt_time is at or before
 * the bound cutoff.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HistoryDeleteOldStatement extends SharedSQLiteStatement {
    public HistoryDeleteOldStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM _app_size_his WHERE upt_time <= ?";
    }
}
