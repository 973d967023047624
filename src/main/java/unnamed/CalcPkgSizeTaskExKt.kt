/*
 * Starts a background cache-size calculation on the IO dispatcher and suspends until it ends,
 * returning what startBackgroundCalc reported; on Android O and later it returns false without
 * usage-stats permission.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun calcCacheForAllApps(context: Context, calcAll: Boolean, showLog: Boolean): Boolean {
	return withContext(Dispatchers.IO) {
		if (UsageStatsPermission2.isAtLeastO()) {
			if (!UsageStatsPermission2.hasUsageStatsPermission(context)) {
				return@withContext false
			}
		}

		// wait for a calculation that is already running
		if (CacheSizeTask.isCalcRunning()) {
			do {
				delay(100)
			} while (CacheSizeTask.isCalcRunning() && isActive)
		}

		val ok = CacheSizeTask.startBackgroundCalc(context, calcAll, showLog)

		// Polls every 100 ms and stops early if this coroutine is cancelled.
		if (CacheSizeTask.isCalcRunning()) {
			do {
				delay(100)
			} while (CacheSizeTask.isCalcRunning() && isActive)
		}
		ok
	}
}
