package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Inserts one _pkg_group row of PkgGroupDao and returns its row id, -1 when the row is ignored.
 */
public final class DeleteEntryCall implements Callable {
    public final PkgGroupDao dao;
    public final CategoryEntry item;

    public DeleteEntryCall(PkgGroupDao dao, CategoryEntry item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final Object call() {
        RoomDatabase database = dao.db;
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
