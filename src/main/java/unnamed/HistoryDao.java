/*
 * Room data access for the "_app_size_his" table of per-package size records. Writes go through
 * CoroutinesRoom.execute with the transaction flag true, one-shot reads use false plus a
 * cancellation signal, and the observe methods return Flows tied to the listed tables. The
 * adapters and the shared delete statement are created once in the constructor and reused by the
 * callables; mapping cursor rows to results is done by the callable classes.
 */
package unnamed;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class HistoryDao extends com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao {
    /**
     * getRecordsInRange binds the literal 0 for type, the same value as this constant.
     */
    public static final int DEFAULT_TYPE = 0;

    public final RoomDatabase database;
    public final HistoryInsertAdapter insertAdapter;
    public final HistoryUpdateAdapter updateAdapter;
    public final HistoryDeleteOldStatement deleteOldStatement;

    public HistoryDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new HistoryInsertAdapter(database);
        new HistoryDeleteAdapter(database);
        this.updateAdapter = new HistoryUpdateAdapter(database);
        this.deleteOldStatement = new HistoryDeleteOldStatement(database);
    }

    @Override
    public final Object update(AppSizeHistory obj, Continuation continuation) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        return CoroutinesRoom.execute(this.database, true, new TransactionCallable(this, appSizeHistory), continuation);
    }

    @Override
    public final Object insert(AppSizeHistory obj, Continuation continuation) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        return CoroutinesRoom.execute(this.database, true, new UpdateCallable(this, appSizeHistory), continuation);
    }

    @Override
    public final Flow observeRecords(List types, long pid, long since, long until) {
        // One placeholder is emitted per requested type, followed by pid, since and until, so the
        // query takes size + 3 arguments. Example: types [0,1] bind indexes 1 and 2 to the types,
        // 3 to pid, 4 to since and 5 to until. Both time bounds are inclusive and rows come newest
        // first.
        StringBuilder sb = FirebaseComponents.startBuilder("SELECT * FROM _app_size_his WHERE type IN (");
        int size = types.size();
        StringUtil.appendPlaceholders(sb, size);
        sb.append(") AND pid = ");
        sb.append("?");
        sb.append(" AND upt_time >= ");
        sb.append("?");
        sb.append(" AND upt_time <= ");
        sb.append("?");
        sb.append(" ORDER BY upt_time DESC");
        String sb2 = sb.toString();
        // Total argument count, which is also the index of the last parameter, until.
        int i = size + 3;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb2, i);
        int ordinal = 1;
        for (Integer num : (List<Integer>) types) {
            query.bindLong(ordinal, num.intValue());
            ordinal++;
        }
        query.bindLong(size + 1, pid);
        query.bindLong(size + 2, since);
        query.bindLong(i, until);
        String[] strArr = {"_app_size_his"};
        AppRecordLoader callable = new AppRecordLoader(this, query);
        // The Flow runs the query again whenever "_app_size_his" changes.
        return CoroutinesRoom.createFlow(this.database, false, strArr, callable);
    }

    @Override
    public final Flow observeRecordsInRange(List types, long since, long until) {
        // Joins each record to its package row on pid; the query takes size + 2 arguments and has
        // no ORDER BY, so the row order is not fixed.
        StringBuilder sb = FirebaseComponents.startBuilder("SELECT * FROM _app_size_his AS S JOIN _pkg as P ON S.pid = P.pid WHERE S.type IN (");
        int size = types.size();
        StringUtil.appendPlaceholders(sb, size);
        sb.append(") AND S.upt_time >= ");
        sb.append("?");
        sb.append(" AND S.upt_time <= ");
        sb.append("?");
        String sb2 = sb.toString();
        int i = size + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb2, i);
        int ordinal = 1;
        for (Integer num : (List<Integer>) types) {
            query.bindLong(ordinal, num.intValue());
            ordinal++;
        }
        query.bindLong(size + 1, since);
        query.bindLong(i, until);
        // Both joined tables are listed so that a change to either one refreshes the Flow.
        String[] strArr = {"_app_size_his", "_pkg"};
        AppUsageQuery callable = new AppUsageQuery(this, query);
        return CoroutinesRoom.createFlow(this.database, false, strArr, callable);
    }

    @Override
    public final Object loadHistory(int type, long pid, Continuation continuation) {
        // Selects at most one row, the newest by upt_time, for the given type and pid.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM _app_size_his WHERE type = ? AND pid = ? ORDER BY upt_time DESC LIMIT 1", 2);
        query.bindLong(1, type);
        query.bindLong(2, pid);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new CursorRowsCallable(this, query), continuation);
    }

    @Override
    public final Object countRecords(Continuation continuation) {
        // The query returns 1 if the table has any row and 0 otherwise; CountCallable maps that
        // single value to the result.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new CountCallable(this, RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM _app_size_his)", 0)), continuation);
    }

    @Override
    public final Object deleteHistoryOfPkgs(List pkgIds, Continuation continuation) {
        DeleteHistoryByPidsCallable callable = new DeleteHistoryByPidsCallable(this, pkgIds);
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object getRecordsInRange(long updateTime, long pid, Continuation continuation) {
        // Matches an exact upt_time rather than a range, for type 0 and the given pid.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM _app_size_his WHERE type = ? AND upt_time = ? AND pid = ?", 3);
        query.bindLong(1, 0);
        query.bindLong(2, updateTime);
        query.bindLong(3, pid);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new CursorRowsCallable(this, query), continuation);
    }

    @Override
    public final Object deleteOlderThan(final long upt_time, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = HistoryDao.this.database;
                HistoryDeleteOldStatement sharedSQLiteStatement = HistoryDao.this.deleteOldStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, upt_time);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object insertAll(final List<? extends AppSizeHistory> appSizeHistorys, Continuation<? super long[]> continuation) {
        Callable<long[]> callable = new Callable<long[]>() {
            @Override
            public final long[] call() {
                HistoryDao.this.database.beginTransaction();
                try {
                    long[] ids = HistoryDao.this.insertAdapter.insertAndReturnIdsArray(appSizeHistorys);
                    HistoryDao.this.database.setTransactionSuccessful();
                    return ids;
                } finally {
                    HistoryDao.this.database.endTransaction();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object updateAll(List<? extends AppSizeHistory> appSizeHistorys, Continuation<? super Integer> continuation) {
        // The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws.
        final ArrayList histories = (ArrayList) appSizeHistorys;
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = HistoryDao.this.database;
                roomDatabase.beginTransaction();
                try {
                    // Every entity is updated by its _id within one transaction; count is the
                    // number of rows changed.
                    int count = HistoryDao.this.updateAdapter.handleMultiple((List) histories);
                    roomDatabase.setTransactionSuccessful();
                    return count;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object deleteAll(List<? extends AppSizeHistory> appSizeHistorys, Continuation<? super Integer> continuation) {
        throw null;
    }
}
