/*
 * Picks a per-app size getter from the view model's size flags and runs SortedAppPkgsCollector
 * with it on the IO dispatcher. It then replaces the fragment's item list with the results and
 * shows either the list or the empty view. Finally it tells the adapter to redraw everything.
 */
package com.lorsaza.gphone.app2sd.SizeHistory

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppItem
import unnamed.KeyIndex
import unnamed.SortedAppPkgsCollector

class SortedAppPkgUpdater(
    private val fragment: SizeHistoryFragment3,
    private val appSizeProvider: KeyIndex
) {
    suspend fun update() = run {
        val lFlag = fragment.getAppListViewModel().getSizeFlags()
        // the flag bits choose which size getter the list is built from
        val sizeExtractor: (String) -> Long = if ((lFlag and 7) != 0) {
            // The checks run in order and the first set bit wins, so several set bits pick only
            // one getter. For example, 0x18 fails the 7 mask, then matches 8, so the cache size is
            // used and the 0x10 data bit is ignored. A flag of 0 falls back to the total size.
            appSizeProvider::_GetTotalSize
        } else if ((lFlag and 8) != 0) {
            appSizeProvider::_GetCacheSize
        } else if ((lFlag and 0x10) != 0) {
            appSizeProvider::_GetDataSize
        } else if ((lFlag and 0x20) != 0) {
            appSizeProvider::_GetCodeSize
        } else {
            appSizeProvider::_GetTotalSize
        }

        val results = withContext(Dispatchers.IO,
            SortedAppPkgsCollector(appSizeProvider, null, sizeExtractor) as suspend CoroutineScope.() -> List<AppItem>)

        // This runs after withContext has returned, so the list is replaced on the caller's
        // dispatcher rather than on IO.
        fragment.items.clear()
        fragment.items.addAll(results)

        val emptyView = fragment.tvEmpty.getValue(fragment, SizeHistoryFragment3.viewProperties[1])
        // The visibility switch is based on the list just filled, so an empty result hides the
        // RecyclerView and shows tvEmpty.
        if(fragment.items.isEmpty()) {
            fragment.getRvApps().visibility = View.INVISIBLE
            emptyView.visibility = View.VISIBLE
        } else {
            fragment.getRvApps().visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
        fragment.adapter.value.notifyDataSetChanged()
    }
}
