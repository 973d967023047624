/*
 * Starts a package size query for a handle, calling the loader's callback with onStart and then
 * onResult. When runningCount is nonzero, each known package gets an empty PackageStats flagged
 * false, and the handle itself is passed as the result. Otherwise the sizes are collected on the
 * main dispatcher and that count is passed.
 */
package unnamed

import android.content.pm.PackageStats
import kotlinx.coroutines.withContext

internal suspend fun PkgSizeLoader.getPackageSizeStart(handle: Int) {
    if (runningCount.get() != 0) {
        // report empty stats for the known packages without collecting their sizes
        this@getPackageSizeStart.callback.onStart(handle)
        for (p in packageNames) {
            this@getPackageSizeStart.callback.onPackageSizeInfo(PackageStats(p), false)
        }
        this@getPackageSizeStart.callback.onResult(handle, handle)
    } else {
        this@getPackageSizeStart.callback.onStart(handle)
        val context = AppDispatchers.main
        val c = withContext(context) {
            with(PkgSizeLoader) { this@getPackageSizeStart.collectSizes(context) }
        }
        this@getPackageSizeStart.callback.onResult(handle, c)
    }
}
