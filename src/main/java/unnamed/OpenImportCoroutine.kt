/*
 * Opens the group import screen when the pro state is loaded or the pro check is off, and
 * otherwise shows a confirm dialog; when the check is on, the app signature is checked first on
 * the main dispatcher.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lorsaza.gphone.app2sd.fragment.AppListFragment
import com.lorsaza.gphone.app2sd.group.ui.AppGroupsImportWnd
import kotlinx.coroutines.withContext

suspend fun openImportCoroutine(activity: FragmentActivity) {
	if (AppSettings.isProCheckEnabled.get()) {
		withContext(AppDispatchers.main) {
			PurchaseActivity.checkAppSignature(activity)
		}
	}
	when {
		AppSettings.isProLoaded.get() || !AppSettings.isProCheckEnabled.get() -> {
			activity.startActivity(Intent(activity, AppGroupsImportWnd::class.java))
		}
		else -> {
			AppListFragment.showConfirmDialog(activity)
		}
	}
}
