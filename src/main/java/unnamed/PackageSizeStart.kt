package unnamed

import android.content.pm.PackageStats

class PackageSizeStart(private val collector: AppCacheSizeCalculator, private val total: Int) {

	suspend fun start() {
		val value = collector
		value.callback.onStart(total)
		// Without a StorageStatsManager, each package gets an empty PackageStats and onResult
		// receives total as the count.
		val count = if (null!=value.storageStatsManager) {
			kotlinx.coroutines.withContext(AppDispatchers.background) {
				val storageStatsManager = value.storageStatsManager
				value.calcPackageSizes(storageStatsManager!!)
			}
		} else {
			for (pkg in value.packageNames) {
				value.callback.onPackageSizeInfo(PackageStats(pkg), false)
			}
			total
		}
		value.callback.onResult(total, count)
	}
}
