package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Updates one _group row of GroupDaoImpl and returns the number of rows changed.
 */
public final class JobRunnable implements Callable {
    public final GroupDaoImpl dao;
    public final AppGroup item;

    public JobRunnable(GroupDaoImpl dao, AppGroup item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final Object call() {
        RoomDatabase database = dao.database;
        // Success is marked only after the write, so a throw makes endTransaction roll it back.
        database.beginTransaction();
        try {
            Object result = dao.updateAdapter.handle(item);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
