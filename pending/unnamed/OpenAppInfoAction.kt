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

    val r = AppListHelper.openAppSettings(
        wnd = wnd,
        fromWnd = null,
        pkgName = packageName,
        user = -1,
        goBack = true,
        wait = false,
        skipTrampolineActivity = true
    )
    return LogFileManager.isLogEnabled(wnd, "acs: open App Info window for $packageName, success=$r")
}
