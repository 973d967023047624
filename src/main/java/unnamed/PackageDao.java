/*
 * Room data access for the _pkg table, mapping its rows to AppItem. Each read method acquires a
 * fresh RoomSQLiteQuery and runs a Callable through CoroutinesRoom.execute without a transaction
 * and with a cancellation signal; the callable walks the cursor and builds AppItem objects. Write
 * methods run inside a transaction, either through the shared insert and update adapters or
 * through separate callable classes that are given this DAO. Each method returns whatever
 * CoroutinesRoom.execute returns for the continuation it was given.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorsaza.gphone.app2sd.group.AppPkgDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class PackageDao extends AppPkgDao {
    /**
     * The database that every query and transaction below goes through.
     */
    public final RoomDatabase database;
    /**
     * Used only by sizesOf, which inserts a whole list of items with it.
     */
    public final PackageInsertAdapter insertAdapter;
    /**
     * Used only by countAll, which updates a whole list of items with it, matching rows by pid.
     */
    public final PackageUpdateAdapter updateAdapter;

    /**
     * The adapters are built on the same db, so their statements share its connection and
     * transactions.
     */
    public PackageDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new PackageInsertAdapter(db);
        new PackageDeleteAdapter(db);
        this.updateAdapter = new PackageUpdateAdapter(db);
    }

    @Override
    public final Object countPkgs(Continuation<? super Integer> completion) {
        // Each call builds its own statement. The finally block closes the cursor and then calls release
        // on the statement, whether or not reading threw.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(pid) FROM _pkg", 0);
        // The second argument, false, runs this read without a transaction. The cancellation
        // signal lets Room cancel the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor _cursor = DBUtil.query(PackageDao.this.database, _statement, false);
                try {
                    // COUNT returns one row, so the 0 fallback covers only a cursor with no first
                    // row. Rows whose pid is NULL are not counted.
                    return Integer.valueOf(_cursor.moveToFirst() ? _cursor.getInt(0) : 0);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    @Override
    public final Object getAllPkgs(Continuation<? super List<AppItem>> completion) {
        // Reads every row with no filter or ordering; an empty table gives an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM _pkg", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() {
                Cursor _cursor = DBUtil.query(PackageDao.this.database, _statement, false);
                try {
                    // Each column index is looked up by name once, before the loop. A missing
                    // column makes getColumnIndexOrThrow throw IllegalArgumentException rather
                    // than read the wrong column.
                    int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg_name");
                    int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
                    int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
                    int _cursorIndexOfVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_name");
                    int _cursorIndexOfUptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upt_time");
                    int _cursorIndexOfInsTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_time");
                    int _cursorIndexOfAiFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_flags");
                    int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
                    int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
                    // The list is sized to the row count up front, so adding rows never grows it.
                    List<AppItem> _result = new ArrayList<>(_cursor.getCount());
                    while (true) {
                        // moveToNext starts from before the first row and visits the rows in
                        // cursor order; the loop has no other exit.
                        if (!_cursor.moveToNext()) {
                            return _result;
                        }
                        String _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                        String _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        long _tmpVerCode = _cursor.getLong(_cursorIndexOfVerCode);
                        String _tmpVerName = _cursor.getString(_cursorIndexOfVerName);
                        long _tmpUptTime = _cursor.getLong(_cursorIndexOfUptTime);
                        long _tmpInsTime = _cursor.getLong(_cursorIndexOfInsTime);
                        int _tmpAiFlags = _cursor.getInt(_cursorIndexOfAiFlags);
                        // installed is stored as an integer and any nonzero value reads as true: 2
                        // gives true, 0 gives false.
                        boolean _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled) != 0;
                        long _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                        // The arguments must follow the AppItem constructor order: package name,
                        // app name, version code, version name, update time, install time, flags,
                        // installed, then pid.
                        AppItem _item = new AppItem(_tmpPkgName, _tmpAppName, _tmpVerCode, _tmpVerName, _tmpUptTime, _tmpInsTime, _tmpAiFlags, _tmpInstalled, _tmpPid);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    @Override
    public final Object countOf(AppItem o, Continuation completion) {
        AppItem item = (AppItem) o;
        // Runs CountOfCallable inside a transaction; what it does with the item is defined in that
        // class.
        return CoroutinesRoom.execute(this.database, true, new CountOfCallable(this, item), completion);
    }

    @Override
    public final Object deletePkgsByIds(ArrayList pkgs, Continuation completion) {
        // The list goes to DeletePidsCallable, which runs inside a transaction.
        return CoroutinesRoom.execute(this.database, true, new DeletePidsCallable(this, pkgs), completion);
    }

    @Override
    public final Object findPkgByName(String name, Continuation<? super AppItem> completion) {
        // The name fills the single placeholder at index 1, and LIMIT 1 caps the result at one
        // row. When several rows share a name, the query sets no order for which one comes back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM _pkg WHERE pkg_name = ? LIMIT 1", 1);
        _statement.bindString(1, name);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<AppItem>() {
            @Override
            public AppItem call() {
                AppItem _result;
                Cursor _cursor = DBUtil.query(PackageDao.this.database, _statement, false);
                try {
                    int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg_name");
                    int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
                    int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
                    int _cursorIndexOfVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_name");
                    int _cursorIndexOfUptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upt_time");
                    int _cursorIndexOfInsTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_time");
                    int _cursorIndexOfAiFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_flags");
                    int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
                    int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
                    // moveToFirst fails on an empty result, which leads to the null branch.
                    if (_cursor.moveToFirst()) {
                        String _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                        String _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        long _tmpVerCode = _cursor.getLong(_cursorIndexOfVerCode);
                        String _tmpVerName = _cursor.getString(_cursorIndexOfVerName);
                        long _tmpUptTime = _cursor.getLong(_cursorIndexOfUptTime);
                        long _tmpInsTime = _cursor.getLong(_cursorIndexOfInsTime);
                        int _tmpAiFlags = _cursor.getInt(_cursorIndexOfAiFlags);
                        boolean _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled) != 0;
                        long _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                        _result = new AppItem(_tmpPkgName, _tmpAppName, _tmpVerCode, _tmpVerName, _tmpUptTime, _tmpInsTime, _tmpAiFlags, _tmpInstalled, _tmpPid);
                    } else {
                        // No matching row gives null rather than an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    @Override
    public final Object countAll(final List<? extends AppItem> pkgs, Continuation<? super Integer> completion) {
        // Updates rather than counts: the update adapter writes each item over the row whose pid
        // equals its id and returns the number of rows changed. For example, three items of which
        // two have ids present in the table give 2.
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                PackageDao.this.database.beginTransaction();
                try {
                    int i = PackageDao.this.updateAdapter.handleMultiple(pkgs);
                    // Success is marked only after every update has run. If handleMultiple throws,
                    // this line is skipped and the whole list is rolled back.
                    PackageDao.this.database.setTransactionSuccessful();
                    return i;
                } finally {
                    // endTransaction always runs. It commits if success was marked and rolls back
                    // otherwise.
                    PackageDao.this.database.endTransaction();
                }
            }
        }, completion);
    }

    @Override
    public final Object loadPkgsToSync(Continuation<? super List<AppItem>> completion) {
        // Keeps only rows whose installed column is nonzero, the same test the readers use to set
        // installed to true.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM _pkg WHERE installed != 0", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() {
                Cursor _cursor = DBUtil.query(PackageDao.this.database, _statement, false);
                try {
                    int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg_name");
                    int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
                    int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
                    int _cursorIndexOfVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_name");
                    int _cursorIndexOfUptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upt_time");
                    int _cursorIndexOfInsTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ins_time");
                    int _cursorIndexOfAiFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_flags");
                    int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
                    int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
                    List<AppItem> _result = new ArrayList<>(_cursor.getCount());
                    while (true) {
                        if (!_cursor.moveToNext()) {
                            return _result;
                        }
                        String _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                        String _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        long _tmpVerCode = _cursor.getLong(_cursorIndexOfVerCode);
                        String _tmpVerName = _cursor.getString(_cursorIndexOfVerName);
                        long _tmpUptTime = _cursor.getLong(_cursorIndexOfUptTime);
                        long _tmpInsTime = _cursor.getLong(_cursorIndexOfInsTime);
                        int _tmpAiFlags = _cursor.getInt(_cursorIndexOfAiFlags);
                        boolean _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled) != 0;
                        long _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                        _result.add(new AppItem(_tmpPkgName, _tmpAppName, _tmpVerCode, _tmpVerName, _tmpUptTime, _tmpInsTime, _tmpAiFlags, _tmpInstalled, _tmpPid));
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    @Override
    public final Object sizesOf(final List<? extends AppItem> pkgs, Continuation<? super long[]> completion) {
        // Inserts every item in one transaction and returns one row id per item, in list order.
        // Room reports -1 for an item whose insert OR IGNORE skipped.
        return CoroutinesRoom.execute(this.database, true, new Callable<long[]>() {
            @Override
            public long[] call() {
                PackageDao.this.database.beginTransaction();
                try {
                    long[] t = PackageDao.this.insertAdapter.insertAndReturnIdsArray(pkgs);
                    PackageDao.this.database.setTransactionSuccessful();
                    return t;
                } finally {
                    // Without setTransactionSuccessful having run, this rolls back every insert
                    // made in the call.
                    PackageDao.this.database.endTransaction();
                }
            }
        }, completion);
    }

    @Override
    public final Object sizeOf(AppItem o, Continuation completion) {
        AppItem item = (AppItem) o;
        // Runs QueryCallable for the item inside a transaction.
        return CoroutinesRoom.execute(this.database, true, new QueryCallable(this, item), completion);
    }
}
