/*
 * Recomputes which packages in the selected group can be frozen and shows the count on the
 * dashboard. UpdateFreezablePkgNamesJob starts the refresh only while repository2 is
 * uninitialized, handing it to selectionState. UpdateFreezableViewsJob waits 100 ms, builds the
 * list on the IO dispatcher through FreezablePkgNamesJob and replaces selectedPackages with it. If
 * the fragment still has a view, it then updates the subtitle, freeze button, divider and app
 * views.
 */
package com.lorsaza.gphone.app2sd.dash

import android.content.Context
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.CoroutineUtils
import unnamed.updateAppViews

class UpdateFreezablePkgNamesJob(private val fragment: DashFragment2) {
    suspend fun run() {
        if (!fragment.getGroupViewModel().repository2.initialized) {
            // The refresh runs only while no size scan is running.
            fragment.selectionState.CancelPreviousThenRun { com.lorsaza.gphone.app2sd.dash.UpdateFreezableViewsJob(fragment).run() }
        }
    }
}


class UpdateFreezableViewsJob(private val fragment: DashFragment2) {
    suspend fun run() {
        delay(100L)
        val context = fragment.requireContext()
        val freezablePkgNames = fragment.selectedPackages
        val freezablePkgNames2 = withContext(Dispatchers.IO) {
            FreezablePkgNamesJob(fragment, context).run()
        }
        // selectedPackages is refilled in place rather than reassigned, so the fragment keeps the
        // same collection object.
        freezablePkgNames.clear()
        freezablePkgNames.addAll(freezablePkgNames2)
        if (fragment.view != null) {
            val size = fragment.selectedPackages.size
            (fragment.subTitleView.getValue(fragment, DashFragment2.viewProperties[0]) as TextView).text = CoroutineUtils.formatCountLabel(context, size)
            // With size 0 the button is disabled and the divider gone; with 3 the button is
            // enabled and the divider visible.
            fragment.freezeButtonView.getValue(fragment, DashFragment2.viewProperties[4]).isEnabled = size > 0
            fragment.groupDividerView.getValue(fragment, DashFragment2.viewProperties[2]).visibility = if (size > 0) View.VISIBLE else View.GONE
            withContext(Dispatchers.Main) {
                fragment.updateAppViews()
            }
        }
    }

    class FreezablePkgNamesJob(private val fragment: DashFragment2, private val context: Context) {
        suspend fun run(): List<String> {
            // The !! throws if no group is selected; groupId > 0 is passed to loadData as its last
            // argument.
            val groupId = (fragment.dashViewModel.value as DashFragment2.DashViewModel).selectedGroupId.value!!
            val showAll = groupId > 0
            val sortedPkgNames = fragment.getAppsViewModel().getSortedPkgs(groupId).map{it.packageName}.toSet()
            // An empty group returns here and never calls loadData.
            if (sortedPkgNames.isEmpty()) {
                return emptyList()
            }
            val packageManager = context.applicationContext.packageManager
            val viewModel = fragment.getGroupViewModel()
            val loadedPkgNames = viewModel.loadData(context, 65535, 4, true, showAll) as Array<String>
            // The result keeps loadData's order, not the group's sort order, and the set makes
            // each membership check a hash lookup.
            return loadedPkgNames.filter { pkgName ->
                if (sortedPkgNames.contains(pkgName)) {
                    val info = fragment.getGroupViewModel().repository2.getInfo(pkgName)
                    // A package is kept only if it is in the selected group, has app info, is not
                    // stopped and can be uninstalled; missing info drops it.
                    info != null && !info.isStopped && info.isUninstallable
                } else {
                    false
                }
            }
        }
    }
}
