/*
 * Handles a corrupted SQLite database by deleting its files. It first makes sure the shared holder
 * wraps this exact database, reusing its existing wrapper or replacing it. If the database is
 * already closed, only its own path is deleted. Otherwise it reads the attached-database list,
 * closes the wrapper, and then deletes either every listed file or, if the list could not be read,
 * the main path.
 */
package androidx.sqlite.db.framework;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

import unnamed.CommonUtils2;

public final class hzv implements DatabaseErrorHandler {
	public final SupportSQLiteOpenHelper.Callback 黂;
	public final FrameworkSQLiteOpenHelper.DBRefHolder 鷦;

	public hzv(SupportSQLiteOpenHelper.Callback callback, FrameworkSQLiteOpenHelper.DBRefHolder dBRefHolder) {
		this.黂 = callback;
		this.鷦 = dBRefHolder;
	}

	@Override
	public final void onCorruption(SQLiteDatabase sQLiteDatabase) {
		FrameworkSQLiteOpenHelper.OpenHelper.Companion.getClass();
		FrameworkSQLiteOpenHelper.DBRefHolder dBRefHolder = this.鷦;
		FrameworkSQLiteDatabase frameworkSQLiteDatabase = dBRefHolder.db;
		// The wrapper is reused only when it delegates to this same SQLiteDatabase, so the holder
		// never keeps pointing at a different connection.
		if (frameworkSQLiteDatabase == null || !CommonUtils2.objectsEqual(frameworkSQLiteDatabase.delegate, sQLiteDatabase)) {
			frameworkSQLiteDatabase = new FrameworkSQLiteDatabase(sQLiteDatabase);
			dBRefHolder.db = frameworkSQLiteDatabase;
		}
		SQLiteDatabase sQLiteDatabase2 = frameworkSQLiteDatabase.delegate;
		SupportSQLiteOpenHelper.Callback callback = this.黂;
		if (!sQLiteDatabase2.isOpen()) {
			String path = sQLiteDatabase2.getPath();
			if (path != null) {
				callback.getClass();
				SupportSQLiteOpenHelper.Callback.deleteDatabaseFile(path);
				return;
			}
			return;
		}
		List<Pair<String, String>> list = null;
		try {
			try {
				// The list has to be read while the database is still open. A SQLiteException
				// leaves it null, which makes the finally block fall back to the main path.
				list = sQLiteDatabase2.getAttachedDbs();
			} catch (SQLiteException unused) {
			}
			try {
				// keeps the IOException handler valid when close() declares no checked exception
				if (false) {
					throw (IOException) null;
				}
				frameworkSQLiteDatabase.close();
			} catch (IOException unused2) {
			}
		} finally {
			// This runs even when close throws an unchecked exception. For each entry, the second
			// element of the pair is the file path that gets deleted.
			if (list != null) {
				for (Pair<String, String> pair : list) {
					String str = (String) pair.second;
					callback.getClass();
					SupportSQLiteOpenHelper.Callback.deleteDatabaseFile(str);
				}
			} else {
				String path2 = sQLiteDatabase2.getPath();
				if (path2 != null) {
					callback.getClass();
					SupportSQLiteOpenHelper.Callback.deleteDatabaseFile(path2);
				}
			}
		}
	}
}
