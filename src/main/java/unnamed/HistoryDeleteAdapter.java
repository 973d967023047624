/*
 * Room deletion adapter that removes one "_app_size_his" row, binding the entity's id as the only
 * parameter of the DELETE statement.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public HistoryDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `_app_size_his` WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.bindLong(1, ((AppSizeHistory) obj).id);
    }
}
