package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Runs GroupDaoImpl's query for one group and maps its first row to an AppGroup, or null when
 * there is none. The query is released afterwards.
 */
public final class GroupByNameCallable implements Callable<AppGroup> {
    public final GroupDaoImpl dao;
    public final RoomSQLiteQuery query;

    public GroupByNameCallable(GroupDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final AppGroup call() {
        final Cursor cursor = DBUtil.query(dao.database, query, false);
        try {
            final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int userCreatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_created");
            final int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gid");
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new AppGroup(cursor.getLong(groupIdIndex), cursor.getString(nameIndex), cursor.getInt(userCreatedIndex) != 0);
        } finally {
            cursor.close();
            query.release();
        }
    }
}
