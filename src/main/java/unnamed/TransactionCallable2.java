/*
 * Inserts one DeviceSizeHistory through the DAO's insert adapter inside a Room transaction and
 * returns the new row id. The transaction is marked successful only after the insert returns, so
 * an exception rolls it back, and finally always ends it.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class TransactionCallable2 implements Callable {
    public final DeviceSizeHistoryDao daoHolder;
    public final DeviceSizeHistory params;

    public TransactionCallable2(DeviceSizeHistoryDao dao, DeviceSizeHistory param) {
        this.daoHolder = dao;
        this.params = param;
    }

    @Override
    public final Object call() {
        DeviceSizeHistoryDao dao = this.daoHolder;
        RoomDatabase database = dao.database;
        database.beginTransaction();
        try {
            Long l = dao.insertAdapter.insertAndReturnId(this.params);
            database.setTransactionSuccessful();
            return l;
        } finally {
            database.endTransaction();
        }
    }
}
