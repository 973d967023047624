/*
 * Opens MoveAppsIgnoredImportWnd, except when the pro check is enabled and pro is not loaded; then
 * it shows the confirm dialog. When enabled, the signature check runs first on IO.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lorsaza.gphone.app2sd.MoveApps.MoveAppsIgnoredImportWnd
import com.lorsaza.gphone.app2sd.fragment.AppListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenIgnoredImportCoroutine(
    private val activity: FragmentActivity,
) {
    suspend fun run() {
        if (AppSettings.isProCheckEnabled.get()) {
            withContext(Dispatchers.IO) {
                PurchaseActivity.checkAppSignature(activity)
            }
        }
        // isProLoaded is read only after checkAppSignature returns.
        if (!AppSettings.isProLoaded.get() && AppSettings.isProCheckEnabled.get()) {
            AppListFragment.showConfirmDialog(activity)
        } else {
            activity.startActivity(Intent(activity, MoveAppsIgnoredImportWnd::class.java))
        }
    }
}
