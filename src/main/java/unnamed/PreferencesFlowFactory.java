package unnamed;

import androidx.datastore.preferences.core.Preferences;

import kotlinx.coroutines.flow.Flow;

/**
 * Supplies the data flow of a PreferencesStore's DataStore.
 */
public final class PreferencesFlowFactory implements ResultSupplier<Flow<Preferences>> {
    public final PreferencesStore store;

    public PreferencesFlowFactory(PreferencesStore store) {
        this.store = store;
    }

    @Override
    public final Flow<Preferences> getResult() {
        return store.getDataStore().getData();
    }
}
