/*
 * Refills the fragment's spinner with the view model's category names, then waits for the
 * fragment's refresh.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps

import android.widget.ArrayAdapter

class RefreshAppListAction(
    private val fragment: FindAppsFrg,
) {
    suspend fun run() {
        val adapter = fragment.spinnerAdapterLazy.value as ArrayAdapter<String>
        adapter.clear()
        // A null category list leaves the spinner empty.
        val appGroups = fragment.getViewModel().getCategories().value ?: emptyList()
        for (appGroup in appGroups) {
            adapter.add(appGroup.name)
        }
        adapter.notifyDataSetChanged()
        fragment.awaitRefresh()
    }
}
