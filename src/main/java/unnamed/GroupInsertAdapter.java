/*
 * Room insert adapter that writes an AppGroup's name, user_created flag and gid into _group. A row
 * that conflicts with an existing one is skipped rather than raising an error.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupInsertAdapter extends EntityInsertionAdapter {
    public GroupInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // nullif turns a gid of 0 into NULL, so a group with id 0 is inserted with a NULL gid
        // rather than a literal 0.
        return "INSERT OR IGNORE INTO `_group` (`group_name`,`user_created`,`gid`) VALUES (?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object o) {
        AppGroup grp = (AppGroup) o;
        String name = grp.name;
        int i = 7 & 1;
        stmt.bindString(1, name);
        int userCreated = (grp.userCreated ? 1 : 0);
        stmt.bindLong(2, userCreated);
        stmt.bindLong(3, grp.groupId);
    }
}
