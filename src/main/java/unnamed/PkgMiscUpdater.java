/*
 * Room update adapter that rewrites every column of a _pkgs_misc row. The record's id is bound
 * twice, as placeholder 5 for the new _id value and as placeholder 6 for the WHERE key, so the key
 * itself keeps its value. OR ABORT makes a constraint violation abort the statement.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PkgMiscUpdater extends EntityDeletionOrUpdateAdapter {
    public PkgMiscUpdater(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        LocaleRecord localeRecord = (LocaleRecord) entity;
        supportSQLiteStatement.bindString(1, localeRecord.locale);
        supportSQLiteStatement.bindLong(2, localeRecord.bootCount);
        long seqNum = localeRecord.seqNum;
        int mask = (5 & 3);
        supportSQLiteStatement.bindLong(3, seqNum);
        supportSQLiteStatement.bindLong(4, localeRecord.uptTime);
        supportSQLiteStatement.bindLong(5, localeRecord.id);
        supportSQLiteStatement.bindLong(6, localeRecord.id);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `_pkgs_misc` SET `locale` = ?,`boot_cnt` = ?," +
         "`seq_num` = ?,`upt_time` = ?,`_id` = ? WHERE `_id` = ?";
    }
}
