package com.lorsaza.gphone.app2sd.dash

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.UpdateAppViews

class FreezeAppsViewJob(private val fragment: FreezeAppsFrg) {
    suspend fun run() {
        // View updates must run on the main thread, whatever dispatcher calls run().
        withContext(Dispatchers.Main) {
            UpdateAppViews(fragment)
        }
    }
}
