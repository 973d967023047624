/*
 * Runs a Room query against the history DAO's database and maps every row to an AppSizeHistory,
 * returning them in an ArrayList. Each call opens a fresh cursor over the same query, resolves the
 * twelve column indices by name once, reads row by row, and closes the cursor whether or not
 * reading fails.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AppRecordLoader implements Callable {
    public final HistoryDao dao;
    public final RoomSQLiteQuery query;

    public AppRecordLoader(HistoryDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(dao.database, query, false);
        ArrayList list;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from
            // the result, so the query must select all twelve names, including _id.
            int uptTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upt_time");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
            int verCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ver_code");
            int verNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ver_name");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int cacheIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cache");
            int extCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext_code");
            int extDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext_data");
            int extCacheIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext_cache");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            // Sized from the row count; a query with no rows yields an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long uptTime = cursor.getLong(uptTimeIndex);
                int type = cursor.getInt(typeIndex);
                long pid = cursor.getLong(pidIndex);
                long verCode = cursor.getLong(verCodeIndex);
                String verName = cursor.getString(verNameIndex);
                long code = cursor.getLong(codeIndex);
                long data = cursor.getLong(dataIndex);
                long cache = cursor.getLong(cacheIndex);
                long extCode = cursor.getLong(extCodeIndex);
                long extData = cursor.getLong(extDataIndex);
                long extCache = cursor.getLong(extCacheIndex);
                long id = cursor.getLong(idIndex);
                // Arguments must follow the constructor's parameter order; most are long, so
                // swapping two would still compile but put values in the wrong fields.
                list.add(new AppSizeHistory(uptTime, type, pid, verCode, verName, code, data, cache, extCode, extData, extCache, id));
            }
        } finally {
            // Runs even when a column lookup or read throws, so the cursor is not left open; the
            // exception still reaches the caller of call.
            cursor.close();
        }
        return list;
    }

    /**
     * release runs on the query only when this loader is finalized, so repeated call()s reuse the same
     * query.
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
