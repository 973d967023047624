package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Inserts one _pkgs_misc row of PkgMiscDao and returns its row id, -1 when the row is ignored.
 */
public final class InsertTask implements Callable {
    public final PkgMiscDao dao;
    public final LocaleRecord item;

    public InsertTask(PkgMiscDao dao, LocaleRecord item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final Object call() {
        RoomDatabase database = dao.database;
        // Success is marked only after the write, so a throw makes endTransaction roll it back.
        database.beginTransaction();
        try {
            Object result = dao.inserter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
