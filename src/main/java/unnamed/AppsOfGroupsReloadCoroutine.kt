/*
 * Rebuilds the app-group screen data once the database has initialised, and returns false if
 * initialisation fails. It re-queries packages pending sync and optionally starts cache and size
 * work. It then produces, in turn, the groups, the size rows, the filtered removable list and its
 * recently-unused subset, and posts results to the view model's live data. The filtered list feeds
 * both the grouped list and the spill lists, so it must be built before them.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppsOfGroupsReloadCoroutine(viewModel: AppGroupsViewModel, context: Context, forceRefresh: Boolean, isInitialLoad: Boolean): Boolean {
	if (MyAppsDb.startInitAsync().await()) {
		val database = MyAppsDb.getDatabase()
		val packages_outer = database.getPackageDao().loadPkgsToSync()
		// Iterates over a copy rather than the list the DAO returned.
		val packages = ArrayList(packages_outer).toList()
		val packageManager = context.packageManager
		val needDeep = PrefWnd.isRootAppMoverEnabled(context)
		for (pkg3 in packages) {
			viewModel.repository.queryPackage(packageManager, pkg3.packageName, true, needDeep)
		}
		// A forced refresh recomputes the cache for every app; a forced refresh or any non-initial
		// load also starts the size loader.
		if (forceRefresh) {
			calcCacheForAllApps(context, true, false)
		}
		if (forceRefresh || !isInitialLoad) {
			CalcPkgSizeV2Loader.start()
		}
		// The cache is cleared and refilled keyed by groupId, so if two groups share an id, the
		// later one in list order wins.
		val newGroups = AppGroup.AppGroupLoader.createGroupList(database.getDeviceDao()) as List<AppGroup>
		val deviceGroupCache = viewModel.groupCache
		deviceGroupCache.clear()
		for (group in newGroups) {
			deviceGroupCache[group.groupId] = group
		}
		viewModel.groups.postValue(newGroups)
		val usageInfoList_outer = database.getAppSizeDao().getAll()
		val usageInfoList = usageInfoList_outer
		val usageByGroup = viewModel.entries
		usageByGroup.clear()
		usageByGroup.addAll(usageInfoList)
		val removableFn = AppListFilter(viewModel)
		val filteredRemovable = withContext(
			Dispatchers.Default,
			SortPackagesCoroutine(packages, removableFn, null) as suspend CoroutineScope.() -> List<AppItem>
		)
		val recentlyUnusedList = ArrayList<AppItem>()
		// The unused-package lookup only runs on API 26 and up; below that, or when no unused
		// packages are found, recentlyUnusedList stays empty.
		if (Build.VERSION.SDK_INT >= 26) {
			val unusedPackages = UnusedAppsFinder.findUnusedPackages(context)
			if (!unusedPackages.isEmpty()) {
				for (app in filteredRemovable) {
					if (unusedPackages.contains(app.packageName)) {
						recentlyUnusedList.add(app)
					}
				}
			}
		}
		val pairedList = withContext(
			Dispatchers.Unconfined,
			{ ActiveSortedPkgsLoader(viewModel, filteredRemovable, recentlyUnusedList, usageInfoList).load() }
		)
		// Grouped items are published before the spill lists, which are computed afterwards. This
		// runs off the main thread (AppGroupsViewModel.reloadIfNeeded), so values are posted.
		viewModel.apps.postValue(pairedList)
		val spillResult = withContext(
			Dispatchers.Default,
			AppListsTask(filteredRemovable, recentlyUnusedList, usageInfoList, null) as suspend CoroutineScope.() -> Any?
		)
		// The task's result is cast to Map<Long, Int> without a check, so a result of another type
		// fails here.
		viewModel.usageByGroup.postValue(spillResult as Map<Long, Int>)
		return true
	}
	return false
}
