/*
 * Inserts one AppGroup through the DAO's insert adapter inside a Room transaction and returns the
 * new row id.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class TransactionCallable3 implements Callable {
    public final GroupDaoImpl dao;
    public final AppGroup item;

    public TransactionCallable3(GroupDaoImpl dao, AppGroup appGroup) {
        this.dao = dao;
        this.item = appGroup;
    }

    @Override
    public final Object call() {
        GroupDaoImpl groupDao = dao;
        RoomDatabase roomDatabase = groupDao.database;
        roomDatabase.beginTransaction();
        try {
            Long lInsertAndReturnId = groupDao.insertAdapter.insertAndReturnId(item);
            // Marked successful only after the insert returns. If the insert throws,
            // endTransaction rolls it back.
            roomDatabase.setTransactionSuccessful();
            return lInsertAndReturnId;
        } finally {
            // Runs on both success and failure, committing or rolling back and always closing the
            // transaction.
            roomDatabase.endTransaction();
        }
    }
}
