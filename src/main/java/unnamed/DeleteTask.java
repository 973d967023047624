package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Updates one _pkgs_misc row of PkgMiscDao and returns the number of rows changed.
 */
public final class DeleteTask implements Callable {
    public final PkgMiscDao dao;
    public final LocaleRecord item;

    public DeleteTask(PkgMiscDao dao, LocaleRecord item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final Object call() {
        RoomDatabase database = dao.database;
        // Success is marked only after the write, so a throw makes endTransaction roll it back.
        database.beginTransaction();
        try {
            Object result = dao.updater.handle(item);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
