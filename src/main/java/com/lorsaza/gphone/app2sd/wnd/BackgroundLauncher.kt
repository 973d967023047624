/*
 * Runs ActivityTracker.trackActivity for an AppOptsWnd on AppDispatchers.background, suspending
 * the caller until that call returns.
 */
package com.lorsaza.gphone.app2sd.wnd

import kotlinx.coroutines.withContext
import unnamed.ActivityTracker
import unnamed.AppDispatchers

suspend fun AppOptsWnd.BackgroundLauncher() {
    withContext(AppDispatchers.background) {
        BackgroundAction()
    }
}

private fun AppOptsWnd.BackgroundAction() {
    ActivityTracker.trackActivity(this)
}
