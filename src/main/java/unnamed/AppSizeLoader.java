/*
 * Loads on-disk sizes for installed apps into the shared package-size cache. load() gathers each
 * cached entry whose code size is still negative into pendingPackages, then awaitStats() copies in
 * any stored PackageStats and drops those names from the set. If some names remain and the storage
 * check passes, awaitStats blocks on lock until a mount event wakes it; start() then does a last
 * fetch. If names still remain after the first pass, load() asks CacheSizeTask to update those
 * packages and runs awaitStats(true), which logs and clears whatever is still missing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageStats;

import androidx.collection.MutableScatterSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Random;
import java.util.Set;

public final class AppSizeLoader extends BackgroundLoader<Boolean> {
   public final Context context;
   public final PkgSizeManager cache;
   /**
    * Package names that still have no sizes; the set is synchronized, but iterating it still needs
    * its monitor, which fetchPendingStats and start hold.
    */
   public final Set<String> pendingPackages;
   /**
    * Monitor that awaitStats waits on and that onEvent(MountState) notifies.
    */
   public final Object lock;
   /**
    * Cleared at the start of each awaitStats and set by start, so start does its work at most once
    * per wait.
    */
   public boolean started;

   @SuppressLint({"HandlerLeak"})
   public AppSizeLoader(ContextWrapper wrapper) {
      super(wrapper);
      this.handler = null;
      wrapper.getPackageManager();
      this.context = wrapper.getApplicationContext();
      Random random = CoreApp.RANDOM;
      this.cache = ((CoreApp) BaseApplication.getInstance()).getPkgSizeManager();
      this.pendingPackages = Collections.synchronizedSet(new MutableScatterSet<String>().asMutableSet());
      this.lock = new Object();
   }

   /**
    * Returns at once when the first fetch empties the set; otherwise it may block until a mount
    * event ends the storage condition, then makes sure start has run.
    */
   public final void awaitStats(boolean isRetry) {
      this.fetchPendingStats();
      if(this.pendingPackages.size() == 0) {
         LogFileManager.isLogEnabled(this.context, "load pkg size: end");
         return;
      }

      LogFileManager.isLogEnabled(this.context, "load pkg size: start wait, " + this.pendingPackages.size() + " apps");
      this.started = false;
      if(StorageHelper.canSkipStorageCheck(this.context, isRetry)) {
         int mode = LifecycleHelper.busId;
         LifecycleHelper.Holder.INSTANCE.register(this);
         synchronized(this.lock) {
            // The condition is checked again after every wake, so a wake while it still holds just
            // waits again.
            while(StorageHelper.canSkipStorageCheck(this.context, isRetry)) {
               try {
                  this.lock.wait();
               } catch (InterruptedException e) {
                  // ignored; the loop checks the condition again
               }
            }
         }

         // Back-reading is turned on for the final fetch in start and turned off again below on
         // every path that reaches the end.
         CacheSizeTask.setBackReading(true);
         LifecycleHelper.Holder.INSTANCE.unregister(this);
         LogFileManager.isLogEnabled(this.context, "load pkg size: stop wait");
      }

      if(!this.started) {
         this.start(isRetry);
      }

      CacheSizeTask.setBackReading(false);
      LogFileManager.isLogEnabled(this.context, "load pkg size: end");
   }

   public final void fetchPendingStats() {
      // The whole pass holds the set's monitor, so no other thread changes the set between the
      // iteration and the removeAll.
      synchronized(this.pendingPackages) {
         CacheSizeTask.setBackReading(true);
         ArrayList<String> loaded = new ArrayList<>();
         int total = this.pendingPackages.size();
         for(String packageName : this.pendingPackages) {
            PackageStats stats = CacheSizeTask.getPackageStats(this.context, packageName);
            // A package with no stored stats stays pending for the next fetch or the retry.
            if(stats == null) {
               continue;
            }

            this.applyStats(stats);
            loaded.add(packageName);
         }

         int loadedCount = loaded.size();
         if(loadedCount > 0) {
            // Names are removed after the loop, because removing them while the for-each runs
            // would break the iterator.
            this.pendingPackages.removeAll(loaded);
            LogFileManager.isLogEnabled(this.context, "load pkg size: use cached size: " + loadedCount + "/" + total + " apps");
         }

         CacheSizeTask.setBackReading(false);
      }
   }

   public final void start(boolean isRetry) {
      if(this.started) {
         return;
      }

      this.started = true;
      this.fetchPendingStats();
      // Only the retry pass gives up: it logs every name still missing and empties the set, so
      // load ends with nothing pending.
      if(isRetry) {
         Set<String> pending = this.pendingPackages;
         synchronized(pending) {
            int count = this.pendingPackages.size();
            if(count > 0) {
               LogFileManager.isLogEnabled(this.context, "load pkg size: failed to get app size for " + count + " apps");
               for(String packageName : this.pendingPackages) {
                  LogFileManager.isLogEnabled(this.context, packageName);
               }

               LogFileManager.isLogEnabled(this.context, "load pkg size: failed to get app size end");
               this.pendingPackages.clear();
            }
         }
      }

      LogFileManager.isLogEnabled(this.context, "load pkg size: ask to stop");
   }

   public void onEvent(StorageHelper.MountState state) {
      // The notify runs as a background job; notifyAll wakes the wait loop in awaitStats, which
      // then checks the storage condition again.
      BackgroundExecutor.execute(new JsonWorker() {
         @Override
         public final void run() {
            synchronized(AppSizeLoader.this.lock) {
               AppSizeLoader.this.lock.notifyAll();
            }
         }
      });
   }

   /**
    * Storage-state events don't wake the wait; only mount events do.
    */
   public void onEvent(StorageHelper.StorageState state) {
   }

   /**
    * Stats for a package that is not in the cache are dropped.
    */
   public final void applyStats(PackageStats stats) {
      AppInfoEntry info = this.cache.getInfo(stats.packageName);
      if(info != null) {
         copyStats(stats, info);
      }
   }

   /** An entry whose sizes are not read yet takes those the last size calculation stored; true when it did. */
   public static boolean copyStoredStats(Context context, AppInfoEntry info) {
      if (info.dataSize >= 0) {
         return false;
      }
      PackageStats stats = CacheSizeTask.getPackageStats(context, info.packageName);
      if (stats == null) {
         return false;
      }
      copyStats(stats, info);
      return true;
   }

   public static void copyStats(PackageStats stats, AppInfoEntry info) {
      info.codeSize = stats.codeSize;
      info.dataSize = stats.dataSize;
      info.cacheSize = stats.cacheSize;
      // External sizes are folded together, e.g. externalCodeSize 10 plus externalObbSize 5 stores
      // 15, and externalDataSize 4 plus externalMediaSize 6 stores 10.
      info.externalCodeSize = stats.externalCodeSize + stats.externalObbSize;
      info.externalDataSize = stats.externalDataSize + stats.externalMediaSize;
      info.externalCacheSize = stats.externalCacheSize;
   }

   public final Boolean load() {
      Set<String> pending = this.pendingPackages;
      // Clearing first means each load works only on the entries it finds now.
      pending.clear();
      PkgSizeManager manager = this.cache;
      MutableScatterSet<String> missing = new MutableScatterSet<>();
      for(AppInfoEntry info : (Collection<AppInfoEntry>) manager.cache.values()) {
         // Only entries with a negative code size, i.e. not measured yet, are queued.
         if(info == null || info.codeSize >= 0L) {
            continue;
         }

         missing.add(info.packageName);
      }

      pending.addAll(missing.new SetWrapper());
      int count = pending.size();
      if(count == 0) {
         LogFileManager.isLogEnabled(this.context, "load pkg size: no apps");
         return Boolean.TRUE;
      }

      // First pass uses only stored stats; the second pass, after updatePackages, runs with
      // isRetry true so leftovers are logged and cleared.
      this.awaitStats(false);
      int remaining = pending.size();
      if(remaining != 0) {
         LogFileManager.isLogEnabled(this.context, "load pkg size: no app size for " + remaining + " apps, try again");
         CacheSizeTask.updatePackages(this.context, pending);
         this.awaitStats(true);
      }

      // The result is TRUE even when some packages never got sizes.
      return Boolean.TRUE;
   }
}
