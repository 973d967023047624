/*
 * Runs a Room query expected to yield one integer and returns it boxed. An empty result gives 0.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class CountCallable implements Callable {

    public final HistoryDao dao;
    public final RoomSQLiteQuery query;

    public CountCallable(HistoryDao roomDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = roomDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false);
        try {
            // Only column 0 of the first row is read. Any further rows or columns are ignored.
            if (cursor.moveToFirst()) {
                return Integer.valueOf(cursor.getInt(0));
            }
            return Integer.valueOf(0);
        } finally {
            // Closing and releasing run even when reading throws. release() hands the
            // RoomSQLiteQuery back to Room's pool, so each CountCallable can be called once.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }
}
