/*
 * Runs the fragment's updateAppViewBinding on the Main dispatcher, so the binding refresh is done
 * on the UI thread whatever dispatcher invokes it.
 */
package com.lorsaza.gphone.app2sd.dash

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.updateAppViewBinding

class ViewCreatedRefresher(
    private val fragment: HideAppsFrg
) {
    suspend operator fun invoke() {
        with (fragment) {
            withContext(Dispatchers.Main) {
                fragment.updateAppViewBinding()
            }
        }
    }
}
