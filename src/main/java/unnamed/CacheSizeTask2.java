/*
 * Background worker that fills the shared scanner's package list and then measures every package
 * in it. It zeroes the scanner's totals and then does the rest under the scanner's lock, so two
 * runs cannot rebuild packageNames at the same time. With a context holder, each package is
 * measured here and the results are posted to the main thread between a start post and a finish
 * post. Without one, the whole set goes to a bulk scan. onCancel clears the scanner's running
 * flag.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageStats;

import androidx.collection.ArraySet;
import androidx.collection.MutableScatterSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Measures storage for a set of packages into the shared PackageSizeScanner. A null or empty set means
 * every installed app, minus the exclusions on Android 10 and later.
 */
public final class CacheSizeTask2 extends JsonWorker {
	public final PackageSizeScanner cacheHolder;
	public final Set targetPackages;

	public CacheSizeTask2(PackageSizeScanner cacheHolder, ArraySet set) {
		this.cacheHolder = cacheHolder;
		this.targetPackages = set;
	}

	@Override
	public final void onCancel() {
		this.cacheHolder.running = false;
	}

	@Override
	public final void run() {
		PackageSizeScanner cacheState = this.cacheHolder;
		Set set = this.targetPackages;
		// Each run restarts the shared totals from zero.
		cacheState.totalBytes = 0L;
		cacheState.appBytes = 0L;
		cacheState.dataBytes = 0L;
		cacheState.cacheBytes = 0L;
		cacheState.externalBytes = 0L;
		cacheState.obbBytes = 0L;
		PackageSizeScanner.Lock lock = cacheState.lock;
		synchronized (lock) {
			List<ApplicationInfo> installedApplications;
			int resolveFailCount = 0;
			// An explicit set is copied, so later changes to the caller's set do not affect this
			// scan.
			if (set != null && set.size() != 0) {
				MutableScatterSet mutableScatterSet = new MutableScatterSet();
				mutableScatterSet.addAll(set);
				cacheState.packageNames = Collections.synchronizedSet(mutableScatterSet.asMutableSet());
			} else {
				InstalledModulesFilter packageFilter = new InstalledModulesFilter(cacheState.packageManager);
				// If listing the apps fails, the error is reported and the run ends with nothing
				// scanned and packageNames unchanged.
				try {
					installedApplications = cacheState.packageManager.getInstalledApplications(0);
				} catch (Throwable th) {
					BaseApplication.reportError("get installed apps", th);
					installedApplications = null;
				}
				if (installedApplications == null) {
					return;
				}
				Set synchronizedSet = Collections.synchronizedSet(new MutableScatterSet(installedApplications.size()).asMutableSet());
				cacheState.packageNames = synchronizedSet;
				for (ApplicationInfo applicationInfo : installedApplications) {
					if (applicationInfo != null) {
						String str = applicationInfo.packageName;
						// Null package names are skipped; on Android 10 and later, names in the
						// filter's excluded set are skipped as well.
						if (str != null && (!DeviceChecks.isAndroid10OrLater() || !packageFilter.excluded.contains(str))) {
							cacheState.packageNames.add(applicationInfo.packageName);
						}
					}
				}
			}
			// An empty package list ends the run without posting any start or finish callback.
			if (cacheState.packageNames.size() != 0) {
				LogFileManager.isLogEnabled(cacheState.mContext, "calc cache size: begin " + cacheState.packageNames.size() + " apps");
				// The start and finish posts both carry the package count taken before the loop,
				// and the finish post also carries the number of lookups that returned null.
				if (cacheState.contextHolder != null) {
					int size = cacheState.packageNames.size();
					Dispatcher2.main.post(new CalcStartedRunnable(cacheState, size));
					Iterator it = cacheState.packageNames.iterator();
					while (it.hasNext()) {
						PackageStats packageStats = CacheSizeTask.getPackageStats(((ContextHolder) cacheState.contextHolder).context, (String) it.next());
						// A null result counts as a failure and is not posted; for example, 10
						// packages with 2 nulls post 8 results and then finish with (10, 2).
						if (packageStats == null) {
							resolveFailCount++;
						} else {
							Dispatcher2.main.post(new PackageStatsRunnable(cacheState, packageStats));
						}
					}
					Dispatcher2.main.post(new CalcFinishedRunnable(cacheState, size, resolveFailCount));
					LogFileManager.isLogEnabled(cacheState.mContext, "calc cache size: end");
				} else {
					// The bulk scan receives the lock and the set, and the set is cleared only
					// after the scan returns.
					HistoryUtil.scanPackages(cacheState.mContext, cacheState.lock, cacheState.packageNames);
					LogFileManager.isLogEnabled(cacheState.mContext, "calc cache size: end");
					cacheState.packageNames.clear();
				}
			}
		}
	}
}
