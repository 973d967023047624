package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every _pkg_group row of PkgGroupDao in one transaction.
 */
public final class ClearAllCall implements Callable<Unit> {
    public final PkgGroupDao dao;

    public ClearAllCall(PkgGroupDao dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        RoomDatabase database = dao.db;
        SupportSQLiteStatement statement = dao.deleteAdapter.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // The shared statement goes back even when the delete throws.
            dao.deleteAdapter.release(statement);
        }
    }
}
