/*
 * Waits until the view model finishes loading, then reloads only if the scope is still active.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun WidgetClearCacheConfWnd.GroupViewModel.reLoad(scope: CoroutineScope) {
    awaitLoadingFinished()
    if (scope.isActive) {
        ReLoadCoroutine()
    }
}
