/*
 * Collects package sizes by launching one coroutine per package name in the loader's scope,
 * throttled by runningCount, and returns the counter's value once every job has finished. The
 * reflective getPackageSizeInfo lookup happens once, when the companion is initialised.
 */
package unnamed

import android.content.Context
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

internal class PkgSizeLoader(context: Context, callback: HistoryUtil.SizeCallback, packageNames: Set<String>) {
    @JvmField val scope: CoroutineScope = AppDispatchers.instance
    @JvmField val callback: HistoryUtil.SizeCallback = callback
    @JvmField val calculating: AtomicBoolean? = null
    @JvmField val packageManager: PackageManager = context.applicationContext.packageManager
    @JvmField val packageNames: List<String> = packageNames.toList()
    @JvmField val runningCount = AtomicInteger()
    /**
     * Fewer than 4 processors gives 30000 ms, otherwise 10000 ms; for example, a 2-core device
     * gets 30 seconds.
     */
    @JvmField val timeoutMillis: Long = (if (Runtime.getRuntime().availableProcessors() < 4) 30000 else 10000).toLong()

    companion object {
        @JvmField
        val getPackageSizeInfoMethod: Method? = try {
            PackageManager::class.java.getMethod("getPackageSizeInfo", String::class.java, IPackageStatsObserver::class.java)
        } catch (t: Throwable) {
            Logger2.log(BaseApplication.getInstance(), "failed to find PackageManager.getPackageSizeInfo() method")
            null
        }

        @JvmStatic
        suspend fun PkgSizeLoader.collectSizes(context: CoroutineContext): Int {
            val contextCopy = context
            val scope = this
            val jobList = ArrayList<Job>()
            val counter = Counter()
            packageNames.forEach { pkg ->
                // wait while 15 or more sizes are being calculated
                while ( runningCount.get() >= 15) {
                    // Polling every 100 ms suspends the launching loop rather than blocking its
                    // thread.
                    delay(100)
                }
                // Each job runs in the loader's scope field with the passed context, and all jobs
                // share one counter.
                val job = scope.scope.launch(contextCopy) { packageSizeJob(scope, pkg, counter) }
                jobList.add(job)
            }
            // counter.value is read only after every launched job has completed.
            jobList.joinAll()
            return counter.value
        }
    }
}
