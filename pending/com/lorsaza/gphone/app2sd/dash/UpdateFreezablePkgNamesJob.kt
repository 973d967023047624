package com.lorsaza.gphone.app2sd.dash

import android.content.Context
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.CoroutineUtils
import unnamed.UpdateAppViews

class UpdateFreezablePkgNamesJob(private val fragment: FreezeAppsFrg) {
    suspend fun run() {
        if (fragment.getGroupViewModel().state.flag) {
            // The refresh runs only when the group state's flag is set.
            fragment.selectionState.runControlled { com.lorsaza.gphone.app2sd.dash.UpdateFreezableViewsJob(fragment).run() }
        }
    }
}


class UpdateFreezableViewsJob(private val fragment: FreezeAppsFrg) {
    suspend fun run() {
        delay(100L)
        val context = fragment.requireContext()
        val freezablePkgNames = fragment.selectedPackages
        // Filtering runs on IO; the result then replaces selectedPackages in place, so holders of
        // that list see the new contents.
        val freezablePkgNames2 = withContext(Dispatchers.IO) {
            FreezablePkgNamesJob(fragment, context).run()
        }
        freezablePkgNames.clear()
        freezablePkgNames.addAll(freezablePkgNames2)
        // selectedPackages is updated even when the fragment has no view; only the view updates
        // are skipped.
        if (fragment.view != null) {
            val size = fragment.selectedPackages.size
            fragment.subTitleView.text = CoroutineUtils.formatCountLabel(context, size)
            fragment.freezeButtonView.isEnabled = size > 0
            fragment.groupDividerView.visibility = if (size > 0) View.VISIBLE else View.GONE
            withContext(Dispatchers.Main) {
                UpdateAppViews(fragment)
            }
        }
    }

    class FreezablePkgNamesJob(private val fragment: FreezeAppsFrg, private val context: Context) {
        suspend fun run(): List<String> {
            val groupId = fragment.dashViewModel.value.selectedGroupId.current()
            // Only a positive group id passes showAll as true to loadData; 0 or negative passes
            // false.
            val showAll = groupId > 0
            val sortedPkgNames = fragment.getAppsViewModel().getSortedPkgs(groupId).map{it.packageName}.toSet()
            // An empty group returns at once without calling loadData.
            if (sortedPkgNames.isEmpty()) {
                return emptyList()
            }
            val packageManager = context.applicationContext.packageManager
            val viewModel = fragment.getGroupViewModel()
            val loadedPkgNames = viewModel.loadData(context, 65535, 4, true, showAll)
            return loadedPkgNames.filter { pkgName ->
                if (sortedPkgNames.contains(pkgName)) {
                    val info = fragment.getGroupViewModel().state.getAppInfo(pkgName)
                    // A package is kept only if it is in the selected group, has app info, is not
                    // persistent and can be uninstalled; missing info drops it.
                    info != null && !info.isPersistent && info.isUninstallable
                } else {
                    false
                }
            }
        }
    }
}
