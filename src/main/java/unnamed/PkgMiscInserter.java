/*
 * Room insert adapter for _pkgs_misc. bind fills the five placeholders in the same order as the
 * column list, so locale is 1 and _id is 5. OR IGNORE leaves an existing row with a conflicting
 * key untouched.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PkgMiscInserter extends EntityInsertionAdapter {
    public PkgMiscInserter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        LocaleRecord localeRecord = (LocaleRecord) entity;
        supportSQLiteStatement.bindString(1, localeRecord.locale);
        supportSQLiteStatement.bindLong(2, localeRecord.bootCount);
        supportSQLiteStatement.bindLong(3, localeRecord.seqNum);
        supportSQLiteStatement.bindLong(4, localeRecord.uptTime);
        supportSQLiteStatement.bindLong(5, localeRecord.id);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `_pkgs_misc` " +
         "(`locale`,`boot_cnt`,`seq_num`,`upt_time`,`_id`) VALUES (?,?,?,?,?)";
    }
}
