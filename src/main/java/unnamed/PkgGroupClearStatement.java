/*
 * A shared Room statement that deletes every row of _pkg_group, compiled once and reused.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PkgGroupClearStatement extends SharedSQLiteStatement {
   public PkgGroupClearStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM _pkg_group";
   }
}
