/*
 * Runs a Room query and groups its joined rows into an insertion-ordered map from each app to its
 * list of size-history records. The cursor's column names are resolved once into two index groups,
 * one for app columns and one for history columns, and each row is read through those indices. A
 * row with every history column null still registers its app, with an empty list if no other row
 * adds history. The cursor is closed on every exit from call, while the prepared query is held
 * until this object is finalized.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.AmbiguousColumnResolver;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The Callable is raw, so call returns Object; the value is always a LinkedHashMap from AppItem to
 * a list of AppSizeHistory.
 */
@SuppressWarnings("unchecked")
public final class AppUsageQuery implements Callable {
    /**
     * Owner of the database that the query runs against.
     */
    public final HistoryDao database;
    /**
     * Not released after call, so call can run again; it is released only in finalize.
     */
    public final RoomSQLiteQuery query;

    public AppUsageQuery(HistoryDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        final Cursor cursor = DBUtil.query(this.database.database, this.query, false);
        try {
            final int[][] columnIndices;
            // Maps each listed name to a cursor index within its group, so names on both sides of
            // the join (upt_time, pid, ver_code, ver_name) get separate columns;
            // columnIndices[g][k] is the index of name k of group g, e.g. columnIndices[0][4] is
            // pkg_name and columnIndices[1][11] is _id.
            columnIndices = AmbiguousColumnResolver.resolve(cursor.getColumnNames(),
                    new String[][] {
                            {
                                    "upt_time", "pid", "ver_code",
                                    "ver_name", "pkg_name", "app_name",
                                    "ins_time", "ai_flags", "installed",
                            },
                            {
                                    "upt_time", "type",
                                    "pid", "ver_code", "ver_name",
                                    "code", "data", "cache",
                                    "ext_code", "ext_data", "ext_cache",
                                    "_id",
                            },
                    });
            final Map<AppItem, List<AppSizeHistory>> historyMap;
            // Insertion order keeps apps in the order they first appear in the cursor.
            historyMap = new LinkedHashMap<AppItem, List<AppSizeHistory>>();
            while (cursor.moveToNext()) {
                final AppItem item;
                // Arguments follow the constructor's order, not the name list: pkg_name, app_name,
                // ver_code, ver_name, upt_time, ins_time, ai_flags, installed (non-zero means
                // true), pid.
                item = new AppItem(
                        cursor.getString(columnIndices[0][4]),
                        cursor.getString(columnIndices[0][5]),
                        cursor.getLong(columnIndices[0][2]),
                        cursor.getString(columnIndices[0][3]),
                        cursor.getLong(columnIndices[0][0]),
                        cursor.getLong(columnIndices[0][6]),
                        cursor.getInt(columnIndices[0][7]),
                        cursor.getInt(columnIndices[0][8]) != 0,
                        cursor.getLong(columnIndices[0][1])
                );
                final List<AppSizeHistory> historyList;
                // Grouping relies on AppItem equality: a row whose app equals an earlier key adds
                // to that key's list.
                if (historyMap.containsKey(item)) {
                    historyList = historyMap.get(item);
                } else {
                    historyList = new ArrayList<>();
                    historyMap.put(item, historyList);
                }

                // All twelve history columns null means the row carries no history; the app is
                // already registered above, so it stays in the result with its current list.
                if (cursor.isNull(columnIndices[1][0])
                        && cursor.isNull(columnIndices[1][1])
                        && cursor.isNull(columnIndices[1][2])
                        && cursor.isNull(columnIndices[1][3])
                        && cursor.isNull(columnIndices[1][4])
                        && cursor.isNull(columnIndices[1][5])
                        && cursor.isNull(columnIndices[1][6])
                        && cursor.isNull(columnIndices[1][7])
                        && cursor.isNull(columnIndices[1][8])
                        && cursor.isNull(columnIndices[1][9])
                        && cursor.isNull(columnIndices[1][10])
                        && cursor.isNull(columnIndices[1][11])
                ) {
                    continue;
                }
                final AppSizeHistory history;
                // Arguments follow the second name group in order, from upt_time through _id.
                history = new AppSizeHistory(
                        cursor.getLong(columnIndices[1][0]),
                        cursor.getInt(columnIndices[1][1]),
                        cursor.getLong(columnIndices[1][2]),
                        cursor.getLong(columnIndices[1][3]),
                        cursor.getString(columnIndices[1][4]),
                        cursor.getLong(columnIndices[1][5]),
                        cursor.getLong(columnIndices[1][6]),
                        cursor.getLong(columnIndices[1][7]),
                        cursor.getLong(columnIndices[1][8]),
                        cursor.getLong(columnIndices[1][9]),
                        cursor.getLong(columnIndices[1][10]),
                        cursor.getLong(columnIndices[1][11])
                );
                historyList.add(history);
            }
            return historyMap;
        } finally {
            // Closing in finally frees the cursor even when reading a column throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Returns the query to Room's statement pool; this runs only when the garbage collector
        // finalizes this object.
        query.release();
    }
}
