package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to table _group with columns group_name, user_created and gid. The write methods run
 * on Room's coroutine path and return through cont.
 */
public final class GroupDaoImpl extends GroupDao {
    public final RoomDatabase database;

    public final GroupInsertAdapter insertAdapter;

    public final GroupUpdateAdapter updateAdapter;

    public GroupDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        insertAdapter = new GroupInsertAdapter(database);
        new GroupDeleteAdapter(database);
        updateAdapter = new GroupUpdateAdapter(database);
    }

    @Override
    public final Object insertGroup(Object o, ns cont) {
        AppGroup gp = (AppGroup) o;
        return CoroutinesRoom.纊(database, new ScheduleTask(this, gp), cont);
    }

    /**
     * The statement declares one argument per id, bound 1-based in list order: ids [5, 9] bind 5
     * at 1 and 9 at 2. Every element must be a Number.
     */
    @Override
    public final ArrayList filterItems(List gids) {
        StringBuilder builder = FirebaseComponents.newBuilder("SELECT * FROM _group WHERE gid IN (");
        int size = gids.size();
        StringUtil.黂(size, builder);
        builder.append(")");
        String query = builder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(size, query);
        int i = 1;
        Iterator<Long> iter = gids.iterator();
        while (iter.hasNext()) {
            long value = ((Number) iter.next()).longValue();
            _statement.鰤(value, i);
            ++i;
        }
        database.鷦();

        ArrayList ret;
        final Cursor _cursor = DBUtil.纊(database, _statement, false);
        try {
            final int _cursorIndexOfName = CursorUtil.鷦(_cursor, "group_name");
            final int _cursorIndexOfUserCreated = CursorUtil.鷦(_cursor, "user_created");
            final int _cursorIndexOfGroupId = CursorUtil.鷦(_cursor, "gid");
            ret = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final boolean _tmpUserCreated;
                // user_created is stored as an int; any nonzero value reads as true.
                _tmpUserCreated = _cursor.getInt(_cursorIndexOfUserCreated) != 0 ? true : false;
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                final AppGroup _item = new AppGroup(_tmpGroupId, _tmpName, _tmpUserCreated);
                ret.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.孎();
        }

        return ret;
    }

    @Override
    public final Object deleteGroup(Object o, ns cont) {
        AppGroup gp = (AppGroup) o;
        return CoroutinesRoom.纊(database, new JobRunnable(this, gp), cont);
    }

    @Override
    public final ArrayList items() {
        // Same mapping as filterItems, but with no arguments and over every row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(0, "SELECT * FROM _group");
        database.鷦();

        ArrayList ret;
        final Cursor _cursor = DBUtil.纊(database, _statement, false);
        try {
            final int _cursorIndexOfName = CursorUtil.鷦(_cursor, "group_name");
            final int _cursorIndexOfUserCreated = CursorUtil.鷦(_cursor, "user_created");
            final int _cursorIndexOfGroupId = CursorUtil.鷦(_cursor, "gid");
            ret = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final boolean _tmpUserCreated;
                _tmpUserCreated = _cursor.getInt(_cursorIndexOfUserCreated) != 0 ? true : false;
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                final AppGroup _item = new AppGroup(_tmpGroupId, _tmpName, _tmpUserCreated);
                ret.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.孎();
        }

        return ret;
    }

    @Override
    public final Object itemByName(String name, acw cont) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.鼵(1, "SELECT * FROM _group WHERE group_name = ? LIMIT 1");
        _statement.ウ(1, name);
        final CancellationSignal _cancellationSignal = DBUtil.黂();
        return CoroutinesRoom.鷦(database, _cancellationSignal, new GroupByNameCallable(this, _statement), cont);
    }

    @Override
    public final Object insertGroups(final List<? extends AppGroup> gps,
            ns<? super long[]> cont) {
        // One transaction for the whole list. The call after the insert is reached only if the
        // insert did not throw, and the call in finally runs on every path. Returns the adapter's
        // id array.
        final Callable<long[]> callable = new Callable<long[]>() {
            @Override
            public final long[] call() {
                database.纊();

                long[] ids;
                try {
                    ids = insertAdapter.齤(gps);
                    database.鸆();
                } finally {
                    database.齤();
                }

                return ids;
            }
        };
        return CoroutinesRoom.纊(database, callable, cont);
    }

    @Override
    public final Object replaceGroups(List<? extends AppGroup> gps, ns<? super Integer> cont) {
        return RoomDatabaseKt.黂(database, new SchedulePoly(this, gps, 0), cont);
    }

    @Override
    public final Object updateGroups(final List<? extends AppGroup> gps, ns<? super Integer> cont) {
        // Same transaction pattern as insertGroups, returning the adapter's int result.
        final Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public final Integer call() {
                database.纊();

                Integer num;
                try {
                    final int _result = updateAdapter.鼵((List) gps);
                    database.鸆();
                    num = _result;
                } finally {
                    database.齤();
                }

                return num;
            }
        };
        return CoroutinesRoom.纊(database, callable, cont);
    }
}
