/*
 * An insert adapter for _pkg_group rows; OR IGNORE makes a row that breaks a constraint be skipped
 * instead of failing the batch.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PkgGroupInsertAdapter extends EntityInsertionAdapter {
   public PkgGroupInsertAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "INSERT OR IGNORE INTO `_pkg_group` (`pid`,`gid`) VALUES (?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      CategoryEntry entry = (CategoryEntry) o;
      // pid goes to index 1 and gid to index 2, matching the column list.
      statement.bindLong(1, entry.pkgId);
      statement.bindLong(2, entry.groupId);
   }
}
