/*
 * Room data access object for the _pkgs_misc table, whose rows are bound from LocaleRecord values.
 * Every method suspends through CoroutinesRoom or RoomDatabaseKt.withTransaction on the shared
 * database. Writes pass true so Room runs them in a transaction, and the list insert and list
 * update also open one explicitly. Single-row work is delegated to task objects (InsertTask,
 * DeleteTask, ApplyDispatcher, BootLocaleQuery), while list work calls the inserter and updater
 * adapters directly.
 */
package unnamed;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class PkgMiscDao extends AppPkgsMiscDao {
    public final RoomDatabase database;

    public final PkgMiscInserter inserter;

    public final PkgMiscUpdater updater;

    public PkgMiscDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        inserter = new PkgMiscInserter(roomDatabase);
        new PkgMiscDeleter(roomDatabase);
        updater = new PkgMiscUpdater(roomDatabase);
    }

    @Override
    public final Object sizeOf(LocaleRecord localeRecord, Continuation continuation3) {
        return CoroutinesRoom.execute(database, true, new InsertTask(this,
         (LocaleRecord) localeRecord), continuation3);
    }

    @Override
    public final Object loadSequence(Continuation continuation) {
        // Reads only the row whose _id is 1, so the query takes no bind arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM _pkgs_misc " +
         "WHERE _id == 1", 0);
        // Runs as a read outside a transaction, with a cancellation signal so the query can stop
        // if the coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(),
         new BootLocaleQuery(this, query), continuation);
    }

    @Override
    public final Object countOne(final LocaleRecord param, Continuation continuation) {
        return RoomDatabaseKt.withTransaction(database,
         new ApplyDispatcher(this, param, 2), continuation);
    }

    @Override
    public final Object sizesOf(final List<? extends LocaleRecord> records, Continuation<? super long[]> continuation3) {
        return CoroutinesRoom.execute(database, true, new Callable<long[]>() {
            @Override
            public long[] call() {
                // setTransactionSuccessful runs only after every insert succeeds; endTransaction
                // in finally then commits, or rolls back if an exception was thrown.
                database.beginTransaction();
                try {
                    long[] result = inserter.insertAndReturnIdsArray(records);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation3);
    }

    @Override
    public final Object countOf(LocaleRecord param, Continuation continuation3) {
        return CoroutinesRoom.execute(database, true,
         new DeleteTask(this, (LocaleRecord) param), continuation3);
    }

    @Override
    public final Object countAll(final List<? extends LocaleRecord> items, Continuation<? super Integer> continuation3) {
        // Callers must pass an ArrayList, since any other List type makes this cast throw
        // ClassCastException.
        final ArrayList itemList = (ArrayList) items;
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    // Returns the number of rows the updater changed, committed or rolled back the
                    // same way as the insert above.
                    int count = updater.handleMultiple((List) itemList);
                    database.setTransactionSuccessful();
                    return count;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation3);
    }
}
