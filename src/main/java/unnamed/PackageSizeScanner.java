package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import java.util.Set;

/**
 * Base of the cache size scans. CacheSizeTask2 fills packageNames and feeds one PackageStats per
 * package, either from stored stats (with a ContextHolder) or measured through
 * HistoryUtil.scanPackages. Each result is summed on the main thread and passed to
 * onGetStatsDone; the end of the run calls showLargeCacheNotification with the totals.
 */
public abstract class PackageSizeScanner implements HistoryUtil.SizeCallback {
    /** Caches up to this size count as tiny. */
    public static final long TINY_CACHE_BYTES = 102400L;

    public final Context mContext;
    public final PackageManager packageManager;
    public final ContextHolder contextHolder;
    public final Lock lock;
    public final Progress mProgress = new Progress();
    public ProgressListener mListener;
    public Set<String> packageNames;
    /** True from refreshCache until the run ends or is cancelled. */
    public volatile boolean running;
    // Totals of the run, in the order showLargeCacheNotification takes them: all cache, internal
    // cache, external cache, then the same three without tiny caches.
    public long totalBytes;
    public long appBytes;
    public long dataBytes;
    public long cacheBytes;
    public long externalBytes;
    public long obbBytes;

    /** Guards one run; scanPackages reaches the scanner through owner. */
    public static final class Lock {
        public final PackageSizeScanner owner;

        public Lock(PackageSizeScanner owner) {
            this.owner = owner;
        }
    }

    /** Packages handled so far in the current run. */
    public static final class Progress {
        public int count;
    }

    public interface ProgressListener {
        void onProgress(int current, int total);
    }

    public PackageSizeScanner(Context context, ContextHolder contextHolder) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageManager = this.mContext.getPackageManager();
        this.contextHolder = contextHolder;
        this.lock = new Lock(this);
        this.mListener = new ProgressListener() {
            @Override
            public final void onProgress(int current, int total) {
                LogFileManager.isLogEnabled(mContext, "calc cache size: " + current + "/" + total);
            }
        };
    }

    /**
     * One package's result. internalCache and externalCache are its cache sizes; the two NoTiny
     * values are the same sizes, or 0 where they are tiny.
     */
    public abstract void onGetStatsDone(String pkg, PackageStats stats, long internalCache, long externalCache,
            long internalCacheNoTiny, long externalCacheNoTiny);

    /** The end of a run, with the totals of every package it measured. */
    public abstract void showLargeCacheNotification(long cache, long internalCache, long externalCache,
            long cacheNoTiny, long internalCacheNoTiny, long externalCacheNoTiny);

    @Override
    public final void onStart(int total) {
        Dispatcher2.main.post(new CalcStartedRunnable(this, total));
    }

    @Override
    public final void onPackageSizeInfo(PackageStats stats, boolean ok) {
        if (ok && stats != null) {
            Dispatcher2.main.post(new PackageStatsRunnable(this, stats));
        }
    }

    @Override
    public final void onResult(int total, int failCount) {
        Dispatcher2.main.post(new CalcFinishedRunnable(this, total, failCount));
    }

    /** Adds one package's stats to the totals and reports them. Runs on the main thread. */
    public final void addStats(PackageStats stats) {
        long internalCache = Math.max(stats.cacheSize, 0L);
        long externalCache = Math.max(stats.externalCacheSize, 0L);
        long internalNoTiny = internalCache > TINY_CACHE_BYTES ? internalCache : 0L;
        long externalNoTiny = externalCache > TINY_CACHE_BYTES ? externalCache : 0L;
        totalBytes += internalCache + externalCache;
        appBytes += internalCache;
        dataBytes += externalCache;
        cacheBytes += internalNoTiny + externalNoTiny;
        externalBytes += internalNoTiny;
        obbBytes += externalNoTiny;
        mProgress.count++;
        onGetStatsDone(stats.packageName, stats, internalCache, externalCache, internalNoTiny, externalNoTiny);
    }

    /** Ends the run and reports its totals. Runs on the main thread. */
    public final void finishRun() {
        running = false;
        showLargeCacheNotification(totalBytes, appBytes, dataBytes, cacheBytes, externalBytes, obbBytes);
    }
}
