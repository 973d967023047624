/*
 * Deletes every _pkg row whose pid is in the given list and returns the number of rows removed,
 * running the compiled statement inside a transaction that is ended in the finally block.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeletePidsCallable implements Callable<Integer> {
    public final PackageDao dao;
    public final List pids;

    public DeletePidsCallable(final PackageDao dao, final ArrayList list) {
        this.dao = dao;
        this.pids = list;
    }

    @Override
    public final Integer call() {
        final StringBuilder stringBuilder = FirebaseComponents.startBuilder("DELETE FROM _pkg WHERE pid IN (");
        // For example three pids give IN (?,?,?), bound to indexes 1 to 3.
        StringUtil.appendPlaceholders(stringBuilder, pids.size());
        stringBuilder.append(")");
        final String string = stringBuilder.toString();
        final SupportSQLiteStatement statement = dao.database.compileStatement(string);
        int index = 1;
        // A null element throws NullPointerException when unboxed for bindLong.
        for (final Long pid : (List<Long>) pids) {
            statement.bindLong(index, pid);
            ++index;
        }
        final RoomDatabase database = dao.database;
        database.beginTransaction();
        Integer value = null;
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the change back.
            value = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return value;
        } finally {
            database.endTransaction();
        }
    }
}
