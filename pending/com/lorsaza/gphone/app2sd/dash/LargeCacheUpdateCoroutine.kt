package com.lorsaza.gphone.app2sd.dash

import android.view.View
import androidx.collection.MutableObjectLongMap
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AutoLoader
import unnamed.appLocale
import unnamed.formatAppCount
import unnamed.formatSize
import unnamed.isShowing
import unnamed.launchJob
import unnamed.sumValues

/**
 * Rebuilds the dashboard cache summary: keeps cache sizes of the current user's apps, picks the
 * three largest and updates the views.
 */
class LargeCacheUpdateCoroutine(private val fragment: DashboardFragment) {
    private class SelectedAppsLoader(private val fragment: DashboardFragment) {
        suspend fun load(): Set<String> {
            val repository = fragment.appRepository
            val userId = fragment.cacheModel.userId.value
            val allAppNames = repository.getApps(userId).map { it.packageName }
            return allAppNames.toSet()
        }
    }

    private class SortedPkgNamesLoader(private val fragment: DashboardFragment) {
        fun load(): List<String> {
            val cache = fragment.cacheModel.selectedCacheSizes
            val pkgs = mutableListOf<String>()
            // Keys are copied into a list so they can be sorted by their map values.
            cache.forEachKey { key -> pkgs.add(key) }
            pkgs.sortWith(CacheSizeComparator(cache))
            return pkgs
        }
    }

    // Orders package names by descending cache size.
    private class CacheSizeComparator(private val cacheSizes: MutableObjectLongMap<String>) :
        Comparator<String> {
        override fun compare(item1: String, item2: String): Int {
            val size1 = cacheSizes[item1]
            val size2 = cacheSizes[item2]
            // Reversed order gives largest first; sortWith is stable, so equal sizes keep their
            // iteration order.
            return size2.compareTo(size1)
        }
    }

    private class UpdateViewsBlock(private val fragment: DashboardFragment) {
        suspend operator fun invoke() {
            delay(100)
            val grantedApps = withContext(Dispatchers.IO) { SelectedAppsLoader(fragment).load() }

            val isDialogShowing = fragment.dashboardViewModel.dialogState.value
            // While a dialog is showing, the selected sizes and top packages are left untouched
            // and the summary asks for the dialog to be closed.
            val haltAppCheck = isDialogShowing.isShowing()

            if (!haltAppCheck) {
                val cacheSizes = fragment.cacheModel.selectedCacheSizes
                // Cleared before refilling so packages missing from the new sizes or the app list
                // drop out.
                cacheSizes.clear()
                fragment.dashboardViewModel.pkgCacheSizes.forEach { pkgName, cacheSize ->
                    if (pkgName in grantedApps) {
                        cacheSizes[pkgName] = cacheSize
                    }
                }

                val sortedPkgNames =
                    withContext(Dispatchers.IO) { SortedPkgNamesLoader(fragment).load() }
                val miniPkgs = fragment.miniPkgs
                miniPkgs.clear()
                // At most three packages; fewer when fewer have cache entries.
                for (i in 0 until 3) {
                    if (i >= sortedPkgNames.size) {
                        break
                    }

                    miniPkgs.add(sortedPkgNames[i])
                }
            }

            if (haltAppCheck) {
                fragment.cacheSizeView.text =
                    fragment.getString(R.string.loc_dashboard_cache_should_close_dialog)
                fragment.clearButton.isEnabled = false
            } else {
                val cacheSizes = fragment.cacheModel.selectedCacheSizes
                if (cacheSizes.isNotEmpty()) {
                    val totalCacheSizeOnSel = cacheSizes.sumValues()
                    fragment.cacheSizeView.text = String.format(
                        appLocale(),
                        "%s (%s)",
                        totalCacheSizeOnSel.formatSize(2, true, false),
                        formatAppCount(fragment.requireContext(), cacheSizes.size)
                    )
                    fragment.detailsView.visibility = View.VISIBLE
                    // Entries may all be zero, in which case details show but clearing stays off.
                    fragment.clearButton.isEnabled = totalCacheSizeOnSel > 0
                } else {
                    fragment.cacheSizeView.text = 0L.formatSize(2, true, false)
                    fragment.detailsView.visibility = View.GONE
                    fragment.clearButton.isEnabled = false
                }
            }

            // Read before AutoLoader is launched; the loading view stays visible while the task is
            // busy or a dialog is showing.
            val isBusy = fragment.cacheTask.isBusy()
            if (fragment.cacheTask.settings.enabled) {
                fragment.launchJob(AutoLoader(fragment, isBusy, null))
            }

            fragment.loadingView.visibility =
                if (!haltAppCheck && !isBusy) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    suspend fun run() {
        fragment.resultEvent.CancelPreviousThenRun {
            UpdateViewsBlock(fragment).invoke()
        }
    }
}
