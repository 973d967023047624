package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private suspend fun widgetGroupReloadJob(scope: CoroutineScope, gvm: GroupViewModel) {
    gvm.reloadGroups()
    // If the scope was cancelled during reload, the refresh is skipped.
    if (scope.isActive) {
        gvm.checkAndRefresh()
    }
}
