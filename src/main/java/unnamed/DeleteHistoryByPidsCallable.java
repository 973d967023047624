/*
 * Deletes the history rows whose pid is in the given list and returns the number of rows removed.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteHistoryByPidsCallable implements Callable {
    public final HistoryDao database;
    public final List pids;

    public DeleteHistoryByPidsCallable(HistoryDao appSizeDao,
                                      List pidIDs) {
        this.database = appSizeDao;
        this.pids = pidIDs;
    }

    @Override
    public Object call() {
        final StringBuilder stringBuilder = FirebaseComponents.startBuilder("DELETE FROM _app_size_his WHERE pid IN (");
        // One placeholder per id, so three ids give "IN (?,?,?)".
        StringUtil.appendPlaceholders(stringBuilder, pids.size());
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final HistoryDao dao = this.database;
        // The statement is compiled before the transaction opens.
        final SupportSQLiteStatement _stmt = dao.database.compileStatement(_sql);
        int _argIndex = 1;
        // Bind indexes start at 1; a null element fails when it is unboxed.
        for (Long item : (List<Long>) pids) {
            _stmt.bindLong(_argIndex, item);
            _argIndex++;
        }
        final RoomDatabase _db = dao.database;
        _db.beginTransaction();
        try {
            final Integer _result;
            _result = _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
            return _result;
        } finally {
            // setTransactionSuccessful is reached only when the delete returns; without it,
            // endTransaction rolls the delete back.
            _db.endTransaction();
        }
    }
}
