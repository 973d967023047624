/*
 * Creates framework SQLite open helpers from the requested name and callback only, with two
 * settings forced on.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class SqliteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    public final Context context;

	public SqliteOpenHelperFactory(Context context) {
        this.context = context;
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Configuration.Builder buider = new SupportSQLiteOpenHelper.Configuration.Builder(context);
        buider.name(configuration.name);
        buider.callback(configuration.callback);

        // The database goes in the no-backup directory, and a corrupt database may be deleted so
        // it can open again.
        buider.noBackupDirectory(true);
        buider.allowDataLossOnRecovery(true);

        return new FrameworkSQLiteOpenHelperFactory().create(buider.build());
    }
}
