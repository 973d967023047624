/*
 * View model that loads package pages and refreshes app size data through the session's
 * PkgSizeManager. Building the model starts one refresh if none is running. loadData waits for the
 * app list build and then returns one page of packages. sync optionally resets the manager,
 * rebuilds the app list, then calculates sizes and loads stats on the IO dispatcher. fetchData
 * hands the force flag to sync as the first-run flag.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

internal class SyncLoader : RefreshViewModel() {

    /**
     * Throws ClassCastException if the application instance is not a CoreApp.
     */
    val repository2: PkgSizeManager =
        (BaseApplication.getInstance() as CoreApp).session

    init {
        // compareAndSet sets the flag and schedules a refresh only if the flag was false, so a
        // refresh already running is not scheduled twice.
        if (refreshing.compareAndSet(false, true)) {
            scheduleRefresh()
        }
    }

    @JvmName("loadData")
    internal suspend fun loadData(context: Context, offset: Int, count: Int,
        esc: Boolean, filter: Boolean
    ): Serializable {
        repository2.WaitUntilBuildAppListFinished()
        // The false argument is fixed; offset, count, esc and filter are passed through unchanged.
        return repository2.listPackages(context, offset, count, false, esc, filter)
    }

    internal suspend fun sync(isFirstRun: Boolean) {
        val ctx = repository
        // On a first run, the build in progress must finish before reset, so reset does not run
        // while the list is still being built.
        if (isFirstRun) {
            repository2.WaitUntilBuildAppListFinished()
            repository2.reset()
        }
        val (first, second) = repository2.AppListBuilder(ctx)
        withContext(Dispatchers.IO) {
            // The size calculation runs on the IO dispatcher.
            calcCacheForAllApps(ctx, isFirstRun, false)
            // The entries, sized by the scan before the calculation, take the sizes that it stored.
            AppSizeLoader(ctx).run { pendingPackages.addAll(repository2.cache.keys); fetchPendingStats() }
        }
    }

    /**
     * A forced refresh is handled as a first run, which waits for the build and resets the
     * manager.
     */
    override suspend fun fetchData(forceRefresh: Boolean) = sync(forceRefresh)
}
