/*
 * Imports the list of apps that cache clearing should ignore, and reports progress through the
 * view model's importStatus. It first sets a busy status of (true, null), then runs the permission
 * check and the import in a GlobalScope async block and awaits it. It ends with (false, app) on
 * success or (false, null) otherwise. Storage permission is checked only when
 * DeviceChecks.isAndroid10OrLater() returns false.
 */
package com.lorsaza.gphone.app2sd.ClearCache

import android.content.Context
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppDataSource
import unnamed.ClearCacheIgnoredImportJob
import unnamed.DeviceChecks
import unnamed.FlagConstants
import unnamed.LogFileManager

/**
 * 导入忽略应用列表协程
 */
suspend fun CoroutineScope.ClearCacheImportCoroutine(
    viewModel: ClearCacheIgnoredImportWnd.ImportViewModel,
    app: AppDataSource,
    context: Context
) {
    // 开始导入
    viewModel.importStatus.value = ClearCacheIgnoredImportWnd.ImportViewModel.ImportStatus(true, null)

    // 异步导入过程
    val jobImport = GlobalScope.async {
        val flags = FlagConstants()

        // 检查权限
        val hasPermissions = DeviceChecks.isAndroid10OrLater() || RuntimePermissionsWnd.hasStoragePermissions(context)
        if (!hasPermissions) {
            // Without permission the message goes to LogFileManager and the block returns false
            // without touching IO, so the final status carries null.
            LogFileManager.isLogEnabled(context, "ClearCacheIgnoredImport: storage permission is not granted, don't import")
            return@async false
        }

        // The ClearCacheIgnoredImportJob object is passed as the block itself, so it runs on
        // Dispatchers.IO and its Boolean result becomes isImported.
        val isImported = withContext(Dispatchers.IO,
            // 执行导入
            ClearCacheIgnoredImportJob(flags, context, app, null) as suspend CoroutineScope.() -> Boolean)

        if(isImported) {
            delay(500)
        }
        isImported
    }

    // Because the work runs in GlobalScope, cancelling the receiver scope cancels only this await,
    // not the import.
    val isSuccess = jobImport.await()

    viewModel.importStatus.value = ClearCacheIgnoredImportWnd.ImportViewModel.ImportStatus(
        false,
        if(isSuccess) app else null
    )
}
