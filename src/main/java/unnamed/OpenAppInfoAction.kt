package unnamed

import com.lorsaza.gphone.app2sd.acs.BgBatchTaskerWnd
import com.lorsaza.gphone.app2sd.fragment.AppListHelper
import android.content.Intent
import kotlinx.coroutines.delay

suspend fun openAppInfoAction(
    wnd: BgBatchTaskerWnd,
    pkgInfo: Intent,
    privateSpace: Boolean,
    packageName: String
): Boolean {
    // A missing "d" extra counts as false.
    val dynamicTarget = pkgInfo.getBooleanExtra("d", false)

    // Only a dynamic target outside private space gets the short 10 ms wait; all others wait 1 s.
    if (!privateSpace && dynamicTarget) {
        delay(10L)
    } else {
        delay(1000L)
    }

    // No result code, an error toast on failure, no tip, and kept out of recents.
    val r = AppListHelper.openAppSettings(wnd, null, packageName, -1, true, false, true, 0, null)
    return LogFileManager.isLogEnabled(wnd, "acs: open App Info window for $packageName, success=$r")
}
