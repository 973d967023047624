/*
 * Waits for the view model's current load to finish, then starts another load only if the scope is
 * still active.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun ReLoadCoroutine(
    coroutine: CoroutineScope,
    viewModel: WidgetFreezeAppsConfWnd.AppListViewModel
): Unit = coroutine.run {
    viewModel.awaitLoadingFinished()

    if (isActive) {
        viewModel.loadAppsIfNeeded()
    }
}
