package unnamed

import com.lorsaza.gphone.app2sd.dash.DashFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DashFragment.RefreshingFlagsUpdate(wasTest: Boolean, isTest: Boolean) {
    val refreshing = wasTest || isTest
    // Groups reload only when both flags are false and the groups are not loading already.
    if (!refreshing) {
        val groupsViewModel = storageViewModel.value as AppGroupViewModel
        if (!groupsViewModel.loading.get()) {
            groupsViewModel.loadGroups()
        }
    }
    withContext(Dispatchers.Main.immediate) {
        showRefreshing(refreshing)
    }
}
