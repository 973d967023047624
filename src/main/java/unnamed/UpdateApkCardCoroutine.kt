/*
 * Shows one app's sizes in the given storage window, passing the context and app entry through
 * unchanged.
 */
package unnamed

import android.content.Context
import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd

class UpdateApkCardCoroutine(
    private val owner: AppStorageWnd,
    private val context: Context,
    private val appInfo: AppInfoEntry
) {
    suspend fun invokeSuspend() {
        owner.showSizes(context, appInfo)
    }
}
