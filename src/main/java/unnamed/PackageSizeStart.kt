package unnamed

import android.content.pm.PackageStats

class PackageSizeStart(private val collector: AppCacheSizeCalculator, private val userId: Int) {

	suspend fun start() {
		val userId = userId
		val value = collector
		value.callback.onStart(userId)
		// Without a StorageStatsManager, each package gets an empty PackageStats and onResult
		// receives userId as the count.
		val count = if (null!=value.storageStatsManager) {
			kotlinx.coroutines.withContext(AppDispatchers.background) {
				val storageStatsManager = value.storageStatsManager
				value.calcPackageSizes(storageStatsManager!!)
			}
		} else {
			for (pkg in value.packageNames) {
				value.callback.onPackageSizeInfo(PackageStats(pkg), false)
			}
			userId
		}
		value.callback.onResult(userId, count)
	}
}
