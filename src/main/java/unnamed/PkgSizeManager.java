/*
 * Keeps a cache of AppInfoEntry records keyed by package name and builds filtered, sorted package
 * lists from it. startSizeTask fills the cache through a SizeTask on the serial AsyncTask
 * executor, while queryPackage, addPackage and removePackage change single entries. Each change
 * schedules a debounced post of the cache to liveCache on the main handler. initialized is true
 * while a scan runs, and dirty means the next startSizeTask must scan. loadSizes and startLoader
 * reset sizes and start loader 0 separately from the scan.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.root.AppNameComparator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.loader.app.LoaderManager;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** 管理本程序需要读取的外部软件的所有大小信息. */
public final class PkgSizeManager {
	/**
	 * Created and started only by startSizeTask, which sets context, manager and callback first.
	 */
	public static final class SizeTask extends InstalledAppsScanTask {
		public SizeCallback callback;
		public PkgSizeManager manager;

		/**
		 * Scans the installed apps into the cache, then gives each cached package that has no size
		 * yet the stats the last size calculation stored for it. True when the scan added a
		 * package or any package got its sizes.
		 */
		@Override
		public final Boolean doInBackground() {
			boolean loadedAny = false;
			final PackageManager pm = context.getPackageManager();
			// Packages already cached are skipped. addPackage includes system apps here but
			// returns null when isMovable is true, so those packages neither enter the cache nor
			// count as loaded.
			for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
				if (!manager.cache.containsKey(appInfo.packageName)
						&& manager.addPackage(pm, appInfo, true, false) != null) {
					loadedAny = true;
				}
			}
			for (AppInfoEntry entry : manager.cache.values()) {
				if (entry != null && AppSizeLoader.copyStoredStats(context, entry)) {
					loadedAny = true;
				}
			}
			return loadedAny;
		}

