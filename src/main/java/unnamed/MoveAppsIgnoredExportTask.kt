/*
 * Exports the ignored-packages list while a busy dialog is shown, then reports the outcome in a
 * message dialog. The export runs only on Android 10 or later or when storage permission is held;
 * otherwise a log entry is written and the result is null. The busy dialog is dismissed on both
 * paths, and the message dialog appears only while the activity window is still valid.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

object MoveAppsIgnoredExportTask {
    suspend fun execute(activity: FragmentActivity, dataSource: ChannelConstants) {
        // display progress dialog
        val progressDialog: AppCompatDialog? = BusyDialog.show(
            activity,
            activity.getString(R.string.app_name),
            activity.getString(R.string.prefwnd_export_ignored_app)
        )

        val result = if (DeviceChecks.isAndroid10OrLater() || RuntimePermissionsWnd.hasStoragePermissions(activity)) {
            // The ignored packages must be loaded before PrefWnd.ignoredPackages is read on the
            // next line.
            PrefWnd.loadIgnoredPackages(activity)
            val ignoredPackages = PrefWnd.ignoredPackages
            // The export task is cast to a suspend block and run on the IO dispatcher, and its
            // DocumentNode result supplies the exported source.
            withContext(AppDispatchers.io,
                ExportIgnoredAppsTask(activity, dataSource, ignoredPackages, null) as suspend CoroutineScope.() -> DocumentNode?)
        } else {
            LogFileManager.isLogEnabled(activity, "MoveAppsIgnoredExport: storage permission is not granted, don't export")
            null
        }

        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            // the dialog may already be gone
        }

        if (!blBaseGgFrgWnd.IsWndInvalid(activity)) {
            // A null result falls back to the log buffer, then to an empty string.
            val message = result?.let { activity.getString(R.string.prefwnd_ignored_apps_exported, it.getSource()) }
                ?: LogBuffer.getLog() ?: ""
            MessageDialog.newInstance(activity, activity.getString(R.string.app_name), message)
        }
    }
}
