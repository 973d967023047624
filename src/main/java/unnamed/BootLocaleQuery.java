/*
 * Runs a prepared Room query and turns its first row into a LocaleRecord, or returns null when
 * there are no rows. Columns are found by name, so the query must select locale, boot_cnt,
 * seq_num, upt_time and _id; a missing column makes getColumnIndexOrThrow throw
 * IllegalArgumentException. The cursor and the statement are released in finally, so each instance
 * is meant to run once.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class BootLocaleQuery implements Callable<LocaleRecord>
{
    public final PkgMiscDao owner;
    public final RoomSQLiteQuery query;

    public BootLocaleQuery(PkgMiscDao dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.owner = dao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public LocaleRecord call()
        {
            final RoomDatabase _database = this.owner.database;
            final RoomSQLiteQuery _statement = this.query;
            // false tells DBUtil not to copy the cursor into memory, so rows are read straight
            // from the database cursor.
            final Cursor query = DBUtil.query(_database, _statement, false);
            try
                {
                    final int localeIndex = CursorUtil.getColumnIndexOrThrow(query, "locale");
                    final int bootCountIndex = CursorUtil.getColumnIndexOrThrow(query, "boot_cnt");
                    final int seqNumIndex = CursorUtil.getColumnIndexOrThrow(query, "seq_num");
                    final int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "upt_time");
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
                    final LocaleRecord localeRecord;
                    if (query.moveToFirst())
                        {
                            // Any rows after the first are ignored. The constructor takes boot
                            // count, sequence number, id, update time and locale in that order,
                            // not in column order.
                            localeRecord = new LocaleRecord(query.getInt(bootCountIndex), query.getInt(seqNumIndex), query.getInt(idIndex), query.getLong(updateTimeIndex), query.getString(localeIndex));
                        }
                    else
                        {
                            localeRecord = null;
                        }
                    return localeRecord;
                }
            finally
                {
                    query.close();
                    _statement.release();
                }
        }
}
