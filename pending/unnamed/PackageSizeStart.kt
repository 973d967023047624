package unnamed

import android.content.pm.PackageStats

class PackageSizeStart(private val collector: AppCacheSizeCalculator, private val userId: Int) {

	suspend fun start() {
		val userId = userId
		val value = collector
		value.callback.onStart(userId)
		// Without a StorageStatsManager, each package gets an empty PackageStats and onComplete
		// receives userId as the count.
		val count = if (null!=value.storageStatsManager) {
			StorageUtils2.runWithContext(AppCoroutines.workContext){
				val storageStatsManager = value.storageStatsManager
				value.calcPackageSizes(storageStatsManager)
			}
		} else {
			for (pkg in value.packageNames) {
				value.callback.onPackageStats(PackageStats(pkg), false)
			}
			userId
		}
		value.callback.onComplete(userId, count)
	}
}
