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

/**
 * Data access for the _pkg table. Every method hands its work to CoroutinesRoom along with the
 * continuation and returns whatever that call returns.
 */
public final class PackageDao extends AppPkgDao {
    public final RoomDatabase database;
    public final PackageInsertAdapter insertAdapter;
    public final PackageUpdateAdapter updateAdapter;

    public PackageDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new PackageInsertAdapter(db);
        new PackageDeleteAdapter(db);
        this.updateAdapter = new PackageUpdateAdapter(db);
    }

    @Override
    public final Object countPkgs(CoroutineContinuation<? super Integer> completion) {
        // Each call builds its own statement. The finally block closes the cursor and then calls 孎
        // on the statement, whether or not reading threw.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(0, "SELECT COUNT(pid) FROM _pkg");
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor _cursor = DBUtil.纊(PackageDao.this.database, _statement, false);
                try {
                    // An empty cursor yields 0 rather than throwing.
                    return Integer.valueOf(_cursor.moveToFirst() ? _cursor.getInt(0) : 0);
                } finally {
                    _cursor.close();
                    _statement.孎();
                }
            }
        }, completion);
    }

    @Override
    public final Object getAllPkgs(CoroutineContinuation<? super List<AppItem>> completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(0, "SELECT * FROM _pkg");
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() {
                Cursor _cursor = DBUtil.纊(PackageDao.this.database, _statement, false);
                try {
                    // Column indexes are looked up by name once, before reading rows, so column
                    // order in the table does not matter.
                    int _cursorIndexOfPkgName = CursorUtil.鷦(_cursor, "pkg_name");
                    int _cursorIndexOfAppName = CursorUtil.鷦(_cursor, "app_name");
                    int _cursorIndexOfVerCode = CursorUtil.鷦(_cursor, "ver_code");
                    int _cursorIndexOfVerName = CursorUtil.鷦(_cursor, "ver_name");
                    int _cursorIndexOfUptTime = CursorUtil.鷦(_cursor, "upt_time");
                    int _cursorIndexOfInsTime = CursorUtil.鷦(_cursor, "ins_time");
                    int _cursorIndexOfAiFlags = CursorUtil.鷦(_cursor, "ai_flags");
                    int _cursorIndexOfInstalled = CursorUtil.鷦(_cursor, "installed");
                    int _cursorIndexOfPid = CursorUtil.鷦(_cursor, "pid");
                    // Sized from the row count; with no rows the result is an empty list, never
                    // null.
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
                        // installed is stored as an integer, and any non-zero value reads as true.
                        boolean _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled) != 0;
                        long _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                        AppItem _item = new AppItem(_tmpPkgName, _tmpAppName, _tmpVerCode, _tmpVerName, _tmpUptTime, _tmpInsTime, _tmpAiFlags, _tmpInstalled, _tmpPid);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                    _statement.孎();
                }
            }
        }, completion);
    }

    @Override
    public final Object countOf(Object o, CoroutineContinuation completion) {
        AppItem item = (AppItem) o;
        return CoroutinesRoom.纊(this.database, new CountOfCallable(this, item), completion);
    }

    @Override
    public final Object insertPkgs(ArrayList pkgs, DeleteByIdsContinuation completion) {
        return CoroutinesRoom.纊(this.database, new DeletePidsCallable(this, pkgs), completion);
    }

    @Override
    public final Object findPkgByName(String name, CoroutineContinuation<? super AppItem> completion) {
        // name is bound as parameter 1. LIMIT 1 means at most one row is read, and the result is
        // null when no row has that name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(1, "SELECT * FROM _pkg WHERE pkg_name = ? LIMIT 1");
        _statement.ウ(1, name);
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new Callable<AppItem>() {
            @Override
            public AppItem call() {
                AppItem _result;
                Cursor _cursor = DBUtil.纊(PackageDao.this.database, _statement, false);
                try {
                    int _cursorIndexOfPkgName = CursorUtil.鷦(_cursor, "pkg_name");
                    int _cursorIndexOfAppName = CursorUtil.鷦(_cursor, "app_name");
                    int _cursorIndexOfVerCode = CursorUtil.鷦(_cursor, "ver_code");
                    int _cursorIndexOfVerName = CursorUtil.鷦(_cursor, "ver_name");
                    int _cursorIndexOfUptTime = CursorUtil.鷦(_cursor, "upt_time");
                    int _cursorIndexOfInsTime = CursorUtil.鷦(_cursor, "ins_time");
                    int _cursorIndexOfAiFlags = CursorUtil.鷦(_cursor, "ai_flags");
                    int _cursorIndexOfInstalled = CursorUtil.鷦(_cursor, "installed");
                    int _cursorIndexOfPid = CursorUtil.鷦(_cursor, "pid");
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
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.孎();
                }
            }
        }, completion);
    }

    @Override
    public final Object countAll(final List<? extends AppItem> pkgs, CoroutineContinuation<? super Integer> completion) {
        return CoroutinesRoom.纊(this.database, new Callable<Integer>() {
            @Override
            public Integer call() {
                PackageDao.this.database.纊();
                try {
                    int i = PackageDao.this.updateAdapter.鼵(pkgs);
                    PackageDao.this.database.鸆();
                    return i;
                } finally {
                    PackageDao.this.database.齤();
                }
            }
        }, completion);
    }

    @Override
    public final Object loadPkgsToSync(CoroutineContinuation<? super List<AppItem>> completion) {
        // Only rows whose installed value is non-zero. The adapters bind 1 or 0 for this column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(0, "SELECT * FROM _pkg WHERE installed != 0");
        return CoroutinesRoom.鷦(this.database, DBUtil.黂(), new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() {
                Cursor _cursor = DBUtil.纊(PackageDao.this.database, _statement, false);
                try {
                    int _cursorIndexOfPkgName = CursorUtil.鷦(_cursor, "pkg_name");
                    int _cursorIndexOfAppName = CursorUtil.鷦(_cursor, "app_name");
                    int _cursorIndexOfVerCode = CursorUtil.鷦(_cursor, "ver_code");
                    int _cursorIndexOfVerName = CursorUtil.鷦(_cursor, "ver_name");
                    int _cursorIndexOfUptTime = CursorUtil.鷦(_cursor, "upt_time");
                    int _cursorIndexOfInsTime = CursorUtil.鷦(_cursor, "ins_time");
                    int _cursorIndexOfAiFlags = CursorUtil.鷦(_cursor, "ai_flags");
                    int _cursorIndexOfInstalled = CursorUtil.鷦(_cursor, "installed");
                    int _cursorIndexOfPid = CursorUtil.鷦(_cursor, "pid");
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
                    _statement.孎();
                }
            }
        }, completion);
    }

    @Override
    public final Object sizesOf(final List<? extends AppItem> pkgs, CoroutineContinuation<? super long[]> completion) {
        return CoroutinesRoom.纊(this.database, new Callable<long[]>() {
            @Override
            public long[] call() {
                PackageDao.this.database.纊();
                try {
                    long[] t = PackageDao.this.insertAdapter.齤(pkgs);
                    PackageDao.this.database.鸆();
                    return t;
                } finally {
                    PackageDao.this.database.齤();
                }
            }
        }, completion);
    }

    @Override
    public final Object sizeOf(Object o, CoroutineContinuation completion) {
        AppItem item = (AppItem) o;
        return CoroutinesRoom.纊(this.database, new QueryCallable(this, item), completion);
    }
}