		/** Ends the scan, so the next startSizeTask can start another, and answers the callback. */
		@Override
		public final void onPostExecute(Boolean loadedAny) {
			// Clearing pendingTask and initialized lets the next startSizeTask start a fresh scan.
			// dirty is cleared after doInBackground has run, so entries that this scan added do
			// not by themselves cause another scan.
			manager.pendingTask = null;
			manager.initialized = false;
			manager.dirty = false;
			manager.loading = false;
			if (loadedAny) {
				manager.scheduleRefresh();
			}
			if (callback != null) {
				callback.onResult(loadedAny, manager.hasUnsizedEntries());
			}
		}
	}

	public interface SizeCallback {
		void onResult(boolean loadedAny, boolean stillNeedProgress);
	}

	public final ConcurrentHashMap<String, AppInfoEntry> cache = new ConcurrentHashMap<>();
	/**
	 * Receives the cache map object itself, not a copy, so observers read whatever the cache holds
	 * when they look.
	 */
	public final MutableLiveData<Map<String, AppInfoEntry>> liveCache = new MutableLiveData<>();
	public final SimpleRunnable refreshTask = new SimpleRunnable() {
		@Override
		public final void execute() {
			PkgSizeManager.this.liveCache.postValue(cache);
		}
	};
	public SizeTask pendingTask;
	public boolean dirty;
	public boolean initialized;
	public boolean loading;

	public PkgSizeManager() {
		reset();
	}

	/**
	 * Acts only when no scan is running. It empties the cache, marks it dirty so the next
	 * startSizeTask scans again, and posts the now empty map.
	 */
	public final void reset() {
		if (!initialized) {
			initialized = false;
			dirty = true;
			cache.clear();
			scheduleRefresh();
		}
	}

	/**
	 * Returns false when a scan has already started, after adding the callback to the pending
	 * task's, so every caller waiting on the scan gets its result.
	 */
	public final boolean startSizeTask(Context context, SizeCallback callback) {
		// Example: callback A starts a scan and B arrives while it runs. pendingTask.callback
		// becomes a wrapper that calls A and then B with the same result. A null callback leaves
		// the chain unchanged.
		if (initialized) {
			if (pendingTask != null && callback != null) {
				final SizeCallback earlier = pendingTask.callback;
				pendingTask.callback = earlier == null ? callback : (loadedAny, stillNeedProgress) -> {
					earlier.onResult(loadedAny, stillNeedProgress);
					callback.onResult(loadedAny, stillNeedProgress);
				};
			}
			return false;
		} else if (!dirty) {
			// Nothing has changed since the last scan, so the callback is answered at once with
			// loadedAny false.
			if (callback != null) {
				callback.onResult(false, hasUnsizedEntries());
			}
			return true;
		} else {
			// The flags are set before the task starts, so a call that arrives meanwhile takes the
			// first branch.
			initialized = true;
			loading = true;
			pendingTask = new SizeTask();
			pendingTask.context = context;
			pendingTask.manager = PkgSizeManager.this;
			if (callback != null) {
				pendingTask.callback = callback;
			}
			pendingTask.worker.task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
			return true;
		}
	}

	public final AppInfoEntry getInfo(String packageName) {
		return cache.get(packageName);
	}

	public final boolean hasUnsizedEntries() {
		for (AppInfoEntry entry : cache.values()) {
			if (entry != null && entry.dataSize < 0) {
				return true;
			}
		}
		return false;
	}

	public final AppInfoEntry queryPackage(PackageManager packageManager, String packageName,
			boolean includeSystem, boolean scan2sdDir) {
		final AppInfoEntry cached = cache.get(packageName);
		if (cached != null) {
			// A cached system preinstalled entry gives null unless includeSystem is set, but it
			// stays in the cache.
			if (includeSystem || !cached.isSystemPreinstalled) {
				return cached;
			}
			return null;
		}
		final ApplicationInfo appInfo = AppInfoEntry.findApplicationInfo(packageManager,
				packageName);
		if (appInfo == null) {
			return null;
		}
		return addPackage(packageManager, appInfo, includeSystem, scan2sdDir);
	}

	public final AppInfoEntry addPackage(PackageManager packageManager, ApplicationInfo appInfo,
			boolean includeSystem, boolean scan2sdDir) {
		final String packageName = appInfo.packageName;
		if (packageName == null) {
			return null;
		}
		final AppInfoEntry cached = cache.get(packageName);
		if (cached != null) {
			if (includeSystem || !cached.isSystemPreinstalled) {
				return cached;
			}
			return null;
		}
		final AppInfoEntry holder = new AppInfoEntry(packageManager, packageName, appInfo,
				scan2sdDir);
		// The entry is built before these checks, so a rejected system or movable package is
		// constructed and then dropped, never cached.
		if (!includeSystem && holder.isSystemPreinstalled) {
			return null;
		}
		if (holder.isMovable(packageManager)) {
			return null;
		}
		// Each insert reschedules the post to liveCache and marks the cache dirty for the next
		// startSizeTask.
		cache.put(packageName, holder);
		scheduleRefresh();
		dirty = true;
		return holder;
	}

	/** 返回pkgCache各元素的数组. */
	public final AppInfoEntry[] getSortedInfos() {
		final Collection<AppInfoEntry> collection = cache.values();
		AppInfoEntry[] infos = null;
		try {
			infos = collection.toArray(new AppInfoEntry[collection.size()]);
		} catch (Exception e) {
		}
		// An exception from toArray shows up as null, and so does a failed sort. Arrays of zero or
		// one entry are returned without sorting.
		if (infos == null) {
			return null;
		}
		if (1 < infos.length) {
			try {
				Arrays.sort(infos, new AppNameComparator());
			} catch (Exception e) {
				return null;
			}
		}
		return infos;
	}

	public final void removePackage(Context context, String packageName) {
		// Does nothing while a scan runs. Otherwise the entry is dropped and queried again with
		// system apps included, so a package that can still be found comes back with fresh data.
		if (!initialized) {
			cache.remove(packageName);
			scheduleRefresh();
			queryPackage(context.getPackageManager(), packageName, true,
					PrefWnd.isRootAppMoverEnabled(context));
			CacheSizeTask.updatePackageCache(context, packageName);
		}
	}

	/**
	 * Debounces liveCache updates: each call cancels any pending post and queues a new one 300 ms
	 * later. A burst of adds therefore ends in one post, sent after the last add.
	 */
	public final void scheduleRefresh() {
		Dispatcher2.mainHandler.removeCallbacks(refreshTask);
		Dispatcher2.mainHandler.postDelayed(refreshTask, 300);
	}

	public final String[] listPackages(Context context, int coverFilter, final int sortByFilter,
			final boolean sortDescending, boolean includeSystemPreInstalled,
			final boolean includeUnLaunchable) {
		final PackageManager packageManager = context.getPackageManager();
		// 0xffff in the low 16 bits selects all. Both low bits set selects move, which also sets
		// the launchable and user flags, but the move branch is tested first. 16, 32, 64 and 128
		// match only as exact values, so 17 falls to the general branch with launchable set.
		final boolean isCoverAll = (0xffff == (coverFilter & 0xffff));
		final boolean isCoverMove = ((coverFilter & 3) == 3) && !isCoverAll;
		final boolean isCoverLaunchable = ((coverFilter & 1) == 1) && !isCoverAll;
		final boolean isCoverUser = ((coverFilter & 2) == 2) && !isCoverAll;
		final boolean isCoverDisabled = (32 == coverFilter);
		final boolean isCoverHome = (16 == coverFilter);
		final boolean isCoverPersistent = (128 == coverFilter);
		final boolean isCoverUnInstallable = (64 == coverFilter);
		final boolean hideIgnoredPackages = PrefWnd.PrefsFragment.getPrefs(context)
				.getBoolean("hide_ignore_list", false);
		final boolean hideCantInstall =
				PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_no_move2sd_apps", false);
		List<String> sortedList = new ArrayList<>(cache.size());
		for (AppInfoEntry holder : cache.values()) {
			if (holder == null) {
				continue;
			}
			final String packageName = holder.packageName;
			// Branches are tried in this order and only the first match filters. The persistent
			// and disabled branches both keep only entries whose enabled is false.
			if (isCoverUnInstallable) {
				if (!holder.enabled || !holder.isUninstallable()) {
					continue;
				}
			} else if (isCoverPersistent) {
				if (holder.enabled) {
					continue;
				}
			} else if (isCoverHome) {
				if (!holder.enabled || !holder.isHomeApplication(packageManager)) {
					continue;
				}
			} else if (isCoverDisabled) {
				if (holder.enabled) {
					continue;
				}
			} else if (isCoverMove) {
				if (!holder.canMoveNow()) {
					continue;
				}
			} else if (isCoverAll) {
				if (!includeSystemPreInstalled && holder.isSystemPreinstalled) {
					continue;
				}
				if (!includeUnLaunchable && !holder.isLaunchable(packageManager)) {
					continue;
				}
			} else {
				// General branch. With neither bit set (coverFilter 0), it applies the two include
				// flags and keeps entries that cannot move now and do not prefer external storage.
				// With bit 1, it keeps entries that can move now and do not prefer external
				// storage. With bit 2, it keeps entries that can move now and prefer external
				// storage.
				if (!isCoverLaunchable && !isCoverUser
						&& (!includeSystemPreInstalled && holder.isSystemPreinstalled
						|| !includeUnLaunchable && !holder.isLaunchable(packageManager))) {
					continue;
				}
				// Ignored packages are hidden only under the launchable bit. A nonzero
				// permissionFlags hides an entry whenever hide_no_move2sd_apps is on.
				if (hideIgnoredPackages && isCoverLaunchable && PrefWnd.isPackageIgnored(
						context, packageName)
						|| hideCantInstall && (holder.permissionFlags != 0)) {
					continue;
				}
				if (!isCoverLaunchable && !isCoverUser) {
					if (holder.canMoveNow() || holder.isPreferExternal) {
						continue;
					}
				} else if (!holder.canMoveNow()
						|| (holder.isPreferExternal ? !isCoverUser : !isCoverLaunchable)) {
					continue;
				}
			}
			// Applied after every branch: entries whose isMovable is true are left out.
			if (!holder.isMovable(packageManager)) {
				sortedList.add(packageName);
			}
		}
		String[] result = sortedList.toArray(new String[0]);
		if (1 < result.length) {
			// A failure while sorting is swallowed, and result is returned in whatever order it
			// then holds.
			try {
				final boolean countExternalSize = PrefWnd.isCountExternalSize(context);
				final boolean hasCacheOffset = PrefWnd.PrefsFragment.getPrefs(context)
						.getBoolean("ignore_tiny_cache2", true);
				// Keys by sortByFilter: 4 label, 7 installer label reversed then label, 0 total, 2
				// app, 3 data, 5 last update, 6 first install, any other value cache size.
				Arrays.sort(result, new Comparator<String>() {
					@Override
					public int compare(String s1, String s2) {
						int delta = 0;
						do {
							// Under the launchable bit, ignored packages sort after the others
							// before any key is compared.
							if (isCoverLaunchable) {
								boolean ignored1 =
										PrefWnd.isPackageIgnored(context, s1);
								boolean ignored2 =
										PrefWnd.isPackageIgnored(context, s2);
								if (ignored1 && !ignored2) {
									delta = 1;
									break;
								} else if (!ignored1 && ignored2) {
									delta = -1;
									break;
								}
							}
							AppInfoEntry info1 = cache.get(s1);
							AppInfoEntry info2 = cache.get(s2);
							if ((info1 == null) || (info2 == null)) {
								delta = 0;
								break;
							}
							if (4 == sortByFilter || 7 == sortByFilter) {
								// The assignment runs only for key 7. Key 4, or a tie on installer
								// label, falls to the label comparison; a nonzero installer result
								// is negated, so installers sort Z to A.
								if ((7 == sortByFilter) && 0 != (
										delta = info1.installerLabel.compareToIgnoreCase(
												info2.installerLabel))) {
									delta = -delta;
								} else {
									delta = info1.label.compareToIgnoreCase(info2.label);
								}
								break;
							}
							long deltaSize;
							if (0 == sortByFilter) {
								deltaSize = info1.getTotalSize(countExternalSize) - info2.getTotalSize(
										countExternalSize);
							} else if (2 == sortByFilter) {
								deltaSize = info1.getAppSize(countExternalSize,
										hasCacheOffset) - info2.getAppSize(countExternalSize,
										hasCacheOffset);
							} else if (3 == sortByFilter) {
								deltaSize = info1.getDataSize(countExternalSize) - info2.getDataSize(
										countExternalSize);
							} else if (5 == sortByFilter) {
								deltaSize = info1.lastUpdateTime - info2.lastUpdateTime;
							} else if (6 == sortByFilter) {
								deltaSize = info1.firstInstallTime - info2.firstInstallTime;
							} else {
								deltaSize = info1.getCacheSize(countExternalSize) - info2.getCacheSize(
										countExternalSize);
							}
							// Larger values come first.
							if (0 < deltaSize) {
								// Example: total sizes 500 and 200 give deltaSize 300 and delta
								// -1, so the larger entry comes first. Equal values fall back to
								// label order.
								delta = -1;
								break;
							} else if (0 == deltaSize) {
								delta = info1.label.compareToIgnoreCase(info2.label);
								break;
							} else {
								delta = 1;
								break;
							}
						} while (false);
						if (delta != 0) {
							// Flips every nonzero result, including the label order and the order
							// of ignored packages.
							if (sortDescending) {
								delta = -delta;
							}
						}
						return delta;
					}
				});
			} catch (Exception e) {
			}
		}
		return result;
	}

	public final boolean loadSizes(Context context, LoaderManager loaderManager, boolean runIfloaded,
			LoaderManager.LoaderCallbacks<?> callbacks) {
		Set<String> fullSet = null;
		// Reset all
		if (runIfloaded) {
			// The cast binds keySet to AbstractMap, giving a plain Set view of the live keys. When
			// runIfloaded is false, the set stays null and no sizes are reset.
			fullSet = ((AbstractMap<String, AppInfoEntry>) cache).keySet();
		}
		return startLoader(context, loaderManager, runIfloaded, fullSet, callbacks);
	}

	public final boolean startLoader(Context context, LoaderManager loaderManager, boolean force,
			Set<String> pkgToUpdate, LoaderManager.LoaderCallbacks<?> callbacks) {
		// When getLoader(0) returns non-null, nothing is reset and false is returned.
		if (loaderManager.getLoader(0) != null) {
			LogFileManager.isLogEnabled(context, "get pkg size for all: loader is running, ignored!");
			return false;
		} else {
			// Sizes are reset only when force is set and a set is given; null names in it are
			// skipped.
			if (force && pkgToUpdate != null) {
				for (String packageName : pkgToUpdate) {
					if (packageName == null) {
						continue;
					}
					final AppInfoEntry holder = cache.get(packageName);
					if (holder != null) {
						// 重置大小.
						holder.resetSizes();
					}
				}
			}
			loaderManager.initLoader(0, null, callbacks);
			return true;
		}
	}
}
