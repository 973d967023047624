/*
 * Re-renders the fragment's app views by running updateAppViews on the main dispatcher.
 */
package com.lorsaza.gphone.app2sd.dash

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.updateAppViews

class FreezeAppsViewJob(private val fragment: DashFragment2) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            fragment.updateAppViews()
        }
    }
}
