/*
 * Room delete adapter for _pkgs_misc that removes one row by key; bind fills the single
 * placeholder with the record's id.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PkgMiscDeleter extends EntityDeletionOrUpdateAdapter {
    public PkgMiscDeleter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        supportSQLiteStatement.bindLong(1, ((LocaleRecord) entity).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `_pkgs_misc` WHERE `_id` = ?";
    }
}
