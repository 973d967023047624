/*
 * Room Callable that runs one query and maps the first row's group_name, user_created and gid
 * columns into an AppGroup, or returns null when there are no rows. The cursor is closed and the
 * query released in finally, even when a column lookup throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class GroupLoader implements Callable {
    public final GroupDaoImpl dao;
    public final RoomSQLiteQuery query;

    public GroupLoader(GroupDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        RoomDatabase database = dao.database;
        boolean z = false;
        Cursor cursor = DBUtil.query(database, query, false);
        AppGroup entry = null;
        try {
            int i = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            int i2 = CursorUtil.getColumnIndexOrThrow(cursor, "user_created");
            int i3 = CursorUtil.getColumnIndexOrThrow(cursor, "gid");
            if (cursor.moveToFirst()) {
                String category = cursor.getString(i);
                // user_created is stored as an integer, and any nonzero value means true.
                if (cursor.getInt(i2) != 0) {
                    z = true;
                }
                entry = new AppGroup(cursor.getLong(i3), category, z);
            }
            // Only the first row is read; any further rows are ignored.
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
