package unnamed

import com.lorsaza.gphone.app2sd.dash.DashboardWnd
import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pull-to-refresh: reloads the view models, waits until each of them reports
 * completion, then rebinds the storage and memory views.
 */
suspend fun DashboardWnd.dashboardRefresh() {
    // The spinner is only toggled while swipe is enabled.
    if (swipeLayout.isEnabled) {
        swipeLayout.isRefreshing = true
    }
    val vmPrimary = mainViewModel
    val vmHistory = sharedViewModel
    val vmApps = appsViewModel
    // loadData runs on Default, off the caller's thread.
    withContext(Dispatchers.Default) {
        vmPrimary.loadData()
    }
    vmHistory.reloadPkgs()
    // Each flag is awaited in turn; this continues only once all three are true.
    awaitTrueValue(vmPrimary.repository2)
    awaitTrueValue(vmApps.loading)
    awaitTrueValue(vmHistory.loadingState)

    // Stats are rebound only when a secondary container exists.
    storageInfoFragment.statsPanel.let { panel ->
        panel.secondaryStats?.let { container ->
            panel.bindStats(container)
        }
    }
    memoryInfoFragment.let { frag ->
        frag.memoryInfo?.let { frag.updateMemoryView() }
    }

    // The size history worker starts only on Android Q and later.
    if (SdkVersion.isAtLeastQ()) {
        SizeHistoryUpdateWorker.startHistoryUpdate(this)
    }

    if (swipeLayout.isEnabled) {
        swipeLayout.isRefreshing = false
    }
}
