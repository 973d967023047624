/*
 * Hands a set of package names between components through sticky events on a shared EventBus.
 * postStats removes any pending StatsRefreshEvent and posts a StatsSyncEvent. handleStats later
 * consumes that event: it writes each package's internal and external cache sizes, with a
 * timestamp, to an MmkvStore and to UnclearableCacheMgr's in-memory entries. It then replaces the
 * sync event with a StatsRefreshEvent. Packages with no positive cache size are removed from both
 * stores.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsSyncHelper {
   public static void postStats(Map<String, String> stats) {
      EventBus bus = LifecycleHelper.Holder.INSTANCE;
      StatsSyncEvent event = new StatsSyncEvent(stats);
      // Until handleStats finishes, the bus holds no StatsRefreshEvent, only the new sync event.
      bus.removeStickyEvent(StatsRefreshEvent.class);
      bus.postSticky(event);
   }

   public static void handleStats() {
      EventBus bus = LifecycleHelper.Holder.INSTANCE;
      StatsSyncEvent data = bus.getStickyEvent(StatsSyncEvent.class);
      // Without a pending sync event nothing is removed or posted, so any existing refresh event
      // stays.
      if (data == null) {
         return;
      }

      if (data.packageNames.size() > 0) {
         CoreApp app = (CoreApp) BaseApplication.getInstance();
         MmkvStore store = UnclearableCacheMgr.Holder.INSTANCE.tracker;
         MmkvStore.Editor editor = store.new Editor();
         PkgSizeManager session = app.getSession();

         for (String pkg : data.packageNames) {
            AppInfoEntry pi = session.getInfo(pkg);
            if (pi != null) {
               long internalSize = pi.cacheSize;
               long externalSize = pi.externalCacheSize;
               // A package with no positive cache size is removed rather than stored. Packages
               // that the session does not know are skipped entirely.
               if (internalSize <= 0L && externalSize <= 0L) {
                  editor.remove(pkg);
                  continue;
               }

               JSONObject json;
               try {
                  if (internalSize <= 0L && externalSize <= 0L) {
                     throw new JSONException("JSONObject is illegal!");
                  }

                  json = new JSONObject();
                  // Entries hold i (internal size), x (external size) and u (write time in ms),
                  // for example {"i":4096,"x":0,"u":...}.
                  json.put("i", internalSize);
                  json.put("x", externalSize);
                  json.put("u", System.currentTimeMillis());
               } catch (JSONException e) {
                  continue;
               }

               editor.putObject(json, pkg);
            }
         }

         UnclearableCacheMgr mgr = UnclearableCacheMgr.Holder.INSTANCE;
         // Pending editor changes are mirrored into cacheEntries under its lock. A null pending
         // value removes the package, JSON values become CacheEntry objects, and entries that fail
         // to parse are dropped silently. The editor is applied and expired entries are purged
         // while the lock is still held.
         synchronized (mgr.cacheEntries) {
            MutableScatterMap<String, Object> changes = editor.pending;
            Iterator iterator = changes.asMap().entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry entry = (Map.Entry) iterator.next();
               String pkg = (String) entry.getKey();
               Object value = entry.getValue();
               if (value == null) {
                  mgr.cacheEntries.remove(pkg);
                  continue;
               }

               if (value instanceof JSONObject) {
                  try {
                     UnclearableCacheMgr.CacheEntry ce = new UnclearableCacheMgr.CacheEntry((JSONObject) value);
                     mgr.cacheEntries.put(pkg, ce);
                  } catch (JSONException e) {
                  }
               }
            }

            editor.apply(true);
            mgr.purgeExpired();
         }

         // Cache sizes are recalculated only when the event named at least one package.
         CacheSizeTask.calcForApp(app);
      }

      // The sync event is removed even when it named no packages, and a fresh refresh event is
      // posted.
      bus.removeStickyEvent(StatsSyncEvent.class);
      bus.postSticky(new StatsRefreshEvent());
   }

   public static final class StatsSyncEvent {
      public final Set<String> packageNames;

      public StatsSyncEvent() {
         throw null;
      }

      public StatsSyncEvent(Map<String, String> packages) {
         // Only keys whose value is null or empty are kept. A map whose values are all filled
         // gives an empty set, and handleStats then skips the store update.
         this.packageNames = new MutableScatterSet<String>().asMutableSet();
         for (Map.Entry<String, String> entry : packages.entrySet()) {
            // packages without a value are the ones to refresh
            if (TextUtils.isEmpty(entry.getValue())) {
               this.packageNames.add(entry.getKey());
            }
         }
      }
   }

   public static final class StatsRefreshEvent {
   }
}
