/*
 * Runs a Room query against the HistoryDao's database and turns every cursor row into an
 * AppSizeHistory, returning them in cursor order. Column indexes are looked up by name once, then
 * read for each row. The cursor is closed and the query released in a finally block, whether
 * mapping succeeds or throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CursorRowsCallable implements Callable<List<? extends AppSizeHistory>> {
    public final HistoryDao dao;
    public final RoomSQLiteQuery query;

    public CursorRowsCallable(final HistoryDao dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<? extends AppSizeHistory> call() {
        // The false flag means Room returns the cursor as is rather than possibly copying it.
        final Cursor query = DBUtil.query(dao.database, this.query, false);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // schema mismatch fails before any row is read.
            final int column = CursorUtil.getColumnIndexOrThrow(query, "upt_time");
            final int colType = CursorUtil.getColumnIndexOrThrow(query, "type");
            final int colPid = CursorUtil.getColumnIndexOrThrow(query, "pid");
            final int colVerCode = CursorUtil.getColumnIndexOrThrow(query, "ver_code");
            final int colVerName = CursorUtil.getColumnIndexOrThrow(query, "ver_name");
            final int colCode = CursorUtil.getColumnIndexOrThrow(query, "code");
            final int colData = CursorUtil.getColumnIndexOrThrow(query, "data");
            final int colCache = CursorUtil.getColumnIndexOrThrow(query, "cache");
            final int colExtCode = CursorUtil.getColumnIndexOrThrow(query, "ext_code");
            final int colExtData = CursorUtil.getColumnIndexOrThrow(query, "ext_data");
            final int colExtCache = CursorUtil.getColumnIndexOrThrow(query, "ext_cache");
            final int colId = CursorUtil.getColumnIndexOrThrow(query, "_id");
            // Presized to the row count; an empty result gives an empty list.
            final ArrayList<AppSizeHistory> arrayList = new ArrayList<AppSizeHistory>(query.getCount());
            while (query.moveToNext()) {
                final long long2 = query.getLong(column);
                final int int1 = query.getInt(colType);
                final long long3 = query.getLong(colPid);
                final long long4 = query.getLong(colVerCode);
                final String string = query.getString(colVerName);
                final long long5 = query.getLong(colCode);
                final long long6 = query.getLong(colData);
                final long long7 = query.getLong(colCache);
                final long long8 = query.getLong(colExtCode);
                final long long9 = query.getLong(colExtData);
                final long long10 = query.getLong(colExtCache);
                final long long11 = query.getLong(colId);
                // Arguments are positional and follow the column order above, so reordering either
                // side silently swaps values of the same type.
                final AppSizeHistory appSizeHistory = new AppSizeHistory(long2, int1, long3, long4, string, long5, long6, long7, long8, long9, long10, long11);
                arrayList.add(appSizeHistory);
            }
            return arrayList;
        } finally {
            query.close();
            // release returns the RoomSQLiteQuery to Room's shared pool, so the query must not be
            // used after call returns.
            this.query.release();
        }
    }
}
