/*
 * Rebuilds the fragment's list of hideable packages and refreshes its header views. It returns at
 * once when hideAppsVm.repository2 is initialized. Otherwise, inside
 * changeSignal.CancelPreviousThenRun, it waits 100 ms, filters the loaded package names on the IO
 * dispatcher, replaces appList, then updates the header views and the binding.
 */
package com.lorsaza.gphone.app2sd.dash

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.CoroutineUtils.formatCountLabel
import unnamed.updateAppViewBinding

class UpdateHideablePkgsAction(
    private val fragment: HideAppsFrg
) {
    suspend operator fun invoke() {
        with (fragment) {
            if (hideAppsVm.repository2.initialized)
                return
            changeSignal.CancelPreviousThenRun {
                // wait briefly before reloading
                delay(100L)
                val context = requireContext()
                appList.apply {
                    val newItems = withContext(Dispatchers.IO) {
                        // The group id must be a Number or this cast throws. A value of 3 makes
                        // inBackground true, and 0 makes it false.
                        val sortType = (dashboardVm.groupIdLive.value as Number).toLong()
                        val inBackground = sortType > 0L
                        val invPkgs = appsVm.getSortedPkgs(sortType).map { pkg -> pkg.packageName }.toSet()
                        // With no packages in the group, loadData is skipped and the list is
                        // cleared.
                        if (invPkgs.isEmpty())
                            return@withContext emptyList<String>()
                        val pm = context.applicationContext.packageManager
                        (hideAppsVm.loadData(
                            context, 65535, 4, true, inBackground
                        ) as Array<String>).filter { hidePkg ->
                            hidePkg in invPkgs && hideAppsVm.repository2.getInfo(hidePkg)?.run {
                                enabled && isHomeApplication(pm)
                            } == true
                        }
                    }
                    clear()
                    addAll(newItems)
                }
                // appList is still replaced when the view is gone; only the view updates are
                // skipped.
                if (view != null) {
                    val visibleSubs = appList.size
                    subTitleView.text = formatCountLabel(context, visibleSubs)
                    hideAppsButton.isEnabled = visibleSubs > 0
                    groupDivider.visibility = if (visibleSubs > 0) View.VISIBLE else View.GONE
                    withContext(Dispatchers.Main) {
                        fragment.updateAppViewBinding()
                    }
                }
            }
        }
    }
}
