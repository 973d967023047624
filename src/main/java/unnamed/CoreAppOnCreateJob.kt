/*
 * Runs startup work: checks the app signature on the main thread, then, depending on whether the
 * loaded session count is below Base64Encoder.minSessionCount(), loads ads or enables
 * CallbackHolder, each launched on the main thread.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.CoreAppOnCreateJob(coreApp: CoreApp, ad: CoreApp) {
    withContext(Dispatchers.Main) {
        PurchaseActivity.checkAppSignature(ad)
    }
    val app = coreApp
    app.loadSession()
    if (app.sessionCount < Base64Encoder.minSessionCount()) {
        launch(Dispatchers.Main) {
            AdsLoader.loadAds(ad, true)
        }
    }
    app.loadSession()
    if (app.sessionCount >= Base64Encoder.minSessionCount()) {
        launch(Dispatchers.Main) {
            CallbackHolder.setEnabled(ad, true)
        }
    }

    launch {
    }
}
