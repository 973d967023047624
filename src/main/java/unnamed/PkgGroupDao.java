/*
 * A Room DAO for _pkg_group, a table of pid and gid pairs mapped to CategoryEntry. The list reads
 * run on the calling thread: each one first asserts that it is not inside a suspending
 * transaction, then reads the cursor into a list. Each write is wrapped in a Callable or a call
 * object and passed to CoroutinesRoom.execute with inTransaction true, and its result comes back
 * through the Continuation. The insert and update adapters and the clear statement are built once
 * in the constructor and hold the SQL.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class PkgGroupDao extends AppPkgGroupDao {
   public final RoomDatabase db;
   public final PkgGroupInsertAdapter insertAdapter;
   public final PkgGroupUpdateAdapter updateAdapter;
   /**
    * Holds the statement that empties the whole table.
    */
   public final PkgGroupClearStatement deleteAdapter;

   public PkgGroupDao(RoomDatabase database) {
      this.db = database;
      this.insertAdapter = new PkgGroupInsertAdapter(database);
      new PkgGroupDeleteAdapter(database);
      this.updateAdapter = new PkgGroupUpdateAdapter(database);
      this.deleteAdapter = new PkgGroupClearStatement(database);
   }

   @Override
   public final ArrayList getByGid(long gid) {
      // The second argument is the number of bind arguments; the query object comes from Room's
      // pool and must be released, which the finally block does.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM _pkg_group WHERE gid = ?", 1);
      query.bindLong(1, gid);
      RoomDatabase database = this.db;
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false);
      ArrayList list;
      try {
         // Columns are looked up by name, and a missing column throws before any row is read.
         int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
         int gidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gid");
         // The list is sized to the row count up front; no rows gives an empty list, never null.
         list = new ArrayList<>(cursor.getCount());
         while(cursor.moveToNext()) {
            long pid = cursor.getLong(pidIndex);
            long entryGid = cursor.getLong(gidIndex);
            list.add(new CategoryEntry(pid, entryGid));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return list;
   }

   @Override
   public final Object deleteAll(Continuation continuation) {
      ClearAllCall call = new ClearAllCall(this);
      // The true flag makes Room run ClearAllCall inside a transaction.
      return CoroutinesRoom.execute(this.db, true, call, continuation);
   }

   @Override
   public final Object insert(CategoryEntry o, Continuation callback) {
      CategoryEntry entry = (CategoryEntry) o;
      DeleteEntryCall call = new DeleteEntryCall(this, entry);
      return CoroutinesRoom.execute(this.db, true, call, callback);
   }

   @Override
   public final Object deleteByPids(List<Long> pids, Continuation<? super Integer> callback) {
      Callable deleteCall = new Callable() {
         @Override
         public final Object call() {
            StringBuilder builder = FirebaseComponents.startBuilder("DELETE FROM _pkg_group WHERE pid IN (");
            // One placeholder per pid, e.g. three pids give "pid IN (?,?,?)" bound at indexes 1 to
            // 3 in list order.
            StringUtil.appendPlaceholders(builder, pids.size());
            String sql = builder.append(")").toString();
            PkgGroupDao dao = PkgGroupDao.this;
            SupportSQLiteStatement statement = dao.db.compileStatement(sql);
            int index = 1;
            for(Long pid : pids) {
               // Each Long is unboxed here, so a null element throws NullPointerException.
               statement.bindLong(index, pid);
               index++;
            }

            RoomDatabase database = dao.db;
            database.beginTransaction();
            Integer count;
            try {
               // The number of rows deleted is returned, and the transaction commits only if the
               // delete did not throw.
               count = statement.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return count;
         }
      };
      return CoroutinesRoom.execute(this.db, true, deleteCall, callback);
   }

   @Override
   public final ArrayList getAll() {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM _pkg_group", 0);
      RoomDatabase database = this.db;
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false);
      ArrayList list;
      try {
         int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
         int gidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gid");
         list = new ArrayList<>(cursor.getCount());
         while(cursor.moveToNext()) {
            long pid = cursor.getLong(pidIndex);
            long gid = cursor.getLong(gidIndex);
            list.add(new CategoryEntry(pid, gid));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return list;
   }

   @Override
   public final Object update(CategoryEntry o, Continuation callback) {
      CategoryEntry entry = (CategoryEntry) o;
      TransactionCall call = new TransactionCall(this, entry);
      return CoroutinesRoom.execute(this.db, true, call, callback);
   }

   @Override
   public final Object insertAll(List<? extends CategoryEntry> entries, Continuation<? super long[]> callback) {
      Callable insertCall = new Callable<long[]>() {
         @Override
         public final long[] call() {
            PkgGroupDao dao = PkgGroupDao.this;
            RoomDatabase database = dao.db;
            database.beginTransaction();
            long[] ids;
            try {
               // Ids come back in the same order as entries.
               ids = dao.insertAdapter.insertAndReturnIdsArray(entries);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return ids;
         }
      };
      return CoroutinesRoom.execute(this.db, true, insertCall, callback);
   }

   @Override
   public final Object updateAll(List<? extends CategoryEntry> list, Continuation<? super Integer> callback) {
      ArrayList entries = (ArrayList) list;
      Callable updateCall = new Callable() {
         @Override
         public final Integer call() {
            PkgGroupDao dao = PkgGroupDao.this;
            RoomDatabase database = dao.db;
            database.beginTransaction();
            try {
               // handleMultiple returns the total number of rows the update changed.
               Integer count = Integer.valueOf(dao.updateAdapter.handleMultiple((List) entries));
               database.setTransactionSuccessful();
               return count;
            } finally {
               database.endTransaction();
            }
         }
      };
      return CoroutinesRoom.execute(this.db, true, updateCall, callback);
   }

   @Override
   public final Object deleteAll(List<? extends CategoryEntry> list, Continuation<? super Integer> callback) {
      throw null;
   }
}
