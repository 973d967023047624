/*
 * Measures code, data and cache bytes for a fixed list of packages through StorageStatsManager and
 * reports each package to a SizeCallback. For each package it queries the volume the app lives on,
 * then the external volume if one exists, and writes both sets of figures into one PackageStats.
 * Each report runs as its own IO coroutine on a shared scope, and calcPackageSizes waits for all
 * of them before returning the failure count.
 */
package unnamed

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Process
import android.os.UserHandle
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
class AppCacheSizeCalculator internal constructor(context: Context, val callback: HistoryUtil.SizeCallback, packageNames: Set<String>) {
	private val context: Context = context.applicationContext
	private val cancelled: AtomicBoolean? = null
	private val scope: CoroutineScope = AppDispatchers.instance
	val storageStatsManager: StorageStatsManager?
	val packageNames: List<String> = packageNames.toList()
	private val defaultUuid: UUID = StorageManager.UUID_DEFAULT
	private val sdCardUuid: UUID?

	init {
		storageStatsManager = ContextCompat.getSystemService(this.context, AndroidApi.getStorageStatsManagerClass()) as StorageStatsManager?
		sdCardUuid = StorageVolumes.getExternalVolumeUuid(this.context)
	}

	/**
	 * Returns how many packages could not be fully measured; a package fails if either volume
	 * query or either fill step fails.
	 */
	suspend fun calcPackageSizes(storageStatsManager: StorageStatsManager): Int {
		val handle = Process.myUserHandle()
		var totalFail = 0
		val tasks = ArrayList<Job>()
		for (packageName in packageNames) {
			val pkgStats = PackageStats(packageName)
			val pkgFlag = SizeFlag()

			if (cancelled != null && cancelled.get()) {
				pkgFlag.ok = false
			} else {
				// An app on external storage is queried on its own storage UUID; if its info is
				// missing, the !! throws inside runCatching and the default UUID is used instead.
				val mUuid: UUID = if (AppEnvironment.isOnExternalStorage(context, packageName)) {
					val pkgInfo = context.packageManager.runCatching { getApplicationInfo(packageName, 0) }.getOrNull()
					runCatching { AndroidApi.getStorageUuid(pkgInfo!!) }.getOrDefault(defaultUuid)
				} else {
					defaultUuid
				}

				pkgFlag.ok = queryStorageStats(storageStatsManager, handle, packageName, mUuid)?.let { stats ->
					return@let fillPackageStats(pkgStats, stats, true)
				} ?: false

				// The external volume is queried only after the first query succeeded; a failure
				// here marks the whole package failed, though its internal fields stay filled.
				pkgFlag.ok = if (pkgFlag.ok && sdCardUuid != null) {
					queryStorageStats(storageStatsManager, handle, packageName, sdCardUuid)?.let { stats ->
						return@let fillPackageStats(pkgStats, stats, false)
					} ?: false
				} else {
					pkgFlag.ok
				}
			}
			if (!pkgFlag.ok) {
				++totalFail
			}
			// Callbacks run concurrently with the loop, so one may still be running while later
			// packages are measured.
			tasks.add(scope.launch(Dispatchers.IO) {
				callback.onPackageSizeInfo(pkgStats, pkgFlag.ok)
			})
		}
		// Waits for every callback, so none is still running once the count is returned.
		tasks.joinAll()

		if (cancelled != null && cancelled.get()) {
			LogFileManager.isLogEnabled(context, "* calc pkg size: job has been canceled!")
		}
		return totalFail
	}

	/**
	 * Errors are logged and become null, so the caller counts the package as failed.
	 */
	private fun queryStorageStats(storageStatsManager: StorageStatsManager, handle: UserHandle, packageName: String, calcType: UUID): StorageStats? {
		return try {
			AndroidApi.queryStatsForPackage(storageStatsManager, handle, packageName, calcType)
		} catch (e: PackageManager.NameNotFoundException) {
			LogFileManager.isLogEnabled(context, "* calc pkg size: $packageName does not exist!")
			null
		} catch (e: Exception) {
			LogFileManager.isLogEnabled(context, "* calc pkg size: $packageName error, $e")
			null
		}
	}

	private fun fillPackageStats(stats: PackageStats, storageStats: StorageStats, internal: Boolean): Boolean {
		return try {
			val codeSize = AndroidApi.getAppSize(storageStats)
			val cacheSize = storageStats.cacheBytes
			var dataSize = AndroidApi.getDataSize(storageStats)
			// Data excludes cache and is clamped at zero: data 500 with cache 200 gives 300, and
			// cache 600 gives 0.
			dataSize = if (dataSize >= cacheSize) { dataSize - cacheSize } else { 0L }

			if (internal) {
				stats.codeSize = codeSize
				stats.cacheSize = cacheSize
				stats.dataSize = dataSize
			} else {
				stats.externalCodeSize = codeSize
				stats.externalCacheSize = cacheSize
				stats.externalDataSize = dataSize
			}
			true
		} catch (e: Exception) {
			false
		}
	}
}
