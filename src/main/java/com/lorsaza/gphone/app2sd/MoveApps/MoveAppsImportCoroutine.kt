/*
 * Imports the ignored-apps list for moving apps, following the same status protocol as the
 * cache-clearing import. importStatus becomes (true, null) before any work and (false, app or
 * null) after it. The permission check, the IO-bound ImportIgnoredAppsExecute run and a 500 ms
 * pause on success all happen inside a GlobalScope async block that the caller awaits.
 */
package com.lorsaza.gphone.app2sd.MoveApps

import android.content.Context
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppDataSource
import unnamed.ChannelConstants
import unnamed.DeviceChecks
import unnamed.ImportIgnoredAppsExecute
import unnamed.LogFileManager

/**
 * 导入协程函数
 */
suspend fun CoroutineScope.MoveAppsImportCoroutine(
    viewModel: MoveAppsIgnoredImportWnd.MyViewModel,
    app: AppDataSource,
    context: Context
) {
    // 开始导入
    viewModel.importStatus.value = MoveAppsIgnoredImportWnd.MyViewModel.ImportStatus(true, null)

    // 异步导入过程
    val jobImport = GlobalScope.async {
        val constants = ChannelConstants()

        // 检查权限
        val hasPermissions = DeviceChecks.isAndroid10OrLater() || RuntimePermissionsWnd.hasStoragePermissions(context)
        if (!hasPermissions) {
            LogFileManager.isLogEnabled(context, "MoveAppsIgnoredImport: storage permission is not granted, don't import")
            return@async false
        }

        // execute() runs off the main thread, and its Boolean return alone decides whether the
        // import counts as successful.
        val isImported = withContext(Dispatchers.IO) {
            // 执行导入
            ImportIgnoredAppsExecute(constants, context, app).execute()
        }

        // The pause applies only to a successful import, which delays the switch back to the
        // non-busy status by 500 ms.
        if(isImported) {
            delay(500)
        }
        isImported
    }

    val isSuccess = jobImport.await()

    // The first field is false either way to mark the import as finished; only the second field
    // tells success (app) from failure or a missing permission (null).
    viewModel.importStatus.value = MoveAppsIgnoredImportWnd.MyViewModel.ImportStatus(
        false,
        if(isSuccess) app else null
    )
}
