/*
 * Builds pairs of package name and group name for each stored app size row that belongs to a
 * group. Packages and groups are first indexed by id, so each row needs only two map lookups. Rows
 * whose package or group is not found are skipped.
 */
package unnamed

import com.lorsaza.gphone.app2sd.group.MyAppsDb

internal class LoadPkgGroupsCoroutine(
    private val db: MyAppsDb
) {
    suspend fun invokeSuspend(): ArrayList<Pair<String, String>> {
        // associateBy keeps the last entry when two entries share an id.
        val pkgs = db.getPackageDao().loadPkgsToSync().associateBy { it.id }
        val groups = (db.getDeviceDao().getItems() as List<AppGroup>).associateBy { it.groupId }
        val appSizes = db.getAppSizeDao().getAll()
        val result = arrayListOf<Pair<String, String>>()
        appSizes.forEach {
            // A groupId of zero or below counts as no group, so the row is left out.
            if (it.groupId > 0L) {
                pkgs[it.pkgId]?.apply {
                    groups[it.groupId]?.apply {
                        result.add(Pair(packageName, name))
                    }
                }
            }
        }
        return result
    }
}
