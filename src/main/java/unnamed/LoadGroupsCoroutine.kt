/*
 * Fills the view model from the apps database once its async init succeeds: all synced packages,
 * all size records, on Android O and later the packages that UnusedAppsFinder reports, and finally
 * the group list posted to groupsLiveData. If init fails it returns false and leaves the state
 * untouched.
 */
package unnamed

import android.os.Build
import com.lorsaza.gphone.app2sd.group.MyAppsDb

suspend fun AppGroupViewModel.loadGroupsCoroutine(app: CoreApp): Boolean {
    val startupDbLoader = MyAppsDb.startInitAsync()
    if (!startupDbLoader.await()) {
        return false
    }
    val db = MyAppsDb.getDatabase()
    val loadPkgsToSync = db.getPackageDao().loadPkgsToSync()
    val pkgs = ArrayList(loadPkgsToSync).toList()
    allPkgs.clear()
    allPkgs += pkgs
    val refs = db.getAppSizeDao().getAll()
    groupPkgRefs.clear()
    groupPkgRefs += refs
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ungroupedPkgs.clear()
        val unusedPkgs = UnusedAppsFinder.findUnusedPackages(app)
        if (unusedPkgs.isNotEmpty()) for (pkg in allPkgs) {
            if (unusedPkgs.contains(pkg.packageName)) {
                ungroupedPkgs.add(pkg)
            }
        }
    }
    val groups = AppGroup.AppGroupLoader.createGroupList(db.getDeviceDao())
    groupsLiveData.value = groups as List<AppGroup>
    return true
}
