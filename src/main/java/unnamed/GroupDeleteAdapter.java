/*
 * Room statement adapter that deletes one _group row per AppGroup, matching on gid alone.
 * EntityDeletionOrUpdateAdapter compiles the query once and calls bind for each entity.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public GroupDeleteAdapter(RoomDatabase _db) {
        super(_db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `_group` WHERE `gid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement _stmt, Object o) {
        final long _tmpGroupId;
        _tmpGroupId = ((AppGroup) o).groupId;
        _stmt.bindLong(1, _tmpGroupId);
    }
}
