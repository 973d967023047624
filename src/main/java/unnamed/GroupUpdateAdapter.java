/*
 * Room update adapter that rewrites an AppGroup's _group row, found by its gid. OR ABORT makes a
 * constraint violation fail the statement.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public GroupUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `_group` SET `group_name` = ?,`user_created` = ?,`gid` = ? WHERE `gid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement smt, Object o) {
        AppGroup gp = (AppGroup) o;
        String _tmp = gp.name;
        smt.bindString(1, _tmp);
        int tmp = (gp.userCreated ? 1 : 0);
        smt.bindLong(2, tmp);
        long tmpId = gp.groupId;
        smt.bindLong(3, tmpId);
        // The same id fills both the SET value and the WHERE match, so gid 7 updates row 7 and
        // keeps its key at 7.
        smt.bindLong(4, tmpId);
    }
}
