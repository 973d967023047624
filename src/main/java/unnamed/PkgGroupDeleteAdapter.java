/*
 * An adapter that deletes one _pkg_group row matching both gid and pid.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PkgGroupDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public PkgGroupDeleteAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `_pkg_group` WHERE `gid` = ? AND `pid` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      CategoryEntry entry = (CategoryEntry) o;
      // Binding follows the placeholder order in the query, gid first and pid second, the opposite
      // of the insert adapter.
      statement.bindLong(1, entry.groupId);
      statement.bindLong(2, entry.pkgId);
   }
}
