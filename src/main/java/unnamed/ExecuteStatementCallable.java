/*
 * Callable that runs the DAO's shared delete statement inside a Room transaction and returns Unit.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ExecuteStatementCallable implements Callable {
	public final PkgGroupDao dao;

	public ExecuteStatementCallable(PkgGroupDao pkgGroupDao) {
		this.dao = pkgGroupDao;
	}

	@Override
	public final Object call() {
		SharedSQLiteStatement sharedSQLiteStatement = this.dao.deleteAdapter;
		RoomDatabase roomDatabase = this.dao.db;
		SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
		try {
			// setTransactionSuccessful is reached only if the update returns, so an exception
			// rolls the transaction back; the statement goes back to Room's shared pool in every
			// case.
			roomDatabase.beginTransaction();
			try {
				statement.executeUpdateDelete();
				roomDatabase.setTransactionSuccessful();
				return Unit.INSTANCE;
			} finally {
				roomDatabase.endTransaction();
			}
		} finally {
			sharedSQLiteStatement.release(statement);
		}
	}
}
