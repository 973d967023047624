/*
 * Callable that updates one DeviceSizeHistory through the DAO's update adapter inside a Room
 * transaction, returning the adapter's count.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class UpdateDeviceSizeCallable implements Callable {
    public final DeviceSizeHistoryDao dao;
    public final DeviceSizeHistory history;

    public UpdateDeviceSizeCallable(DeviceSizeHistoryDao deviceSizeHistoryDao, DeviceSizeHistory deviceSizeHistory) {
        this.dao = deviceSizeHistoryDao;
        this.history = deviceSizeHistory;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        DeviceSizeHistoryDao dao = this.dao;
        RoomDatabase database = dao.database;
        // endTransaction in finally commits only if setTransactionSuccessful was reached. An
        // exception from handle rolls the update back and propagates.
        database.beginTransaction();
        try {
            int count = dao.updateAdapter.handle(this.history);
            database.setTransactionSuccessful();
            // The count is returned boxed as an Integer.
            return count;
        } finally {
            database.endTransaction();
        }
    }
}
