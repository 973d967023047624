package unnamed;

import android.content.Context;

import androidx.collection.MutableScatterMap;

import com.tencent.mmkv.MMKV;

/**
 * Opens the named key-value stores (one MMKV file each, in the app's "mmkv" directory) and keeps
 * one per name. A store that cannot be opened reads as empty, as MmkvStore does with no file.
 */
public final class ServiceLocator {
    public static final MutableScatterMap<String, NamedWrapper> stores = new MutableScatterMap<>();

    public static NamedWrapper getStore(Context context, String name) {
        synchronized (stores) {
            NamedWrapper store = stores.get(name);
            if (store == null) {
                // Multi-process, because the app's other processes read the same files.
                store = new NamedWrapper(MmkvManager.openStore(MMKV.MULTI_PROCESS_MODE, name, null), null);
                stores.set(name, store);
            }
            return store;
        }
    }

    /** Opens the store of this name in the given directory, outside the shared list. */
    public static NamedWrapper open(String rootDir, String name) {
        return new NamedWrapper(MmkvManager.openStore(MMKV.MULTI_PROCESS_MODE, name, rootDir), null);
    }
}
