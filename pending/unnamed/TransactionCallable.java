package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final AppSizeHistoryDaoImpl dao;
    public final AppSizeHistory history;

    public TransactionCallable(AppSizeHistoryDaoImpl appSizeHistoryDaoImpl, AppSizeHistory appSizeHistory) {
        this.dao = appSizeHistoryDaoImpl;
        this.history = appSizeHistory;
    }

    @Override
    public final Object call() {
        AppSizeHistoryDaoImpl appSizeHistoryDaoImpl = this.dao;
        RoomDatabase database = appSizeHistoryDaoImpl.__db;
        // The update and its commit share one transaction. If the handler throws, endTransaction
        // in finally runs before setTransactionSuccessful is reached, so nothing is kept.
        database.beginTransaction();
        try {
            int handle = appSizeHistoryDaoImpl.__updateAdapterOfAppSizeHistory.handle(this.history);
            database.setTransactionSuccessful();
            // Returns the count reported by the update adapter, boxed for the Callable.
            return Integer.valueOf(handle);
        } finally {
            database.endTransaction();
        }
    }
}
