package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Inserts one size history row of HistoryDao and returns its row id.
 */
public final class UpdateCallable implements Callable {
    public final HistoryDao dao;
    public final AppSizeHistory item;

    public UpdateCallable(HistoryDao dao, AppSizeHistory item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final Object call() {
        RoomDatabase database = dao.database;
        // Success is marked only after the write, so a throw makes endTransaction roll it back.
        database.beginTransaction();
        try {
            Object result = dao.insertAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
