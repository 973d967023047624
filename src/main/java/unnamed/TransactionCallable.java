/*
 * Updates one app size history row through the DAO's update adapter inside a Room transaction and
 * returns the adapter's result as an Integer.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final HistoryDao dao;
    public final AppSizeHistory history;

    public TransactionCallable(HistoryDao appSizeHistoryDaoImpl, AppSizeHistory appSizeHistory) {
        this.dao = appSizeHistoryDaoImpl;
        this.history = appSizeHistory;
    }

    @Override
    public final Object call() {
        HistoryDao appSizeHistoryDaoImpl = this.dao;
        RoomDatabase database = appSizeHistoryDaoImpl.database;
        // The transaction begins before the try, so the finally block always closes a transaction
        // that was opened.
        database.beginTransaction();
        try {
            int handle = appSizeHistoryDaoImpl.updateAdapter.handle(this.history);
            // Marked successful only after the update returns; if the update throws,
            // endTransaction in finally ends the transaction without committing it.
            database.setTransactionSuccessful();
            return Integer.valueOf(handle);
        } finally {
            database.endTransaction();
        }
    }
}
