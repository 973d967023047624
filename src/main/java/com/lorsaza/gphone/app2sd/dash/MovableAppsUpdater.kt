/*
 * Refreshes the dashboard's move-to-SD and move-to-internal lists for the selected group, then
 * decides whether the dashboard root is visible. The whole refresh is passed as one block to the
 * dashboard's action queue. Group packages and ignored packages are read on the IO dispatcher
 * first. Both lists are then filled from loaded packages that are in the group and not ignored.
 * The on-SD count also feeds the support check.
 */
package com.lorsaza.gphone.app2sd.dash

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.StorageUtils2
import unnamed.CoroutineUtils.formatCountLabel

internal class MovableAppsUpdater(private val dashboard: DashboardWnd2) {

	suspend operator fun invoke() {
		dashboard.actionQueue.CancelPreviousThenRun {
			delay(100L)
			val context = dashboard.requireContext()

			val batAppSet = withContext(Dispatchers.IO) {
				// The cast throws if no group id is set or the value is not a Long.
				val group = dashboard.groupViewModel.selectedGroupId.value as Long
				dashboard.batchViewModel.getSortedPkgs(group).map { it.packageName }.toSet()
			}

			val ignoredAppSet = withContext(Dispatchers.IO) {
				// Load ignored packages
				PrefWnd.loadIgnoredPackages(context)
				PrefWnd.ignoredPackages
			}

			// Collect move-2-sd packages
			dashboard.groupViewModel.movableApps.run {
				clear()

				val copyData = withContext(Dispatchers.IO) {
					(dashboard.appsViewModel.loadData(
						context,
						1,
						4,
						false,
						false
					) as Array<String>).filterTo(mutableListOf()) {
						// Only packages of the selected group are kept.
						batAppSet.contains(it)
					}
				}
				addAll(copyData)
				// Ignored packages are removed before counting, so five loaded group packages with
				// two ignored show three and enable the button.
				removeAll(ignoredAppSet)
				val anz = size
				dashboard.m_tvMovableDesc.text = formatCountLabel(context, anz)
				dashboard.m_btnMove2Sd.isEnabled = anz > 0
			}

			// Collect move-2-internal packages
			val onSdCount = dashboard.groupViewModel.onSdApps.run {
				clear()

				val copyData = withContext(Dispatchers.IO) {
					(dashboard.appsViewModel.loadData(
						context,
						2,
						4,
						false,
						false
					) as Array<String>).filterTo(mutableListOf()) {
						batAppSet.contains(it)
					}
				}

				addAll(copyData)
				removeAll(ignoredAppSet)
				val anz = size
				dashboard.m_tvOnSdDesc.text = formatCountLabel(context, anz)
				dashboard.m_btnMove2Internal.isEnabled = anz > 0
				// This count becomes onSdCount for the support check.
				anz
			}

			val supported = withContext(Dispatchers.IO) {
				// If there is no no-backup directory, the dashboard is treated as unsupported.
				val cacheDir = ContextCompat.getNoBackupFilesDir(context) ?: return@withContext false
				// Marker file remembers an earlier positive check
				val marker = File(cacheDir, "dash_support_move_apps")
				// Once the marker exists, later runs return true without checking SD apps or the
				// volume.
				if (marker.exists()) {
					return@withContext true
				}
				if (onSdCount > 0) {
					marker.writeText("1")
					return@withContext true
				}
				if (StorageUtils2.getPrimaryVolumePath(false) != null) {
					marker.writeText("1")
					return@withContext true
				}
				return@withContext false
			}
			// The double-bang throws if the root view is null.
			dashboard.rootView!!.isVisible = supported
		}
	}
}
