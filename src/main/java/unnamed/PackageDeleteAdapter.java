/*
 * A Room adapter that builds a DELETE on the _pkg table keyed by pid. Each AppItem passed to it
 * supplies its id for the single placeholder.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PackageDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public PackageDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `_pkg` WHERE `pid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // pid is the only bound value.
        statement.bindLong(1, ((AppItem) entity).id);
    }
}
