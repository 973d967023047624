/*
 * Reads one package's size through a size query found by reflection, tracks the number of reads
 * running on the loader, and counts failures. Each read suspends until its continuation resumes,
 * the query fails, or the loader's timeout elapses.
 */
package unnamed

import android.content.pm.PackageStats
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal suspend fun packageSizeJob(
    loader: PkgSizeLoader,
    pkgName: String,
    failures: Counter,
) {
    loader.runningCount.getAndIncrement()
    var success = false

    try {
        // While the calculating flag is true, no query is made and the package counts as a
        // failure.
        if (loader.calculating?.get() != true) {
            withTimeout(loader.timeoutMillis) {
                success = suspendCancellableCoroutine { cont ->
                    val pm = loader.packageManager
                    val observer = PackageSizeObserver(loader, cont)

                    // The size query is looked up by reflection and may be unavailable
                    val method = PkgSizeLoader.getPackageSizeInfoMethod
                    if (method == null) {
                        cont.resume(false)
                        return@suspendCancellableCoroutine
                    }

                    runCatching {
                        method.invoke(pm, pkgName, observer)
                    }.onFailure {
                        cont.resume(false)
                    }
                }
            }
        }
    } catch (ignore: CancellationException) {
    }

    // A timeout throws a cancellation exception that is caught above, so this decrement still
    // runs.
    loader.runningCount.getAndDecrement()

    // A missing method, a failed invoke, a timeout or a false result all report empty stats
    // through the callback on the IO dispatcher.
    if (!success) {
        failures.value++

        // Report empty stats for a package whose size could not be read
        withContext(AppDispatchers.io) {
            @Suppress("DEPRECATION")
            loader.callback.onPackageSizeInfo(PackageStats(pkgName), false)
        }
    }
}
