/*
 * Runs a prepared Room query on the DeviceSizeHistoryDao's database and maps each row to a
 * DeviceSizeHistory, returned as an ArrayList in cursor order.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StorageRecordsCallable implements Callable {
    public final DeviceSizeHistoryDao database;
    public final RoomSQLiteQuery query;

    public StorageRecordsCallable(DeviceSizeHistoryDao deviceSizeHistorysDatabase_Impl, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = deviceSizeHistorysDatabase_Impl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor query = DBUtil.query(this.database.database, this.query, false);
        try {
            // Columns are looked up by name once, before the loop, and a missing column throws
            // IllegalArgumentException instead of giving shifted data.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "upt_time");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "total");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "used");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "code");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "data");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "cache");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Arguments follow the lookups above: upt_time, type, total, used, code, data,
                // cache and then _id.
                arrayList.add(new DeviceSizeHistory(query.getLong(columnIndex), query.getInt(columnIndex2), query.getLong(columnIndex3), query.getLong(columnIndex4), query.getLong(columnIndex5), query.getLong(columnIndex6), query.getLong(columnIndex7), query.getLong(columnIndex8)));
            }
            return arrayList;
        } finally {
            // The cursor is closed even when mapping a row throws.
            query.close();
        }
    }

    /**
     * The query is released only at garbage collection, so call can run more than once with the
     * same query until then.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
