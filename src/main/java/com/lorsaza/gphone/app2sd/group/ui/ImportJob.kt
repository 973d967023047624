/*
 * Runs one app-group import and returns whether it succeeded. When
 * `DeviceChecks.isAndroid10OrLater()` is false and storage permission is missing, it logs and
 * returns false. Otherwise `AppGroupImportCoroutine` executes on the IO dispatcher. A true result
 * is followed by a 500 ms pause before returning.
 */
package com.lorsaza.gphone.app2sd.group.ui

import android.content.Context
import com.lorsaza.gphone.app2sd.group.PkgTimestampSync
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppDataSource
import unnamed.AppGroupImportCoroutine
import unnamed.DeviceChecks
import unnamed.LogFileManager
import kotlinx.coroutines.Dispatchers

class ImportJob(
    private val context: Context,
    private val groups: AppDataSource
) {
    suspend operator fun invoke(): Boolean {
        val importer = PkgTimestampSync()
        val result = if (!DeviceChecks.isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(context)) {
            LogFileManager.isLogEnabled(context, "AppGroupImport: storage permission is not granted, don't import")
            false
        } else {
            val cont = AppGroupImportCoroutine(importer, context, groups)
            withContext(Dispatchers.IO) { cont.execute() }
        }
        // The pause happens only on success, so a false result returns at once.
        if (result) {
            delay(500)
        }
        return result
    }
}
