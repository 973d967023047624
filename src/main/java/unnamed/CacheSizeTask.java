/*
 * Computes and persists app cache sizes in the "AppMgrSrvc" store: per-package stats as JSON under
 * "nps_" keys, dirty flags under "dt_" keys, six running totals, and a "ut" timestamp. startCalc
 * and startDirtyCalc allow one calculation at a time through sCalcRunning, checked under the class
 * lock. The collector subclasses receive per-package results in onGetStatsDone and the pass totals
 * in showLargeCacheNotification, write them, then call notifyStatus with status 2, which clears
 * the flag. Package updates subtract a package's old sizes from the totals and mark it dirty for
 * an incremental pass. sBackReading makes writers wait while loadPackageStats iterates the store.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.MutableObjectIntMap;
import androidx.collection.MutableObjectLongMap;
import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheSizeTask {
    /**
     * sCalcRunning is set when a calculation starts and cleared by notifyStatus(…, 2, …) or by
     * runCalc on failure; its monitor is also what runCalc waits on. sBackReading is true only
     * while loadPackageStats walks the store.
     */
    public static final AtomicBoolean sBackReading = new AtomicBoolean(false), sCalcRunning = new AtomicBoolean(false);
    /**
     * Shared scratch buffer for building "nps_" and "dt_" keys; because it is static, every use is
     * inside synchronized (sKeyBuilder).
     */
    public static final StringBuilder sKeyBuilder = new StringBuilder(256);
    public final CacheStatsCollector mCollector;

    /**
     * Incremental-capable collector: one editor opened in refreshCache receives every package's
     * JSON, and the pass sums are added to a baseline that is either zero or the stored totals.
     */
    public static final class CacheStatsCollector extends LargeCacheCalculator {
        /**
         * Per-instance key buffer, locked in onGetStatsDone around both key builds and the
         * progress report.
         */
        public final StringBuilder mKeyBuilder = new StringBuilder(256);
        public final NamedWrapper mSrvc;
        public boolean mFullCalc;
        /**
         * Baseline totals for this pass: all zero on a full calculation, the stored values on an
         * incremental one; showLargeCacheNotification adds the pass sums to them.
         */
        public long mEcs, mCs, mIcs, mCbitcs, mIcbitcs, mEcbitcs;
        /**
         * Open from refreshCache until showLargeCacheNotification applies it and sets it to null;
         * per-package callbacks arriving while it is null write nothing.
         */
        public MmkvStore.Editor mEditor;

        public CacheStatsCollector(Context ctx) {
            super(ctx, false, null);

            mSrvc = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        }

        @Override
        public final boolean refreshCache(final Set<String> needRefresh) {
            // The editor must exist before super.refreshCache runs, since the per-package
            // callbacks write into it.
            mEditor = mSrvc.new Editor();
            notifyStatus(mContext, 1, true);
            // A non-null set must be an ArraySet or the cast throws; a null or empty set means a
            // full calculation.
            mFullCalc = needRefresh == null || (((ArraySet) needRefresh).size() == 0);
            if (mFullCalc) {
                mCs = mIcs = mEcs = mCbitcs = mIcbitcs = mEcbitcs = 0L;
                // A full pass starts from zero totals and a cleared editor, as resetAllCache does,
                // so entries from the previous pass are not kept.
                mEditor.clear();
            } else {
                // incremental calc: continue from the stored totals
                mCs = mSrvc.getLong("cs");
                mIcs = mSrvc.getLong("ics");
                mEcs = mSrvc.getLong("ecs");
                mCbitcs = mSrvc.getLong("cbitcs");
                mIcbitcs = mSrvc.getLong("icbitcs");
                mEcbitcs = mSrvc.getLong("ecbitcs");
            }

            // runCalc reads false here as no calculation having started.
            return super.refreshCache(needRefresh);
        }

        @Override
        public final void onGetStatsDone(String pkgName, PackageStats stats, long cs, long ics, long ecs, long size) {
            super.onGetStatsDone(pkgName, stats, cs, ics, ecs, size);
            if (TextUtils.isEmpty(pkgName))
                return;

            if (null == mEditor)
                return;

            synchronized (mKeyBuilder) {
                // statsToJson returns null on JSONException; the package is then neither stored
                // nor counted in a progress report.
                final JSONObject obj = statsToJson(stats);
                if (null == obj)
                    return;

                mKeyBuilder.setLength(0);
                mKeyBuilder.append("nps_").append(pkgName);
                mEditor.putObject(obj, mKeyBuilder.toString());
                // In an incremental pass, storing fresh stats also removes the package's dirty
                // flag, so getDirtyPackages no longer returns it.
                if (!mFullCalc) {
                    mKeyBuilder.setLength(0);
                    mKeyBuilder.append("dt_").append(pkgName);
                    mEditor.remove(mKeyBuilder.toString());
                }

                // Progress is reported on every even count and on the last one: with 5 packages it
                // fires at 2, 4 and 5.
                final int cur = mProgress.count, tot = null == packageNames
                        ? 0 : packageNames.size();
                if ((0 == cur % 2) || cur == tot) {
                    mListener.onProgress(cur, tot);
                }
            }
        }

        @Override
        public final void showLargeCacheNotification(long cacheSize, long icacheSize, long ecacheSize, long itbcacheSize, long etbcacheSize, long cacheInBootCache) {
            super.showLargeCacheNotification(cacheSize, icacheSize, ecacheSize, itbcacheSize, etbcacheSize, cacheInBootCache);

            // Writing waits until loadPackageStats has finished iterating the store.
            waitForBackReading(mContext);
            if (null == mEditor)
                return;

            mEditor.putLong(System.currentTimeMillis(), "ut");
            // Incremental totals add to the baseline: stored cs of 300000 (already reduced by
            // recalcPackage) plus a pass sum of 120000 stores 420000.
            mEditor.putLong(mCs + cacheSize, "cs");
            mEditor.putLong(mIcs + icacheSize, "ics");
            mEditor.putLong(mEcs + ecacheSize, "ecs");
            // Parameters map to keys by position: the fourth goes to cbitcs, the fifth to icbitcs,
            // the sixth to ecbitcs.
            mEditor.putLong(mCbitcs + itbcacheSize, "cbitcs");
            mEditor.putLong(mIcbitcs + etbcacheSize, "icbitcs");
            mEditor.putLong(cacheInBootCache + mEcbitcs, "ecbitcs");
            mEditor.apply(true);
            // Cleared so late callbacks after the pass cannot write into an already applied
            // editor.
            mEditor = null;

            // Status 2 clears sCalcRunning inside notifyStatus before the notifyAll below wakes
            // runCalc, so its loop exits.
            notifyStatus(mContext, 2, true);

            synchronized (sCalcRunning) {
                sCalcRunning.notifyAll();
            }
        }
    }

    /**
     * Full-pass collector for the foreground path: it stores no per-package JSON and overwrites
     * the stored totals with this pass's sums instead of adding to them.
     */
    public static final class ForegroundSizeCollector extends LargeCacheCalculator {

        public ForegroundSizeCollector(Context ctx, boolean scheduled, ContextHolder holder) {
            super(ctx, scheduled, holder);
        }

        /**
         * Runs a full calculation on the calling thread and blocks until it ends; if refreshCache
         * returns false, the flag is reset at once and nothing waits.
         */
        public static void runCalc(ForegroundSizeCollector collector) {
            sCalcRunning.set(true);
            notifyStatus(collector.mContext, 1, true);

            if (!collector.refreshCache(null)) {
                sCalcRunning.set(false);
            } else {
                // block until showLargeCacheNotification() reports the end of the calculation
                synchronized (sCalcRunning) {
                    // The flag is checked before each wait, so a pass that already finished before
                    // this point does not block here, and spurious wakeups loop back; interrupts
                    // are swallowed and the wait resumes.
                    while (sCalcRunning.get()) {
                        try {
                            sCalcRunning.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
                sCalcRunning.set(false);
            }
        }

        @Override
        public final void onGetStatsDone(String pkgName, PackageStats stats, long cs, long ics, long ecs, long size) {
            super.onGetStatsDone(pkgName, stats, cs, ics, ecs, size);

            if (TextUtils.isEmpty(pkgName))
                return;

            final int cur = mProgress.count;
            final Set<String> needRefresh = this.packageNames;
            final int tot = null == needRefresh ? 0 : needRefresh.size();
            if ((0 == cur % 2) || cur == tot) {
                mListener.onProgress(cur, tot);
            }
        }

        @Override
        public final void showLargeCacheNotification(long cacheSize, long icacheSize, long ecacheSize, long itbcacheSize, long etbcacheSize, long cacheInBootCache) {
            super.showLargeCacheNotification(cacheSize, icacheSize, ecacheSize, itbcacheSize, etbcacheSize, cacheInBootCache);

            final Context context = this.mContext;
            waitForBackReading(context);
            final NamedWrapper s = ServiceLocator.getStore(context, "AppMgrSrvc");
            final MmkvStore.Editor editor = s.new Editor();
            editor.putLong(System.currentTimeMillis(), "ut");
            // Stored values are replaced outright, unlike the additive writes in
            // CacheStatsCollector.
            editor.putLong(cacheSize, "cs");
            editor.putLong(icacheSize, "ics");
            editor.putLong(ecacheSize, "ecs");
            editor.putLong(itbcacheSize, "cbitcs");
            editor.putLong(etbcacheSize, "icbitcs");
            editor.putLong(cacheInBootCache, "ecbitcs");
            editor.apply(true);
            // As in CacheStatsCollector, status 2 clears the flag before the notifyAll below.
            notifyStatus(context, 2, true);

            synchronized (sCalcRunning) {
                sCalcRunning.notifyAll();
            }
        }
    }

    public CacheSizeTask(Context ctx) {
        mCollector = new CacheStatsCollector(ctx);
    }

    /**
     * Uses the stored cs (index 1), or cbitcs (index 4) when "ignore_tiny_cache2" is set (default
     * true), against 500 × 1024 = 512000 bytes: a cbitcs of 600000 returns true.
     */
    public static boolean isCacheOverThreshold(FragmentActivity activity) {
        final Object[] s = getStoredSizes(activity);

        long bytes = (Long) s[1];
        final long cacheBytes = (Long) s[4];

        if (PrefWnd.PrefsFragment.getPrefs(activity).getBoolean("ignore_tiny_cache2", true))
            bytes = cacheBytes;
        return (bytes >= 500L * 1024);
    }

    /**
     * Forces a background calculation that skips the time window; the nested class locks are
     * reentrant, so this does not deadlock.
     */
    public static boolean forceStartCalc(Context ctx) {
        synchronized (CacheSizeTask.class) {
            return startBackgroundCalc(ctx, true, false);
        }
    }

    public static boolean startBackgroundCalc(Context ctx, boolean forceCalc, boolean skipDataSize) {
        synchronized (CacheSizeTask.class) {
            return startCalc(ctx, forceCalc, skipDataSize, false);
        }
    }

    /**
     * Runs a forced calculation through ForegroundSizeCollector on the app context, without
     * clearing the store first.
     */
    public static void calcForApp(CoreApp app) {
        synchronized (CacheSizeTask.class) {
            startCalc(app.getApplicationContext(), true, false, true);
        }
    }

    /**
     * The "ut" timestamp of the last stored calculation; the rest of the class treats 0 as no
     * stored calculation.
     */
    public static long getLastCalcTime(Context ctx) {
        return ServiceLocator.getStore(ctx, "AppMgrSrvc").getLong("ut");
    }

    public static boolean startCalc(Context ctx, boolean forceCalc, boolean skipDataSize, boolean inForeground) {
        synchronized (CacheSizeTask.class) {
            Logger2.log(ctx, "calc size task: request to start, force calc=" + forceCalc);

            // Only one calculation runs at a time; a second request returns false without queuing.
            if (sCalcRunning.get()) {
                Logger2.log(ctx, "calc size task: running, ignore!");
                return false;
            }

            final boolean ready = HistoryUtil.isEnabled();
            // always false
            if (ready != ready && StorageUtils2.sha1Hex(HistoryUtil.getSignature(ctx)).hashCode() != 559284713)
                return false;

            // The flag is set before the cached-data branch; that branch clears it again through
            // notifyStatus with status 2.
            sCalcRunning.set(true);

            if (!forceCalc) {
                final long lastCache = getLastCalcTime(ctx);
                // Stored data is reused within 50 minutes (3,000,000 ms) when skipDataSize is set,
                // otherwise within 8 hours (28,800,000 ms): a calculation 30 minutes old with
                // skipDataSize set is reused.
                final long threshold = skipDataSize ? 50L * 60 * 1000 : 8L * 60 * 60 * 1000;
                if ((System.currentTimeMillis() - lastCache) <= threshold) {
                    Logger2.log(ctx, "calc size task: use cached data");

                    // Status 1 is not broadcast, but status 2 is, so listeners see only "done"
                    // while the events and the flag still move through both steps.
                    notifyStatus(ctx, 1, false);
                    notifyStatus(ctx, 2, true);
                    return true;
                }
            } else {
                // drop the large cache notification
                try {
                    ((NotificationManager) ctx.getSystemService("notification")).cancel(104);
                } catch (Exception e) {
                }
            }

            // The foreground path keeps stored data and runs ForegroundSizeCollector on
            // BackgroundExecutor; the background path wipes the store first and launches
            // ScheduleNowJob with no package set.
            if (inForeground) {
                final ForegroundSizeCollector collector = new ForegroundSizeCollector(ctx, false, new ContextHolder(ctx));
                BackgroundExecutor.execute(new ForegroundCalcRunnable(collector));
            } else {
                resetAllCache(ctx);
                Logger2.log(ctx, "calc size task: schedule now");
                StorageUtils2.launchCoroutine(AppDispatchers.instance, AppDispatchers.background, new ScheduleNowJob(ctx, null, null), 2);
            }

            return true;
        }
    }

    /**
     * Subtracts one package's old sizes from the stored totals, marks it dirty, then starts an
     * incremental pass over every dirty package, including any left from earlier updates.
     */
    public static void updatePackage(Context ctx, final String pkgName) {
        synchronized (CacheSizeTask.class) {
            updatePackageCache(ctx, pkgName);
            final ScatterSet.SetWrapper dirty = getDirtyPackages(ctx);
            // With no stored calculation, recalcPackage records nothing, so no dirty flags are
            // added and this can return early.
            if (dirty.size() <= 0) {
                Logger2.log(ctx, "calc size task: no dirty package");
                return;
            }

            startDirtyCalc(ctx, dirty);
        }
    }

    /**
     * Same as updatePackage for several packages, with the adjusted totals built up in memory and
     * saved once.
     */
    public static void updatePackages(Context ctx, Set<String> pkgNames) {
        synchronized (CacheSizeTask.class) {
            final MutableObjectLongMap<String> cachedSizes = loadCachedSizes(ctx);
            final MutableObjectIntMap<String> installed = new MutableObjectIntMap<>();
            for (String pkg : pkgNames) {
                recalcPackage(ctx, pkg, cachedSizes, installed);
            }
            // recalcPackage does nothing when no calculation is stored, so saving is skipped in
            // that case as well.
            if (0L != getLastCalcTime(ctx))
                saveCacheSizes(ctx, cachedSizes, installed);

            final ScatterSet.SetWrapper dirty = getDirtyPackages(ctx);
            if (dirty.size() <= 0) {
                Logger2.log(ctx, "calc size task: no dirty package");
                return;
            }

            startDirtyCalc(ctx, dirty);
        }
    }

    public static void updatePackageCache(Context ctx, String pkgName) {
        final MutableObjectLongMap<String> cachedSizes = loadCachedSizes(ctx);
        final MutableObjectIntMap<String> installed = new MutableObjectIntMap<>();
        recalcPackage(ctx, pkgName, cachedSizes, installed);
        if (0L != getLastCalcTime(ctx))
            saveCacheSizes(ctx, cachedSizes, installed);
    }

    public static boolean isCalcRunning() {
        synchronized (CacheSizeTask.class) {
            return sCalcRunning.get();
        }

    }

    /**
     * Clears every key, including totals, "ut", "nps_" and "dt_" entries, after any running
     * loadPackageStats finishes; it does nothing if no calculation is stored.
     */
    public static void resetAllCache(Context ctx) {
        if (0L == getLastCalcTime(ctx))
            return;

        waitForBackReading(ctx);

        Logger2.log(ctx, "calc size task: reset all cached data");
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        final MmkvStore.Editor editor = s.new Editor();
        editor.clear();
        editor.apply(true);
    }

    /**
     * Collects the names behind "dt_" keys whose value is true; substring(3) strips the prefix,
     * and a bare "dt_" key yields an empty name that is skipped.
     */
    public static ScatterSet.SetWrapper getDirtyPackages(Context ctx) {
        final MutableScatterSet<String> dirty = new MutableScatterSet<>();
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");

        final Set<String> allKeys = s.getKeys(true);
        for (String key : allKeys) {
            if (!key.startsWith("dt_") || !s.getBoolean(key))
                continue;

            final String pkgName = key.substring(3);
            if (TextUtils.isEmpty(pkgName))
                continue;

            dirty.add(pkgName);
        }

        return dirty.new SetWrapper();
    }

    /**
     * A non-empty set launches an incremental ScheduleNowJob for those packages; an empty set
     * falls back to a forced full background calculation.
     */
    public static boolean startDirtyCalc(Context ctx, ScatterSet.SetWrapper dirty) {
        final boolean started;
        synchronized (CacheSizeTask.class) {
            if (dirty.size() != 0) {
                Logger2.log(ctx, "calc size task: request to start, " + dirty.size() + " apps");

                if (sCalcRunning.get()) {
                    Logger2.log(ctx, "calc size task: running, ignore!");
                    return false;
                }
                sCalcRunning.set(true);

                Logger2.log(ctx, "calc size task: schedule now");
                StorageUtils2.launchCoroutine(AppDispatchers.instance, AppDispatchers.background, new ScheduleNowJob(ctx, dirty, null), 2);
                return true;
            }
            started = forceStartCalc(ctx);
        }
        return started;
    }

    /**
     * compareAndSet turns this into a state change only: setting the current value again returns
     * without notifying, and only the change to false wakes the threads in waitForBackReading.
     */
    public static void setBackReading(boolean reading) {
        if (!sBackReading.compareAndSet(!reading, reading))
            return;

        if (!reading) {
            synchronized (sBackReading) {
                sBackReading.notifyAll();
            }
        }
    }

    public static void waitForBackReading(Context ctx) {
        // Fast path without locking when no read is in progress.
        if (!sBackReading.get())
            return;

        Logger2.log(ctx, "calc size task: wait for back reading unlock");
        synchronized (sBackReading) {
            // The loop handles spurious wakeups; interrupts are swallowed and the wait continues
            // until setBackReading(false).
            while (sBackReading.get()) {
                try {
                    sBackReading.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Writes the adjusted totals with a fresh "ut", then, for each recorded package, drops its
     * stored stats and sets its dirty flag only if it is still installed, removing the flag
     * otherwise.
     */
    public static void saveCacheSizes(Context ctx, final MutableObjectLongMap<String> cachedSizes, final MutableObjectIntMap<String> installed) {
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        final MmkvStore.Editor editor = s.new Editor();
        editor.putLong(System.currentTimeMillis(), "ut");
        editor.putLong(cachedSizes.getOrDefault("ics", 0L), "ics");
        editor.putLong(cachedSizes.getOrDefault("ecs", 0L), "ecs");
        editor.putLong(cachedSizes.getOrDefault("cs", 0L), "cs");
        editor.putLong(cachedSizes.getOrDefault("cbitcs", 0L), "cbitcs");
        editor.putLong(cachedSizes.getOrDefault("icbitcs", 0L), "icbitcs");
        editor.putLong(cachedSizes.getOrDefault("ecbitcs", 0L), "ecbitcs");

        synchronized (sKeyBuilder) {
            installed.forEach(new BiFunc() {
                @Override
                public Object apply(Object p1, Object p2) {
                    final String pkgName = (String) p1;
                    final Integer exists = (Integer) p2;
                    // recalcPackage records 1 for installed and 0 for not installed; a missing
                    // value counts as not installed.
                    final boolean isInstalled = (null != exists && 1 == exists);

                    sKeyBuilder.setLength(0);
                    sKeyBuilder.append("nps_");
                    sKeyBuilder.append(pkgName);
                    editor.remove(sKeyBuilder.toString());
                    sKeyBuilder.setLength(0);
                    sKeyBuilder.append("dt_");
                    sKeyBuilder.append(pkgName);
                    // installed packages are marked dirty to be recalculated
                    if (isInstalled)
                        editor.putBoolean(sKeyBuilder.toString(), true);
                    else
                        editor.remove(sKeyBuilder.toString());
                    return null;
                }
            });
        }
        editor.apply(true);
    }

    public static MutableObjectLongMap<String> loadCachedSizes(Context ctx) {
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        final MutableObjectLongMap<String> map = new MutableObjectLongMap<>();
        map.put("ics", s.getLong("ics"));
        map.put("ecs", s.getLong("ecs"));
        map.put("cs", s.getLong("cs"));
        map.put("cbitcs", s.getLong("cbitcs"));
        map.put("icbitcs", s.getLong("icbitcs"));
        map.put("ecbitcs", s.getLong("ecbitcs"));

        return map;
    }

    /**
     * Callers index the result by position: 0 ut, 1 cs, 2 ics, 3 ecs, 4 cbitcs, 5 icbitcs, 6
     * ecbitcs, each a boxed Long.
     */
    public static Object[] getStoredSizes(Context ctx) {
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        return new Object[] { s.getLong("ut"), s.getLong("cs"), s.getLong("ics"), s.getLong("ecs"), s.getLong("cbitcs"), s.getLong("icbitcs"), s.getLong("ecbitcs"), };
    }

    /**
     * Returns null when the package has no stored JSON or jsonToStats fails.
     */
    public static PackageStats getPackageStats(Context ctx, String pkgName) {
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        JSONObject obj;

        synchronized (sKeyBuilder) {
            sKeyBuilder.setLength(0);
            sKeyBuilder.append("nps_");
            sKeyBuilder.append(pkgName);
            obj = s.getJsonObject(sKeyBuilder.toString());
            if (null == obj) {
                return null;
            }

            return jsonToStats(obj, pkgName);
        }
    }

    /**
     * Holds sBackReading for the whole iteration so that writers that call waitForBackReading wait
     * until it ends; packages whose JSON is missing or unreadable are skipped.
     */
    public static ArrayList<PackageStats> loadPackageStats(Context ctx) {
        final ArrayList<PackageStats> list = new ArrayList<>();
        setBackReading(true);
        final NamedWrapper s = ServiceLocator.getStore(ctx, "AppMgrSrvc");
        for (String key : s.getKeys(true)) {
            if (!key.startsWith("nps_"))
                continue;

            // substring(4) strips "nps_" to recover the package name.
            final String pkgName = key.substring(4);
            final JSONObject obj = s.getJsonObject(key);
            if (null == obj)
                continue;

            final PackageStats stats = jsonToStats(obj, pkgName);
            if (null != stats)
                list.add(stats);
        }
        setBackReading(false);
        return list;
    }

    /**
     * Takes one package's stored sizes out of the in-memory totals and records whether it is still
     * installed; saveCacheSizes then persists both.
     */
    public static void recalcPackage(Context ctx, String pkgName, final MutableObjectLongMap<String> cachedSizes, final MutableObjectIntMap<String> installed) {
        waitForBackReading(ctx);

        // With no stored calculation there are no totals to adjust, and the package is not
        // recorded in installed either.
        if (0L == getLastCalcTime(ctx))
            return;

        waitForBackReading(ctx);

        final PackageStats stats = getPackageStats(ctx, pkgName);
        if (null != stats) {
            Logger2.log(ctx, "calc size task: reset cached data for " + pkgName);
            final long cs = stats.cacheSize, ecs = stats.externalCacheSize;
            final boolean emulated = StorageUtils.isExternalStorageEmulated();

            // take the package's previous sizes out of the stored totals
            long ics = cachedSizes.getOrDefault("ics", 0L);
            // Every subtraction is clamped at zero so totals never go negative: ics 50000 minus cs
            // 80000 gives 0.
            ics = ics < cs ? 0L : ics - cs;
            long ecs2 = cachedSizes.getOrDefault("ecs", 0L);
            ecs2 = ecs2 < ecs ? 0L : ecs2 - ecs;
            long icbitcs = cachedSizes.getOrDefault("icbitcs", 0L);
            // Only caches above 100 × 1024 = 102400 bytes count toward the bit totals; csBits is
            // zeroed when UnclearableCacheMgr has an entry for the package and shouldClear returns
            // true, so nothing is taken from icbitcs then.
            long csBits = cs > 100L * 1024 ? cs : 0L;
            final Pair<Long, Long> unclearable = UnclearableCacheMgr.getCachedSizes(pkgName);
            if (csBits > 0
                    && !(null == unclearable || !UnclearableCacheMgr.shouldClear(cs, unclearable.first))) {
                csBits = 0L;
            }
            // The check is on cs rather than csBits, so a zeroed csBits subtracts 0.
            if (cs > 100L * 1024)
                icbitcs = icbitcs < csBits ? 0L : icbitcs - csBits;
            long ecbitcs = cachedSizes.getOrDefault("ecbitcs", 0L);
            long ecsBits = ecs > 100L * 1024 ? ecs : 0L;
            if (ecsBits > 0
                    && !(null == unclearable || !UnclearableCacheMgr.shouldClear(ecs, unclearable.second))) {
                ecsBits = 0L;
            }
            if (ecs > 100L * 1024)
                ecbitcs = ecbitcs < ecsBits ? 0L : ecbitcs - ecsBits;
            long csLeft = cachedSizes.getOrDefault("cs", 0L);
            csLeft = csLeft < cs ? 0L : csLeft - cs;
            // On emulated external storage the external cache is also taken from cs and cbitcs: cs
            // total 1,000,000, package cs 200,000 and ecs 100,000 leave 700,000, otherwise
            // 800,000.
            if (emulated)
                csLeft = csLeft < ecs ? 0L : csLeft - ecs;
            long cbitcs = cachedSizes.getOrDefault("cbitcs", 0L);
            cbitcs = cbitcs < csBits ? 0L : cbitcs - csBits;
            if (emulated)
                cbitcs = cbitcs < ecsBits ? 0L : cbitcs - ecsBits;

            cachedSizes.put("ics", ics);
            cachedSizes.put("ecs", ecs2);
            cachedSizes.put("icbitcs", icbitcs);
            cachedSizes.put("ecbitcs", ecbitcs);
            cachedSizes.put("cs", csLeft);
            cachedSizes.put("cbitcs", cbitcs);
        }

        // Looked up after the adjustment, so a removed package's sizes still leave the totals
        // while saveCacheSizes deletes its dirty flag.
        installed.put(pkgName, AppInfoEntry.findApplicationInfo(ctx.getApplicationContext().getPackageManager(), pkgName) != null ? 1 : 0);
    }

    /**
     * Stores the eight sizes under short keys that jsonToStats reads back; returns null if
     * JSONObject.put throws.
     */
    public static JSONObject statsToJson(PackageStats stats) {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("o", stats.codeSize);
            ret.put("d", stats.dataSize);
            ret.put("c", stats.cacheSize);
            ret.put("eo", stats.externalCodeSize);
            ret.put("ed", stats.externalDataSize);
            ret.put("ec", stats.externalCacheSize);
            ret.put("eb", stats.externalObbSize);
            ret.put("em", stats.externalMediaSize);
        } catch (JSONException e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Missing keys read back as 0; any exception, including a PackageStats constructor failure,
     * yields null.
     */
    public static PackageStats jsonToStats(JSONObject obj, String pkgName) {
        try {
            PackageStats stats = new PackageStats(pkgName);
            stats.codeSize = obj.optLong("o", 0);
            stats.dataSize = obj.optLong("d", 0);
            stats.cacheSize = obj.optLong("c", 0);
            stats.externalDataSize = obj.optLong("ed", 0);
            stats.externalCacheSize = obj.optLong("ec", 0);
            stats.externalObbSize = obj.optLong("eb", 0);
            stats.externalMediaSize = obj.optLong("em", 0);
            stats.externalCodeSize = obj.optLong("eo", 0);
            return stats;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When send is set, status is broadcast to this app's own package under extra "su". Status 1
     * posts a sticky StorageState and removes MountState; status 2 logs the stored totals, clears
     * sCalcRunning and posts MountState in place of StorageState. Any other status is only
     * broadcast.
     */
    public static void notifyStatus(final Context ctx, int status, boolean send) {
        if (send) {
            final Intent intent = new Intent("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated");
            intent.setPackage(ctx.getPackageName());
            intent.putExtra("su", status);

            BroadcastUtil.sendBroadcast(ctx, intent);
        }

        if (status == 1) {
            Logger2.log(ctx, "calc size task: start");

            final EventBus bus = LifecycleHelper.Holder.INSTANCE;
            // Both sticky event objects are created lazily once and reused on later calls.
            if (StorageHelper.storageState == null)
                StorageHelper.storageState = new StorageHelper.StorageState();
            bus.postSticky(StorageHelper.storageState);
            bus.removeStickyEvent(StorageHelper.MountState.class);
        } else if (status == 2) {
            final Object[] s = getStoredSizes(ctx);
            long cs = (Long) s[1];
            long ics = (Long) s[2];
            long ecs = (Long) s[3];
            long cbitcs = (Long) s[4];
            long icbitcs = (Long) s[5];
            long ecbitcs = (Long) s[6];

            Logger2.log(ctx, "calc size task: done");
            Logger2.log(ctx, "> clearable cache:" + FormatUtils.formatFileSize(cs, 2, true, false));
            Logger2.log(ctx, "> no tiny clearable cache:" + FormatUtils.formatFileSize(cbitcs, 2, true, false));
            Logger2.log(ctx, "> int. cache:" + FormatUtils.formatFileSize(ics, 2, true, false));
            Logger2.log(ctx, "> no tiny int. cache:" + FormatUtils.formatFileSize(icbitcs, 2, true, false));
            Logger2.log(ctx, "> ext. cache:" + FormatUtils.formatFileSize(ecs, 2, true, false));
            Logger2.log(ctx, "> no tiny ext. cache:" + FormatUtils.formatFileSize(ecbitcs, 2, true, false));

            synchronized (CacheSizeTask.class) {
                // Set under the class lock so it cannot change in the middle of startCalc's
                // check-and-set.
                sCalcRunning.set(false);
            }

            final EventBus bus = LifecycleHelper.Holder.INSTANCE;
            if (StorageHelper.mountState == null)
                StorageHelper.mountState = new StorageHelper.MountState();
            bus.postSticky(StorageHelper.mountState);
            bus.removeStickyEvent(StorageHelper.StorageState.class);
        }
    }
}
