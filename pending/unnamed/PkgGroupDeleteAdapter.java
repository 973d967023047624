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
      statement.鰤(entry.gid, 1);
      statement.鰤(entry.pid, 2);
   }
}
