package com.lorsaza.gphone.app2sd.SizeHistory

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.KeyIndex
import unnamed.SortedAppPkgsCollector

class SortedAppPkgUpdater(
    private val fragment: SizeHistoryFragment3,
    private val appSizeProvider: KeyIndex
) {
    suspend fun update() = run {
        fragment.items.clear()

        val lFlag = fragment.appListViewModel.sortFlags()
        // the flag bits choose which size getter the list is built from
        val sizeExtractor: (String) -> Long = if ((lFlag and 7) != 0) {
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

        val results = withContext(Dispatchers.IO) {
            SortedAppPkgsCollector(appSizeProvider, sizeExtractor = sizeExtractor)()
        }

        fragment.items.addAll(results)

        // An empty result hides the list and shows the empty-state text in its place.
        if(fragment.items.isEmpty()) {
            fragment.rvApps.visibility = View.INVISIBLE
            fragment.tvEmpty.visibility = View.VISIBLE
        } else {
            fragment.rvApps.visibility = View.VISIBLE
            fragment.tvEmpty.visibility = View.GONE
        }
        fragment.adapter.value.notifyDataSetChanged()
    }
}
