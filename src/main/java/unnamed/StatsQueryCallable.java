/*
 * Runs one prepared query against the database of a DeviceSizeHistoryDao and turns every row into
 * a DeviceSizeHistory, returned in cursor order as an ArrayList. The caller supplies the query and
 * its bindings. This callable reads the result columns by name and releases the query when it
 * finishes, so an instance serves a single call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StatsQueryCallable implements Callable {

    /**
     * This is the DAO, not the database; call reaches the RoomDatabase through the DAO's database
     * field.
     */
    public final DeviceSizeHistoryDao database;
    /**
     * The callable owns the query after construction and call releases it, so the query must not
     * be reused afterwards.
     */
    public final RoomSQLiteQuery query;

    public StatsQueryCallable(DeviceSizeHistoryDao dao, RoomSQLiteQuery query) {
        this.database = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.database.database;
        RoomSQLiteQuery query = this.query;
        Cursor _cursor = DBUtil.query(database, query, false);
        try {
            // The query must return all eight named columns. A missing one makes
            // getColumnIndexOrThrow throw before any row is read, and the cursor is still closed.
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upt_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfCache = CursorUtil.getColumnIndexOrThrow(_cursor, "cache");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // The list is presized to the row count; an empty result gives an empty list.
            ArrayList<DeviceSizeHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The arguments follow the DeviceSizeHistory constructor order: time, type, total,
                // used, code, data, cache, then _id. type is the only int.
                DeviceSizeHistory deviceSizeHistory = new DeviceSizeHistory(
                        _cursor.getLong(_cursorIndexOfTime),
                        _cursor.getInt(_cursorIndexOfType),
                        _cursor.getLong(_cursorIndexOfTotal),
                        _cursor.getLong(_cursorIndexOfUsed),
                        _cursor.getLong(_cursorIndexOfCode),
                        _cursor.getLong(_cursorIndexOfData),
                        _cursor.getLong(_cursorIndexOfCache),
                        _cursor.getLong(_cursorIndexOfId));
                _result.add(deviceSizeHistory);
            }
            return _result;
        } finally {
            // The cursor is closed and the query is released even when reading throws.
            _cursor.close();
            query.release();
        }
    }
}
