/*
 * An update adapter for _pkg_group; OR ABORT aborts the statement on a constraint conflict.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PkgGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public PkgGroupUpdateAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "UPDATE OR ABORT `_pkg_group` SET `pid` = ?,`gid` = ? WHERE `gid` = ? AND `pid` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      CategoryEntry entry = (CategoryEntry) o;
      statement.bindLong(1, entry.pkgId);
      // Both values come from the same entry, e.g. pid 7 and gid 3 bind SET pid=7, gid=3 WHERE
      // gid=3 AND pid=7.
      long gid = entry.groupId;
      statement.bindLong(2, gid);
      statement.bindLong(3, gid);
      statement.bindLong(4, entry.pkgId);
   }
}
