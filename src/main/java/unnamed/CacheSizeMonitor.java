/*
 * Measures cache usage across packages and subtracts the share of ignored apps before logging the
 * total. As per-package stats arrive, the observer adds each ignored package's size to
 * ignoredSize. The final notification callback subtracts that sum, clears the static isRunning
 * flag and wakes any thread waiting on it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageStats;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheSizeMonitor {
	public static final AtomicBoolean isRunning = new AtomicBoolean(false);

	public final CacheStatsObserver statsObserver;

	public CacheSizeMonitor(final Context context) {
		statsObserver = new CacheStatsObserver(context);
	}

	public final class CacheStatsObserver extends LargeCacheCalculator {
		public long ignoredSize;

		public CacheStatsObserver(Context context) {
			super(context, true, null);
		}

		@Override
		public final boolean refreshCache(Set<String> appNames) {
			// The running total of ignored sizes starts from zero on every refresh pass.
			ignoredSize = 0;
			return super.refreshCache(null);
		}

		@Override
		public final void onGetStatsDone(String pkgName, PackageStats ps,
			long appCache, long dataSize, long extAppCache, long extDataSize) {
			if (!TextUtils.isEmpty(pkgName) && IgnoredApps.isIgnored(pkgName)) {
				// With ignoreTiny the external cache and data sizes are counted, otherwise the
				// internal ones; data is added only when includeData is set.
				long ignoredCache = ignoreTiny ? extAppCache : appCache;
				if (includeData) {
					ignoredCache += ignoreTiny ? extDataSize : dataSize;
				}
				ignoredSize += ignoredCache;
			}
			super.onGetStatsDone(pkgName, ps, appCache, dataSize, extAppCache, extDataSize);
		}

		@Override
		public final void showLargeCacheNotification(long physicalSize, long reportedSize,
		                                             long reportedCacheSize, long reportedDataSize, long reportedObbSize, long threshold) {
			super.showLargeCacheNotification(physicalSize, reportedSize, reportedCacheSize, reportedDataSize, reportedObbSize, threshold);
			isRunning.set(false);
			long cacheSize = ignoreTiny ? reportedDataSize : physicalSize;
			if (ignoredSize > 0) {
				// Clamped at zero: for example, 100 MB total with 150 MB ignored logs 0 instead of
				// -50 MB.
				if (cacheSize >= ignoredSize) {
					cacheSize -= ignoredSize;
				} else {
					cacheSize = 0;
				}
				LogFileManager.isLogEnabled(mContext, "cache checker task: total cache of ignored apps:"
					+ FormatUtils.formatFileSize(ignoredSize, 2, true, false));
			}
			LogFileManager.isLogEnabled(mContext, "cache checker srvc: cache size:"
				+ FormatUtils.formatFileSize(cacheSize, 2, true, false));
			LogFileManager.isLogEnabled(mContext, "cache checker task: stop");
			// Waiters must synchronize on isRunning itself, since notifyAll() is called on that
			// object after the flag is set to false.
			synchronized (isRunning) {
				isRunning.notifyAll();
			}
		}
	}
}
