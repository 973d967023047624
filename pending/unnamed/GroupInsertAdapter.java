package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * OR IGNORE skips conflicting rows without raising an error. nullif turns a gid of 0 into NULL.
 */
public final class GroupInsertAdapter extends EntityInsertionAdapter {
    public GroupInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String 鷦() {
        return "INSERT OR IGNORE INTO `_group` (`group_name`,`user_created`,`gid`) VALUES (?,?,nullif(?, 0))";
    }

    @Override
    public final void 襺(SupportSQLiteStatement stmt, Object o) {
        AppGroup grp = (AppGroup) o;
        String name = grp.name;
        int i = 7 & 1;
        stmt.ウ(1, name);
        int userCreated = (grp.userCreated ? 1 : 0);
        stmt.鰤(userCreated, 2);
        stmt.鰤(grp.groupId, 3);
    }
}
