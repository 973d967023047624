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

/**
 * Room DAO for the _app_size_his table. Each method either hands work to the database or returns
 * an observable query built here.
 */
public final class HistoryDao extends com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao {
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

    /**
     * The cast fixes the argument type. Anything other than AppSizeHistory throws
     * ClassCastException before the database is reached.
     */
    @Override
    public final Object insert(Object obj, ns continuation) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        return CoroutinesRoom.纊(this.database, new TransactionCallable(this, appSizeHistory), continuation);
    }

    @Override
    public final Object update(Object obj, ns continuation) {
        AppSizeHistory appSizeHistory = (AppSizeHistory) obj;
        return CoroutinesRoom.纊(this.database, new UpdateCallable(this, appSizeHistory), continuation);
    }

    /**
     * Returns rows for one pid whose type is in types and whose upt_time lies in the inclusive
     * range since..until, newest first.
     */
    @Override
    public final hrt observeRecords(List types, long pid, long since, long until) {
        StringBuilder sb = StringBuilders.newBuilder("SELECT * FROM _app_size_his WHERE type IN (");
        int size = types.size();
        StringUtil.黂(size, sb);
        sb.append(") AND pid = ");
        sb.append("?");
        sb.append(" AND upt_time >= ");
        sb.append("?");
        sb.append(" AND upt_time <= ");
        sb.append("?");
        sb.append(" ORDER BY upt_time DESC");
        String sb2 = sb.toString();
        // Bind positions: types take 1..size, then pid, since and until. With types [0, 2] there
        // are 5 arguments: 0 at 1, 2 at 2, pid at 3, since at 4, until at 5.
        int i = size + 3;
        RoomSQLiteQuery query = RoomSQLiteQuery.鼵(i, sb2);
        int ordinal = 1;
        for (Integer num : (List<Integer>) types) {
            query.鰤(num.intValue(), ordinal);
            ordinal++;
        }
        query.鰤(pid, size + 1);
        query.鰤(since, size + 2);
        query.鰤(until, i);
        // Must name every table the SQL reads, so keep it in step with the FROM clause.
        String[] strArr = {"_app_size_his"};
        AppRecordLoader callable = new AppRecordLoader(this, query);
        return CoroutinesRoom.黂(this.database, strArr, callable);
    }

    /**
     * Same filter across all packages, joined to _pkg by pid. There is no ORDER BY, so row order
     * is not defined.
     */
    @Override
    public final hrt observeRecordsInRange(List types, long since, long until) {
        StringBuilder sb = StringBuilders.newBuilder("SELECT * FROM _app_size_his AS S JOIN _pkg as P ON S.pid = P.pid WHERE S.type IN (");
        int size = types.size();
        StringUtil.黂(size, sb);
        sb.append(") AND S.upt_time >= ");
        sb.append("?");
        sb.append(" AND S.upt_time <= ");
        sb.append("?");
        String sb2 = sb.toString();
        // Only since and until follow the IN list here. For example, types [1] gives 3 arguments,
        // with since at 2 and until at 3.
        int i = size + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.鼵(i, sb2);
        int ordinal = 1;
        for (Integer num : (List<Integer>) types) {
            query.鰤(num.intValue(), ordinal);
            ordinal++;
        }
        query.鰤(since, size + 1);
        query.鰤(until, i);
        // _pkg is listed as well because the join reads it.
        String[] strArr = {"_app_size_his", "_pkg"};
        ObserveJoinedCallable callable = new ObserveJoinedCallable(this, query);
        return CoroutinesRoom.黂(this.database, strArr, callable);
    }

    /**
     * DESC with LIMIT 1 yields only the newest row for this type and pid, or no row at all.
     */
    @Override
    public final Object loadHistory(int type, long pid, auc continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.鼵(2, "SELECT * FROM _app_size_his WHERE type = ? AND pid = ? ORDER BY upt_time DESC LIMIT 1");
        query.鰤(type, 1);
        query.鰤(pid, 2);
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new GetLatestCallable(this, query), continuation);
    }

    /**
     * EXISTS gives 0 or 1 depending on whether the table has any row. It is not a row count, and
     * it stops at the first row found.
     */
    @Override
    public final Object countRecords(HistoryExistsContinuation continuation) {
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new CountCallable(this, RoomSQLiteQuery.鼵(0, "SELECT EXISTS (SELECT 1 FROM _app_size_his)")), continuation);
    }

    /**
     * The work goes to DeleteHistoryByPidsCallable with the given package id list.
     */
    @Override
    public final Object insertRecords(List pkgIds, DeleteByIdsContinuation continuation) {
        DeleteHistoryByPidsCallable callable = new DeleteHistoryByPidsCallable(this, pkgIds);
        return CoroutinesRoom.纊(this.database, callable, continuation);
    }

    /**
     * Matches one exact upt_time, not a range. The type placeholder is always given 0, the same
     * value as DEFAULT_TYPE.
     */
    @Override
    public final Object getRecordsInRange(long updateTime, long pid, auc continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.鼵(3, "SELECT * FROM _app_size_his WHERE type = ? AND upt_time = ? AND pid = ?");
        int i = 3 >> 0;
        query.鰤(0, 1);
        query.鰤(updateTime, 2);
        query.鰤(pid, 3);
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new CursorRowsCallable(this, query), continuation);
    }

    /**
     * Deletes every row with upt_time at or before the cutoff, the cutoff itself included.
     */
    @Override
    public final Object deleteOlderThan(final long upt_time, ns<? super ffp> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = HistoryDao.this.database;
                HistoryDeleteOldStatement sharedSQLiteStatement = HistoryDao.this.deleteOldStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.黂();
                statement.鰤(upt_time, 1);
                try {
                    roomDatabase.纊();
                    try {
                        statement.籧();
                        // Reached only when execution did not throw. The inner finally runs in
                        // both cases.
                        roomDatabase.鸆();
                        return ffp.黂;
                    } finally {
                        roomDatabase.齤();
                    }
                } finally {
                    // Released in the outermost finally, so the shared statement comes back even
                    // when the block throws.
                    sharedSQLiteStatement.纊(statement);
                }
            }
        };
        return CoroutinesRoom.纊(this.database, callable, continuation);
    }

    /**
     * Inserts the list with the same success-then-finally pairing as deleteOlderThan and returns
     * the long[] from the insertion adapter.
     */
    @Override
    public final Object insertIds(final List<? extends AppSizeHistory> appSizeHistorys, ns<? super long[]> continuation) {
        Callable<long[]> callable = new Callable<long[]>() {
            @Override
            public final long[] call() {
                HistoryDao.this.database.纊();
                try {
                    long[] ids = HistoryDao.this.insertAdapter.齤(appSizeHistorys);
                    HistoryDao.this.database.鸆();
                    return ids;
                } finally {
                    HistoryDao.this.database.齤();
                }
            }
        };
        return CoroutinesRoom.纊(this.database, callable, continuation);
    }

    /**
     * Updates rows matched by _id and returns the count from the update adapter.
     */
    @Override
    public final Object updateAll(List<? extends AppSizeHistory> appSizeHistorys, ns<? super Integer> continuation) {
        // Requires an ArrayList. Any other List implementation throws ClassCastException before
        // the database is touched.
        final ArrayList histories = (ArrayList) appSizeHistorys;
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = HistoryDao.this.database;
                roomDatabase.纊();
                try {
                    int count = HistoryDao.this.updateAdapter.鼵((List) histories);
                    roomDatabase.鸆();
                    return count;
                } finally {
                    roomDatabase.齤();
                }
            }
        };
        return CoroutinesRoom.纊(this.database, callable, continuation);
    }

    @Override
    public final Object deleteAll(List<? extends AppSizeHistory> appSizeHistorys, ns<? super Integer> continuation) {
        throw null;
    }
}
