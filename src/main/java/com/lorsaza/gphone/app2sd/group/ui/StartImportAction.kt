/*
 * Drives an import for the window's view model. It posts a busy status, runs `ImportJob` in a
 * `GlobalScope` async block and awaits it. It then posts a not-busy status carrying the result.
 */
package com.lorsaza.gphone.app2sd.group.ui

import android.content.Context
import com.lorsaza.gphone.app2sd.group.ui.AppGroupsImportWnd
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import unnamed.AppDataSource

class StartImportAction(
    private val viewModel: AppGroupsImportWnd.ImportViewModel,
    private val groups: AppDataSource,
    private val context: Context
) {
    suspend operator fun invoke() {
        viewModel.status.postValue(AppGroupsImportWnd.ImportViewModel.ImportStatus(true, null))
        val job = GlobalScope.async { ImportJob(context, groups)() }
        val result = job.await()
        // `takeIf` turns false into null, so observers get the groups source only after a
        // successful import and null after a failed one.
        viewModel.status.postValue(AppGroupsImportWnd.ImportViewModel.ImportStatus(
            false,
            result.takeIf { it }?.let { groups }
        ))
    }
}
