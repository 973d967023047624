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
    val vmPrimary = mainViewModel.value as SyncLoader
    val vmHistory = sharedViewModel.value as AppGroupViewModel
    val vmApps = appsViewModel.value as CalcPkgSizeViewModel
    // The reload runs on Default, off the caller's thread.
    withContext(Dispatchers.Default) {
        vmPrimary.sync(true)
    }
    AppGroupViewModel.reloadPkgs(vmHistory)
    // Each flag is awaited in turn; this continues only once none of the three is loading.
    vmPrimary.loadingState.awaitTrueValue()
    vmApps.loading.awaitTrueValue()
    vmHistory.loadingState.awaitTrueValue()

    // Stats are rebound only while the storage panel has its view.
    storageInfoFragment.storageHelper?.let { panel ->
        panel.view?.let { container ->
            panel.bindStats(container)
        }
    }
    memoryFragment.let { frag ->
        frag.updateMemoryView()
    }

    // The size history worker starts only on Android Q and later.
    if (DeviceChecks.isAndroid10OrLater()) {
        SizeHistoryUpdateWorker.startHistoryUpdate(this)
    }

    if (swipeLayout.isEnabled) {
        swipeLayout.isRefreshing = false
    }
}
