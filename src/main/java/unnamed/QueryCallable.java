package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
	public final PackageDao repository;
	public final AppItem query;

	public QueryCallable(PackageDao repository, AppItem query) {
		this.repository = repository;
		this.query = query;
	}

	@Override
	public final Object call() {
		PackageDao repository = this.repository;
		RoomDatabase database = repository.database;
		// The insert runs in a transaction. An exception skips setTransactionSuccessful, so
		// endTransaction rolls back and the exception propagates.
		database.beginTransaction();
		Long result;
		try {
			result = repository.insertAdapter.insertAndReturnId(this.query);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return result;
	}
}
