/*
 * Exports the ignored-packages list behind a wait dialog, then shows the outcome in a message
 * dialog. Before Android 10 the export is skipped and logged if storage permission is missing; a
 * null result counts as failure.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd

suspend fun CoroutineScope.clearCacheExport(activity: FragmentActivity, export: ClearCacheIgnoredExport) {
    val pd = WaitDialog.create(activity,
        activity.getString(R.string.ignored_pkgs), activity.getString(R.string.please_wait))

    val result: AppDataSource? = if (!DeviceChecks.isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(activity)) {
        LogFileManager.logException(activity, "ClearCacheIgnoredExport: storage permission is not granted, don't export", null)
        null
    } else {
        withContext(Dispatchers.IO, export as suspend CoroutineScope.() -> AppDataSource?)
    }

    try { pd?.dismiss() } catch (_: Exception) { }
    // If the window is no longer valid, no message dialog is shown.
    if (blBaseGgFrgWnd.IsWndInvalid(activity)) return

    val fmtMsg = if (result == null) null else result.source
    // On failure the message is the buffered log text, or empty if there is none; on success it
    // names the result's source.
    val msg = if (result == null) LogBuffer.getLog() ?: "" else activity.getString(R.string.clear_cache_exported_file, fmtMsg)
    MessageDialog.newInstance(activity, activity.getString(R.string.ignored_pkgs), msg)
}
