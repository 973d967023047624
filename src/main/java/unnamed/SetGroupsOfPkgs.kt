/*
 * Replaces the group links of the given apps with the chosen groups in one database write, run on
 * the IO dispatcher behind a please-wait progress display. When that finishes, the calling
 * fragment is told through its confirm listener and the dialog is dismissed.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import androidx.fragment.app.Fragment
import androidx.room.withTransaction
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun PackageSelectDialogFragment.setGroupsOfPkgs(
    fragment: Fragment,
    pkgNames: Array<String?>,
    appIds: LongArray,
    groups: Set<AppGroup>
) {
    // Without a view model, nothing is written and the dialog stays open.
    viewModel ?: return
    coroutineScope { showProgressCoroutine(this@setGroupsOfPkgs,
        null,
        getString(R.string.bl_please_wait)
    ) {
        withContext(AppDispatchers.io) {
            val db = MyAppsDb.getDatabase()
            val dao = db.getAppSizeDao()
            // Room rolls back the transaction if the insert throws, so the old links stay in
            // place.
            db.withTransaction {
                // Replace the existing group links of the apps with the selected groups
                dao.deleteByPids(appIds.toList())
                if (groups.isNotEmpty()) {
                    val links = kotlin.collections.ArrayList<CategoryEntry>()
                    // One link is made per app and group pair, so 2 apps and 3 groups give 6
                    // links. An empty group set leaves the apps with no links.
                    appIds.forEach { appId ->
                        groups.forEach { group ->
                            links += CategoryEntry(appId, group.groupId)
                        }
                    }
                    dao.insertAll(links).size
                } else {
                    0
                }
            }
        }
    } }
    (fragment as PackageSelectDialogFragment.OnConfirmListener).onConfirm()
    dismiss()
}
