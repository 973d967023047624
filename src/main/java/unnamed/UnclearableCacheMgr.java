/*
 * Keeps, for each package, a pair of cache sizes stamped with an update time, loaded from the
 * persistent "UnclearableCacheMgr" store when the single instance is built. Entries stay valid for
 * four hours. getCachedSizes hands out only fresh entries, and only while enabled, which is read
 * from the ignore-tiny-cache preference at creation, is true. purgeExpired drops stale entries
 * from both the map and the store, and every access shown here locks on the map.
 */
package unnamed;

import android.app.AlarmManager;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;
import androidx.core.util.Pair;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final  class UnclearableCacheMgr  {

    public final NamedItem tracker;
    public final Map<String, CacheEntry> cacheEntries;
    public boolean enabled;

        /**
         * Returns true only in a 100 KiB window at or above a nonzero threshold: with
         * memClearRight 1000, the values 1000 and 103399 give true, while 999 and 103400 give
         * false; a threshold of 0 always gives false.
         */
        public static boolean shouldClear(long bytesNeeded, long memClearRight)
        {
            if (memClearRight == 0L) {
                return false;
            }
            if (bytesNeeded >= memClearRight + 100L * 1024) {
                return false;
            }
            return bytesNeeded >= memClearRight;
    }

    public static Pair<Long, Long> getCachedSizes(String pkg)
    {
        UnclearableCacheMgr mgr = Holder.INSTANCE;
        synchronized (mgr.cacheEntries) {
            if (!mgr.enabled) {
                return null;
            }
            CacheEntry entry = mgr.cacheEntries.get(pkg);
            if (entry != null) {
                // Four times AlarmManager.INTERVAL_HOUR is 14,400,000 ms; at exactly that age an
                // entry already counts as stale.
                if (System.currentTimeMillis() >= entry.updatedAt + 4 * AlarmManager.INTERVAL_HOUR ) {
                    return null;
                }
                return new Pair<>(entry.sizeLow, entry.sizeHigh);
            }
        }
        return null;
    }

    public final void purgeExpired()
    {
        synchronized (cacheEntries) {
            // Keys are collected first and removed afterwards, so the map is not changed while its
            // entry set is being iterated; null values count as expired.
            Set<String> toRemove = new MutableScatterSet<String>().asMutableSet();
            long now = System.currentTimeMillis();

            java.util.Set<Map.Entry<String, CacheEntry>> items = cacheEntries.entrySet();
            for (Map.Entry<String, CacheEntry> item : items) {
                CacheEntry entry = item.getValue();
                if (entry == null) {
                    toRemove.add(item.getKey());
                    continue;
                }
                if (now >= entry.updatedAt + 4 * AlarmManager.INTERVAL_HOUR) {
                    toRemove.add(item.getKey());
                }
            }
            if (toRemove.size() > 0) {
                MmkvStore.Editor editor = tracker.new Editor();
                java.util.Iterator<String> k = toRemove.iterator();
                while (k.hasNext()) {
                    String pkg = k.next();
                    cacheEntries.remove(pkg);
                    editor.remove(pkg);
                }
                editor.apply(true);
            }
        }
    }

        public static final class Holder  {

            /**
             * Holder class initialisation creates the instance on the first use of INSTANCE, and
             * the JVM makes that creation happen only once.
             */
            public static final UnclearableCacheMgr INSTANCE = new UnclearableCacheMgr();

        }

    public static final class CacheEntry {
        public final long sizeLow;
        public final long sizeHigh;
        public final long updatedAt;

        public CacheEntry(JSONObject jo)
            throws JSONException
        {
            this.sizeLow = jo.optLong("i", 0);
            this.sizeHigh = jo.optLong("x", 0);
            this.updatedAt = jo.optLong("u", 0);
            // Rejected when both sizes are zero or less, or when the time is 0 or missing:
            // {"i":0,"x":5,"u":7} loads, while {"i":0,"x":0,"u":7} throws.
            if ((sizeLow <= 0 && sizeHigh <= 0) || updatedAt == 0) {
                throw new JSONException("JSONObject is illegal!");
            }
        }

    }

    public UnclearableCacheMgr()
    {
        // reading this field makes sure the application class is initialised
        Random random = CoreApp.RANDOM;
        BaseApplication app = (BaseApplication) CoreApp.getInstance();
        tracker = MmkvCache.Holder.INSTANCE.getDb("UnclearableCacheMgr");
        cacheEntries = new MutableScatterMap<String, CacheEntry>().asMutableMap();
        enabled = PrefWnd.isIgnoreTinyCache(app);
        CacheEntry entry2;

        synchronized (cacheEntries) {
            cacheEntries.clear();
            java.util.Iterator<String> i = ((Iterable<String>) (Iterable) tracker.getKeys(true)).iterator();
            String key;
            JSONObject jo;
            while (i.hasNext()) {
                key = i.next();
                jo = tracker.getJsonObject(key);
                // Keys with no JSON object, or whose object CacheEntry rejects, are skipped, and
                // since they never enter the map purgeExpired does not remove them from the store.
                if (jo == null) {
                    continue;
                }
                try {
                    entry2 = new CacheEntry(jo);
                } catch (JSONException e) {
                    continue;
                }
                cacheEntries.put(key, entry2);
            }
            // This call runs inside the same lock; Java monitors are reentrant, so purgeExpired's
            // own lock on the map does not block.
            purgeExpired();
        }
    }
}
