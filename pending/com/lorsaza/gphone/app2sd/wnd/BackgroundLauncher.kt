package com.lorsaza.gphone.app2sd.wnd

import kotlinx.coroutines.withContext
import unnamed.ActivityTracker
import unnamed.AppCoroutines

suspend fun AppOptsWnd.BackgroundLauncher() {
    // Suspends the caller until tracking finishes on the background context.
    withContext(AppCoroutines.bgContext) {
        BackgroundAction()
    }
}

private fun AppOptsWnd.BackgroundAction() {
    ActivityTracker.trackActivity(this)
}
