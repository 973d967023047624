/*
 * Runs an app-group export on the IO dispatcher while a wait dialog is shown, then reports the
 * outcome in a message dialog. On releases before Android 10, the storage-permission check runs
 * first; if the permission is missing, no export runs and the result is null. A non-null result is
 * cast to AppDataSource, and its source fills the success text. A null result shows the text from
 * LogBuffer.getLog(), or an empty string.
 */
package unnamed

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd

suspend fun appGroupExportExecute(activity: FragmentActivity, loader: AppDbLoader) {
    val dialog: AppCompatDialog? = WaitDialog.create(activity, activity.getString(2131886659), activity.getString(2131886303))
    val result: Any?
    // Before scoped storage the export needs the storage permission
    if (!DeviceChecks.isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(activity)) {
        LogFileManager.isLogEnabled(activity, "AppGroupExport: storage permission is not granted, don't export")
        result = null
    } else {
        result = withContext(Dispatchers.IO) { groupExportCoroutine(activity, loader) }
    }
    // A null result covers both the skipped export and a null returned by groupExportCoroutine.
    val exported = result as AppDataSource?
    if (dialog != null) {
        try {
            dialog.dismiss()
        } catch (ignore: Exception) {
        }
    }
    // The dialog is dismissed first, so a window that is no longer valid just ends the call with
    // nothing shown.
    if (!blBaseGgFrgWnd.IsWndInvalid(activity)) {
        var message: String?
        if (exported == null) {
            message = LogBuffer.getLog()
            if (message == null) {
                message = ""
            }
        } else {
            message = activity.getString(2131886110, exported.getSource())
        }
        MessageDialog.newInstance(activity, activity.getString(2131886659), message)
    }
}
