/*
 * Waits until group loading finishes, then refreshes the groups if the scope remains active.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private suspend fun widgetGroupReloadJob(scope: CoroutineScope, gvm: GroupsViewModel) {
    gvm.awaitLoadingFinished()
    if (scope.isActive) {
        GroupsViewModel.checkAndRefresh(gvm)
    }
}
