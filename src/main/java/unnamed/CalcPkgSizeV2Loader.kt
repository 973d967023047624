/*
 * Runs an app size load on the background dispatcher, returning early on Android O or later when
 * usage stats permission is missing.
 */
package unnamed

import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.Random

internal object CalcPkgSizeV2Loader {
    @JvmStatic
    suspend fun start() = withContext(AppDispatchers.background) {
        val random: Random = CoreApp.RANDOM
        val application = BaseApplication.getInstance() as CoreApp

        // nothing to load without the usage stats permission
        if (UsageStatsPermission2.isAtLeastO() && !UsageStatsPermission2.hasUsageStatsPermission(application)) {
            return@withContext
        }

        val loader = AppSizeLoader(application)
        // start() suspends here until load() finishes on the IO dispatcher.
        val isSuccess = withContext(AppDispatchers.io) {
            loader.load()
        }

        // Returns early if the coroutine was cancelled while the load ran.
        if (!isActive) {
            return@withContext
        }
    }
}
