/*
 * Room data access for the _device_size_his table. loadLatestHour, updateAll and insertAll each
 * begin a transaction, run one statement or adapter, mark success and end the transaction in
 * finally, so a throwing step commits nothing. The constructor builds the insert and update
 * adapters and the shared delete statement those writes use. Reads either run once with a
 * cancellation signal or return a Flow tied to the table.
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

public final class DeviceSizeHistoryDao extends DeviceSizeHistoryDao2 {
	public final RoomDatabase database;
	public final DeviceSizeHistoryInsertAdapter insertAdapter;
	public final DeviceSizeHistoryUpdateAdapter updateAdapter;
	public final HistoryDeleteOlderStatement deleteOlderStatement;

	public DeviceSizeHistoryDao(RoomDatabase roomDatabase) {
		this.database = roomDatabase;
		this.insertAdapter = new DeviceSizeHistoryInsertAdapter(roomDatabase);
		new DeviceSizeHistoryDeleteAdapter(roomDatabase);
		this.updateAdapter = new DeviceSizeHistoryUpdateAdapter(roomDatabase);
		this.deleteOlderStatement = new HistoryDeleteOlderStatement(roomDatabase);
	}

	@Override
	public final Object loadLatestHour(final long j, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
			@Override
			public final Unit call() {
				SupportSQLiteStatement acquire = DeviceSizeHistoryDao.this.deleteOlderStatement.acquire();
				// j is bound before the transaction opens; the outer finally releases the
				// statement even when the delete throws.
				acquire.bindLong(1, j);
				try {
					DeviceSizeHistoryDao.this.database.beginTransaction();
					try {
						acquire.executeUpdateDelete();
						DeviceSizeHistoryDao.this.database.setTransactionSuccessful();
						Unit instance = Unit.INSTANCE;
						return instance;
					} finally {
						DeviceSizeHistoryDao.this.database.endTransaction();
					}
				} finally {
					DeviceSizeHistoryDao.this.deleteOlderStatement.release(acquire);
				}
			}
		}, continuation);
	}

	@Override
	public final Object update(DeviceSizeHistory obj, Continuation continuation) {
		// Runs the callable as a write on the database, suspending until it finishes.
		return CoroutinesRoom.execute(this.database, true, new UpdateDeviceSizeCallable(this, (DeviceSizeHistory) obj), continuation);
	}

	@Override
	public final Flow queryHistory(List list, long j, long j2) {
		StringBuilder newBuilder = FirebaseComponents.startBuilder("SELECT * FROM _device_size_his WHERE type IN (");
		int size = list.size();
		// An empty type list adds no placeholders, leaving an empty IN list.
		StringUtil.appendPlaceholders(newBuilder, size);
		String sql = FirebaseComponents.appendTwo(newBuilder.append(") AND upt_time >= ").append("?").append(" AND upt_time <= "), "?", " ORDER BY upt_time DESC");
		int argCount = size + 2;
		RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, argCount);
		int i = 1;
		// Binding starts at index 1 because SQLite arguments are 1-based; every element must be an
		// Integer.
		for (Integer num : (List<Integer>) list) {
			acquire.bindLong(i, num.intValue());
			i++;
		}
		acquire.bindLong(size + 1, j);
		acquire.bindLong(argCount, j2);
		// The Flow reruns the query when _device_size_his changes.
		return CoroutinesRoom.createFlow(this.database, false, new String[]{"_device_size_his"}, new StorageRecordsCallable(this, acquire));
	}

	@Override
	public final Object updateAll(List<? extends DeviceSizeHistory> list, Continuation<? super Integer> continuation) {
		// The list must be an ArrayList, or this cast throws ClassCastException.
		final ArrayList arrayList = (ArrayList) list;
		return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
			@Override
			public final Integer call() {
				DeviceSizeHistoryDao.this.database.beginTransaction();
				try {
					// Returns the total number of rows the update changed.
					int handleMultiple = DeviceSizeHistoryDao.this.updateAdapter.handleMultiple((List) arrayList);
					DeviceSizeHistoryDao.this.database.setTransactionSuccessful();
					Integer valueOf = Integer.valueOf(handleMultiple);
					return valueOf;
				} finally {
					DeviceSizeHistoryDao.this.database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public final Object getRecordsForHour(long j, Continuation continuation) {
		// Reads rows of type 0 stamped exactly at j.
		RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM _device_size_his WHERE type = ? AND upt_time = ?", 2);
		acquire.bindLong(1, 0);
		acquire.bindLong(2, j);
		// Runs outside a transaction; the signal lets coroutine cancellation stop the query.
		return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new StatsQueryCallable(this, acquire), continuation);
	}

	@Override
	public final Object insertAll(final List<? extends DeviceSizeHistory> list, Continuation<? super long[]> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable<long[]>() {
			@Override
			public final long[] call() {
				DeviceSizeHistoryDao.this.database.beginTransaction();
				long[] insertAndReturnIdsArray;
				try {
					// Ids come back in input order; a row skipped by INSERT OR IGNORE yields -1.
					insertAndReturnIdsArray = DeviceSizeHistoryDao.this.insertAdapter.insertAndReturnIdsArray(list);
					DeviceSizeHistoryDao.this.database.setTransactionSuccessful();
				} finally {
					DeviceSizeHistoryDao.this.database.endTransaction();
				}
				return insertAndReturnIdsArray;
			}
		}, continuation);
	}

	@Override
	public final Object insert(DeviceSizeHistory obj, Continuation continuation) {
		return CoroutinesRoom.execute(this.database, true, new TransactionCallable2(this, (DeviceSizeHistory) obj), continuation);
	}

	@Override
	public final Object deleteAll(List<? extends DeviceSizeHistory> list, Continuation<? super Integer> continuation) {
		throw null;
	}
}
