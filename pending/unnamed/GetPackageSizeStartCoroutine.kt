package unnamed

import android.content.pm.PackageStats
import kotlinx.coroutines.withContext

suspend fun PkgSizeLoader.getPackageSizeStart(handle: Int) {
    // While another load is running, each known package gets empty stats without measuring, and
    // onResult receives handle twice.
    if (runningCount.get() != 0) {
        // report empty stats for the known packages without collecting their sizes
        this@getPackageSizeStart.callback.onStart(handle)
        for (p in packageNames) {
            this@getPackageSizeStart.callback.onStats(PackageStats(p), false)
        }
        this@getPackageSizeStart.callback.onResult(handle, handle)
    } else {
        this@getPackageSizeStart.callback.onStart(handle)
        val context = CoroutineContexts.mainContext
        val exceptionHandler = CoroutineContexts.exceptionHandler
        // Sizes are collected on the main context; their result is passed to onResult.
        val c = withContext(context) {
            collectSizes(this@getPackageSizeStart, context)
        }
        this@getPackageSizeStart.callback.onResult(handle, c)
    }
}
