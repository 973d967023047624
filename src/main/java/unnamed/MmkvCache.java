/*
 * Keeps one NamedItem per name, created on first request, and in the primary process runs a timed
 * trim when built. The singleton sits in Holder, so it is built on first use of Holder.INSTANCE.
 * The constructor reads timestamp "t" from entry "1", records the time on the first run and trims
 * once thirty days have passed.
 */
package unnamed;

import androidx.collection.MutableScatterMap;

public final class MmkvCache {
    /**
     * Guarded by synchronizing on the map itself in getDb.
     */
    public final MutableScatterMap<String, NamedItem> cache = new MutableScatterMap<>();

    public static final class Holder {
        public static final MmkvCache INSTANCE = new MmkvCache();
    }

    public MmkvCache() {
        // Outside the primary process, or before the application instance exists, the trim check
        // is skipped.
        if (BaseApplication.getInstance() != null && BaseApplication.getInstance().isPrimaryProcess) {
            MmkvStore db = getDb("1");
            long j = db.getLong("t");
            long currentTimeMillis = System.currentTimeMillis();
            // A read of 0 is treated as no stored timestamp: the current time is saved and no trim
            // runs.
            if (j == 0) {
                MmkvStore.Editor edit = db.new Editor();
                edit.putLong(currentTimeMillis, "t");
                edit.apply(true);
            } else if (currentTimeMillis >= j + 2592000000L) {
                // Trim the store at most once every 30 days.
                if (db.store != null) {
                    // The trim runs under the store's lock; a failure goes to reportError, and the
                    // timestamp is renewed either way.
                    synchronized (db.lock) {
                        SafeMmkvWrapper handle = db.store;
                        try {
                            handle.store.trim();
                        } catch (Throwable e) {
                            handle.reportError("Trim()", e);
                        }
                    }
                }
                MmkvStore.Editor edit2 = db.new Editor();
                edit2.putLong(currentTimeMillis, "t");
                edit2.apply(true);
            }
        }
    }

    public final NamedItem getDb(String str) {
        NamedItem namedItem;
        synchronized (this.cache) {
            NamedItem namedItem2 = this.cache.get(str);
            if (namedItem2 == null) {
                // Each new name gets a NamedItem over a store opened with the same "_comm"
                // arguments.
                namedItem2 = new NamedItem(MmkvManager.openStore(2, "_comm", null), str);
                this.cache.put(str, namedItem2);
            }
            namedItem = namedItem2;
        }
        return namedItem;
    }
}
