package unnamed;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The migrations a PreferencesStore's DataStore runs when it opens: the given ones, or none for
 * null.
 */
public final class MigrationsProducer implements Function1<Context, List<DataMigration<Preferences>>> {
    public final List<DataMigration<Preferences>> migrations;

    public MigrationsProducer(List<DataMigration<Preferences>> migrations) {
        this.migrations = migrations;
    }

    @Override
    public final List<DataMigration<Preferences>> invoke(Context context) {
        return migrations != null ? migrations : CollectionsKt.<DataMigration<Preferences>>emptyList();
    }
}
