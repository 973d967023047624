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
      statement.鰤(entry.pid, 1);
      long gid = entry.gid;
      statement.鰤(gid, 2);
      statement.鰤(gid, 3);
      statement.鰤(entry.pid, 4);
   }
}
