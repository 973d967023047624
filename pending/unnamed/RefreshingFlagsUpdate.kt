package unnamed

import com.lorsaza.gphone.app2sd.dash.DashFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DashFragment.RefreshingFlagsUpdate(wasTest: Boolean, isTest: Boolean) {
    val refreshing = wasTest || isTest
    // Groups reload only when both flags are false and ungroupedPkgs is unset.
    if (!refreshing) {
        if (!storageViewModel.value.ungroupedPkgs.get()) {
            storageViewModel.value.loadGroups()
        }
    }
    withContext(Dispatchers.Main.immediate) {
        showRefreshing(refreshing)
    }
}
