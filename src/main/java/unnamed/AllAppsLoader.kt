/*
 * Fills out with launchable entries for packages awaiting sync, then sorts the whole list by label
 * in the app locale. Each entry comes from the repository session; null or non-launchable entries
 * are skipped, and out is not cleared first.
 */
package unnamed

import androidx.collection.ArraySet
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.widget.FindApps.FindAppsViewModel
import java.util.ArrayList

internal suspend fun AllAppsLoader(
    db: MyAppsDb,
    groupId: Long,
    owner: FindAppsViewModel,
    out: MutableList<AppInfoEntry>
) {
    val pkgsToSync = ArrayList(db.getPackageDao().loadPkgsToSync())
    val pkgs = when {
        // A groupId of -1 keeps every package; any other keeps only ids that have rows for that
        // group.
        groupId != -1L -> {
            val groupPkgIds = db.getAppSizeDao().getByGid(groupId).mapTo(ArraySet<Long>(0)) { it.pkgId }
            pkgsToSync.filter { it.id in groupPkgIds }
        }
        else -> pkgsToSync
    }
    val pm = owner.repository.packageManager
    pkgs.forEach {
        val pkg = owner.repository.session.getInfo(it.packageName)
        if (pkg?.isLaunchable(pm) == true) {
            out.add(pkg)
        }
    }
    val cal = LocaleHelper.getAppLocale()
    if (out.size > 1) {
        out.sortWith(LocaleNameComparator(cal))
    }
}
