/*
 * Room data access for the _group table, mapping its rows to AppGroup (gid, group_name,
 * user_created). The blocking reads filterItems and getItems run a query on the calling thread and
 * build their list from a cursor. Writes and findItem are wrapped in Callables that
 * CoroutinesRoom.execute runs as suspending calls, finishing through the given Continuation. Batch
 * writes run their adapter inside an explicit begin/setTransactionSuccessful/end transaction, so a
 * failure part-way rolls back the whole batch.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class GroupDaoImpl extends AppGroupDao {
    /**
     * Used by every query and transaction below, and handed to the adapters, which compile their
     * statements against it.
     */
    public final RoomDatabase database;

    public final GroupInsertAdapter insertAdapter;

    public final GroupUpdateAdapter updateAdapter;

    public GroupDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        insertAdapter = new GroupInsertAdapter(database);
        new GroupDeleteAdapter(database);
        updateAdapter = new GroupUpdateAdapter(database);
    }

    @Override
    public final Object insert(AppGroup o, Continuation cont) {
        AppGroup gp = (AppGroup) o;
        // The true flag marks this as a write transaction; TransactionCallable3 does the insert
        // with this DAO and the group.
        return CoroutinesRoom.execute(database, true, new TransactionCallable3(this, gp), cont);
    }

    @Override
    public final ArrayList filterItems(List gids) {
        // Adds one '?' per id, so three ids give SELECT * FROM _group WHERE gid IN (?,?,?).
        // bindLong then fills them by 1-based index in list order.
        StringBuilder builder = FirebaseComponents.startBuilder("SELECT * FROM _group WHERE gid IN (");
        int size = gids.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        String query = builder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, size);
        int i = 1;
        Iterator<Long> iter = gids.iterator();
        while (iter.hasNext()) {
            // Elements are read as Number, so a null element throws here.
            long value = ((Number) iter.next()).longValue();
            _statement.bindLong(i, value);
            ++i;
        }
        // Throws if called inside a suspending transaction, where this blocking query is not
        // allowed.
        database.assertNotSuspendingTransaction();

        ArrayList ret;
        // The cursor and the pooled statement are both released in finally, even when a column
        // lookup throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // Columns are found by name, so their order in the table doesn't matter; a missing
            // column throws.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "user_created");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
            ret = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final boolean _tmpUserCreated;
                // user_created is stored as an integer, and any non-zero value reads as true.
                _tmpUserCreated = _cursor.getInt(_cursorIndexOfUserCreated) != 0 ? true : false;
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                final AppGroup _item = new AppGroup(_tmpGroupId, _tmpName, _tmpUserCreated);
                ret.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return ret;
    }

    @Override
    public final Object update(AppGroup o, Continuation cont) {
        AppGroup gp = (AppGroup) o;
        // JobRunnable performs the update for this one group inside a write transaction.
        return CoroutinesRoom.execute(database, true, new JobRunnable(this, gp), cont);
    }

    @Override
    public final ArrayList getItems() {
        // With no WHERE clause this returns every group in whatever order SQLite yields, or an
        // empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM _group", 0);
        database.assertNotSuspendingTransaction();

        ArrayList ret;
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "user_created");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
            ret = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final boolean _tmpUserCreated;
                _tmpUserCreated = _cursor.getInt(_cursorIndexOfUserCreated) != 0 ? true : false;
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                final AppGroup _item = new AppGroup(_tmpGroupId, _tmpName, _tmpUserCreated);
                ret.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return ret;
    }

    @Override
    public final Object findItem(String name, Continuation cont) {
        // LIMIT 1 gives at most one row even when several groups share the name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM _group WHERE group_name = ? LIMIT 1", 1);
        _statement.bindString(1, name);
        // The signal lets coroutine cancellation abort the running query. The false flag runs it
        // outside a transaction, and GroupByNameCallable reads the row from the bound statement.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new GroupByNameCallable(this, _statement), cont);
    }

    @Override
    public final Object insertAll(final List<? extends AppGroup> gps,
            Continuation<? super long[]> cont) {
        final Callable<long[]> callable = new Callable<long[]>() {
            @Override
            public final long[] call() {
                database.beginTransaction();

                long[] ids;
                try {
                    // Returns one row id per input group, in order. The adapter's INSERT OR IGNORE
                    // skips conflicting rows instead of failing the batch.
                    ids = insertAdapter.insertAndReturnIdsArray(gps);
                    database.setTransactionSuccessful();
                } finally {
                    // If setTransactionSuccessful did not run, endTransaction rolls back, so an
                    // exception leaves no partial batch.
                    database.endTransaction();
                }

                return ids;
            }
        };
        return CoroutinesRoom.execute(database, true, callable, cont);
    }

    @Override
    public final Object count(List<? extends AppGroup> gps, Continuation<? super Integer> cont) {
        // Runs ApplyDispatcher with the groups inside Room's suspending withTransaction.
        return RoomDatabaseKt.withTransaction(database, new ApplyDispatcher(this, gps, 0), cont);
    }

    @Override
    public final Object updateAll(final List<? extends AppGroup> gps, Continuation<? super Integer> cont) {
        final Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public final Integer call() {
                database.beginTransaction();

                Integer num;
                try {
                    // Returns the total number of rows changed across all groups; a group whose
                    // gid matches no row adds 0.
                    final int _result = updateAdapter.handleMultiple((List) gps);
                    database.setTransactionSuccessful();
                    num = _result;
                } finally {
                    database.endTransaction();
                }

                return num;
            }
        };
        return CoroutinesRoom.execute(database, true, callable, cont);
    }

    @Override
    public final Object deleteAll(final List<? extends AppGroup> gps, Continuation<? super Integer> cont) {
        final GroupDeleteAdapter deleteAdapter = new GroupDeleteAdapter(database);
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public final Integer call() {
                database.beginTransaction();
                try {
                    // Rows are matched only by gid, so the other fields of the passed groups have
                    // no effect.
                    final int count = deleteAdapter.handleMultiple((List) gps);
                    database.setTransactionSuccessful();
                    return count;
                } finally {
                    database.endTransaction();
                }
            }
        }, cont);
    }
}
