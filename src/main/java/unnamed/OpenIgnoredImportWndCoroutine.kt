/*
 * Opens ClearCacheIgnoredImportWnd. When the pro check is enabled, it first runs the signature
 * check on a background dispatcher, so that check completes before the pro state below is read.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lorsaza.gphone.app2sd.ClearCache.ClearCacheIgnoredImportWnd
import com.lorsaza.gphone.app2sd.fragment.AppListFragment
import kotlinx.coroutines.withContext

suspend fun openIgnoredImportWnd(
    ctx: FragmentActivity
) {
    if (AppSettings.isProCheckEnabled.get()) {
        withContext(AppDispatchers.background) {
            PurchaseActivity.checkAppSignature(ctx)
        }
    }

    val flags = ClearCacheIgnoredImportWnd.STATIC_MARKER
    val i = when {
        // When pro is not loaded but the check is enabled, a confirm dialog is shown instead and
        // no activity is started.
        !AppSettings.isProLoaded.get() && AppSettings.isProCheckEnabled.get() -> {
            AppListFragment.showConfirmDialog(ctx)
            null
        }

        else -> {
            Intent(ctx, ClearCacheIgnoredImportWnd::class.java)
        }
    }
    if (i != null) {
        ctx.startActivity(i)
    }
}
