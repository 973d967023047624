/*
 * Recomputes the dashboard's cache summary for the selected group and writes it into the
 * fragment's views. The block loads the group's package names off the main thread and filters
 * sizeMap down to them in ignoredAppsMap. It copies the three largest into appsList, then sets the
 * subtitle, divider and clear button from that map and sets the progress bar. The map must be
 * filled before SortedPkgNamesLoader and the subtitle code read it.
 */
package com.lorsaza.gphone.app2sd.dash

import android.view.View
import androidx.collection.MutableObjectLongMap
import com.lorsaza.gphone.app2sd.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Base64Encoder
import unnamed.CoroutineUtils
import unnamed.FormatUtils
import unnamed.LocaleHelper
import unnamed.StorageUtils2
import unnamed.largeCacheUpdateJob

class LargeCacheUpdateCoroutine(private val fragment: DashboardFragment) {
    private class SelectedAppsLoader(private val fragment: DashboardFragment) {
        /**
         * Returns the package names from getSortedPkgs for the selected group as a set, so
         * membership checks are fast; the cast needs selectedGroupId to hold a non-null Long.
         */
        suspend fun load(): Set<String> {
            val repository = fragment.getClearCacheViewModel()
            val userId = fragment.getDashboardViewModel().selectedGroupId.value as Long
            val allAppNames = repository.getSortedPkgs(userId).map { it.packageName }
            return allAppNames.toSet()
        }
    }

    private class SortedPkgNamesLoader(private val fragment: DashboardFragment) {
        /**
         * Collects the keys of ignoredAppsMap and sorts them largest cache first; with sizes a=10,
         * b=30, c=20 the result is b, c, a.
         */
        fun load(): List<String> {
            val cache = fragment.getDashboardViewModel().ignoredAppsMap
            val pkgs = mutableListOf<String>()
            cache.forEachKey { key -> pkgs.add(key) }
            pkgs.sortWith(CacheSizeComparator(cache))
            return pkgs
        }
    }

    // Orders package names by descending cache size.
    private class CacheSizeComparator(private val cacheSizes: MutableObjectLongMap<String>) :
        Comparator<String> {
        /**
         * The arguments are swapped so larger sizes come first: compare(a=10, b=30) returns
         * 30.compareTo(10), a positive value, which places b before a. The keys come from this
         * same map, so each lookup finds its entry.
         */
        override fun compare(item1: String, item2: String): Int {
            val size1 = cacheSizes[item1]
            val size2 = cacheSizes[item2]
            return size2.compareTo(size1)
        }
    }

    private class UpdateViewsBlock(private val fragment: DashboardFragment) {
        suspend operator fun invoke() {
            delay(100)
            val grantedApps = withContext(Dispatchers.IO) { SelectedAppsLoader(fragment).load() }

            // When loading is true, the block skips the recompute and leaves the previous map and
            // appsList contents in place. The subtitle then shows the close-dialog message.
            val isDialogShowing = fragment.viewModel.loading.value as Boolean?
            val haltAppCheck = Base64Encoder.isTrue(isDialogShowing)

            if (!haltAppCheck) {
                val cacheSizes = fragment.getDashboardViewModel().ignoredAppsMap
                // The map is cleared first so packages that are no longer in the group or in
                // sizeMap drop out.
                cacheSizes.clear()
                fragment.viewModel.sizeMap.forEach { pkgName, cacheSize ->
                    if (pkgName in grantedApps) {
                        cacheSizes[pkgName] = cacheSize
                    }
                }

                val sortedPkgNames =
                    withContext(Dispatchers.IO) { SortedPkgNamesLoader(fragment).load() }
                val miniPkgs = fragment.appsList
                miniPkgs.clear()
                // Takes at most three names; with only two sorted names the loop breaks at i = 2
                // and appsList holds both.
                for (i in 0 until 3) {
                    if (i >= sortedPkgNames.size) {
                        break
                    }

                    miniPkgs.add(sortedPkgNames[i])
                }
            }

            if (haltAppCheck) {
                fragment.m_tvSubTitle.text =
                    fragment.getString(R.string.loc_dashboard_cache_should_close_dialog)
                fragment.clearCacheButton.isEnabled = false
            } else {
                val cacheSizes = fragment.getDashboardViewModel().ignoredAppsMap
                if (cacheSizes.isNotEmpty()) {
                    val totalCacheSizeOnSel = StorageUtils2.sumValues(cacheSizes)
                    fragment.m_tvSubTitle.text = String.format(
                        LocaleHelper.getAppLocale(),
                        "%s (%s)",
                        FormatUtils.formatFileSize(totalCacheSizeOnSel, 2, true, false),
                        CoroutineUtils.formatCountLabel(fragment.requireContext(), cacheSizes.size)
                    )
                    fragment.m_vGroupDivider.visibility = View.VISIBLE
                    // If the selection's sizes sum to zero, the divider still shows but the button
                    // stays disabled.
                    fragment.clearCacheButton.isEnabled = totalCacheSizeOnSel > 0
                } else {
                    fragment.m_tvSubTitle.text = FormatUtils.formatFileSize(0L, 2, true, false)
                    fragment.m_vGroupDivider.visibility = View.GONE
                    fragment.clearCacheButton.isEnabled = false
                }
            }

            // Read before the row update is launched; the loading view stays visible while the app
            // list sync is busy or a dialog is showing.
            val isBusy = fragment.getGroupViewModel().isLoadingNow()
            fragment.lifecycleScope.launch { largeCacheUpdateJob(fragment, isBusy) }

            fragment.m_vProgress.visibility =
                if (!haltAppCheck && !isBusy) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * Passes the whole view update to resultEvent.CancelPreviousThenRun as one block and suspends
     * until it returns.
     */
    suspend fun run() {
        fragment.resultEvent.CancelPreviousThenRun {
            UpdateViewsBlock(fragment).invoke()
        }
    }
}
