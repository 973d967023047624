/*
 * Each subclass instance serves one named preferences DataStore. The constructor builds a
 * singleton delegate whose scope runs on the IO dispatcher under a SupervisorJob, plus two lazies:
 * one yields the Context from AppSupplier, the other a flow from PreferencesFlowFactory.
 * getDataStore resolves the delegate against that Context, then, holding the registry's lock,
 * probes the registry's hash table for the name and puts the store only when no key matches.
 */
package unnamed;

import android.content.Context;

import androidx.collection.MutableScatterMap;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.core.Preferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;

/**
 * Gives one preferences DataStore per name and records it in DataStoreRegistry.dataStores when that
 * name is absent there.
 */
public abstract class PreferencesStore {
    public final String name;

    public PreferencesStore(final String a_strName) {
        name = a_strName;
        storeState = new SafeLazy<>(AppSupplier.INSTANCE);
        delegate = (PreferenceDataStoreSingletonDelegate) PreferenceDataStoreDelegateKt.preferencesDataStore(a_strName, null, new MigrationsProducer(null), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
        flowState = new SafeLazy<>(new PreferencesFlowFactory(this));
    }

    /**
     * Property metadata handed to the delegate's getValue as its KProperty argument.
     */
    public static final KProperty<Object>[] delegates = new KProperty[]{new PropertyReference1Impl(PreferencesStore.class, "m_oDataStore", "getM_oDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0)};
    public final PreferenceDataStoreSingletonDelegate delegate;
    public final SafeLazy flowState;
    public final SafeLazy storeState;

    public final DataStore<Preferences> getDataStore() {
        Context value = (Context) storeState.getValue();
        DataStore store = (DataStore) delegate.getValue(value, delegates[0]);
        MutableScatterMap<String, DataStore<Preferences>> stores = DataStoreRegistry.dataStores;
        // registers the store under this name unless the registry already holds that name
        synchronized (stores) {
            // The same spreading is applied on every lookup: the low 7 bits become hashLow,
            // compared with metadata bytes, and the higher bits pick the first group.
            int hash = (name != null ? name.hashCode() : 0) * -862048943;
            hash ^= hash << 16;
            int hashLow = hash & 0x7f;
            int mask = stores._capacity;
            int probeStart = hash >>> 7;
            int probeStep = 0;
            int index = -1;
            search:
            while (true) {
                int groupStart = probeStart & mask;
                long[] metadata = stores.metadata;
                int word = groupStart >> 3;
                int shift = (groupStart & 7) << 3;
                // Reads eight metadata bytes starting at groupStart even when they span two longs;
                // with groupStart 10 it takes word 1 shifted by 16 plus the low bytes of word 2.
                // When shift is 0 the mask is zero, which avoids a 64-bit shift that Java would
                // turn into no shift at all.
                long group = ((metadata[word + 1] << (64 - shift)) & (-(long) shift >> 63)) | (metadata[word] >>> shift);
                long matched = hashLow * 72340172838076673L ^ group;
                // Bytes of the group matching hashLow become candidate slots; each is confirmed by
                // the key comparison below, so a spurious candidate costs one equality test.
                long candidates = ~matched & (matched - 72340172838076673L) & 0x8080808080808080L;
                while (candidates != 0L) {
                    int slot = ((Long.numberOfTrailingZeros(candidates) >> 3) + groupStart) & mask;
                    if (Intrinsics.areEqual(stores.keys[slot], name)) {
                        index = slot;
                        break search;
                    }
                    candidates &= candidates - 1L;
                }
                // When this test is non-zero the loop ends with index still -1 and the name gets
                // registered; otherwise the step grows by 8 each round, so later groups start 8,
                // then 16, then 24 slots past the previous one.
                if ((group & (~group << 6) & 0x8080808080808080L) != 0L) {
                    break;
                }
                probeStep += 8;
                probeStart = groupStart + probeStep;
            }
            // Only an absent name is added, so the first store registered under a name stays in
            // the registry.
            if (index < 0) {
                stores.put(name, store);
            }
        }
        // The caller gets this instance's own store even when the registry already held another
        // one for the name.
        return store;
    }

    public final Flow<Preferences> getDataFlow() {
        return (Flow<Preferences>) flowState.getValue();
    }
}
