package unnamed

import android.content.Context
import android.os.Build
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppsOfGroupsReloadCoroutine(viewModel: AppGroupsViewModel, context: Context, forceRefresh: Boolean, isInitialLoad: Boolean): Boolean {
	// When database initialisation fails, return false before any view-model state is touched.
	if (MyAppsDb.startInitAsync().await()) {
		val database = MyAppsDb.getDatabase()
		val packages_outer = database.getPackageDao().loadPkgsToSync()
		val packages = ejb.鑫(ArrayList(packages_outer))
		val packageManager = context.packageManager
		val needDeep = PrefWnd.isRootAppMoverEnabled(context)
		// Refresh every package's status first, because the filtering and grouping below read it.
		for (pkg3 in packages) {
			viewModel.repository.updateAppStatus(packageManager, pkg3.packageName, true, needDeep)
		}
		if (forceRefresh) {
			calcCacheForAllApps(context, true, false)
		}
		// The background refresh starts on a forced refresh or on any reload after the first,
		// never on a plain initial load.
		if (forceRefresh || !isInitialLoad) {
			RefreshTask.start()
		}
		val newGroups = AppGroup.createGroupList(database.getDeviceDao())
		val deviceGroupCache = viewModel.deviceGroupCache
		// Clear and rebuild the cache so groups no longer returned by the device DAO drop out.
		deviceGroupCache.clear()
		for (group in newGroups) {
			deviceGroupCache[group.groupId] = group
		}
		viewModel.groups.setValue(newGroups)
		val usageInfoList_outer = database.getAppSizeDao().getAllPkgs()
		val usageInfoList = usageInfoList_outer
		val usageByGroup = viewModel.usageByGroup
		usageByGroup.clear()
		usageByGroup.addAll(usageInfoList)
		val removableFn = AppsFilter(viewModel)
		val filteredRemovable = withContext(
			Dispatchers.Default,
			FilterAppsTask(packages, removableFn, null) as suspend CoroutineScope.() -> List<AppInfoEntry>
		)
		val recentlyUnusedList = ArrayList<AppInfoEntry>()
		// Below API 26 no usage lookup happens and the recently-unused list stays empty, as it
		// also does when no unused packages are found.
		if (Build.VERSION.SDK_INT >= 26) {
			val unusedPackages = AppUsageHelper.findUnusedPackages(context)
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
			GroupItemsTask(viewModel, filteredRemovable, recentlyUnusedList, usageInfoList, null) as suspend CoroutineScope.() -> Any?
		)
		// Grouped items are published before the spill lists, which are computed afterwards.
		viewModel.liveData.setValue(pairedList)
		val spillResult = withContext(
			Dispatchers.Default,
			AppListsTask(filteredRemovable, recentlyUnusedList, usageInfoList, null) as suspend CoroutineScope.() -> Any?
		)
		viewModel.spill.setValue(spillResult)
		return true
	}
	return false
}
