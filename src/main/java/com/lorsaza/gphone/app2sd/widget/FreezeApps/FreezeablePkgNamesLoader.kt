/*
 * Builds the list of package names a freeze widget may offer for one group. It waits for the app
 * database, takes the packages marked for sync and narrows them by group id. It then keeps those
 * the size manager reports as not stopped, uninstallable and, unless the group id is positive,
 * launchable. It returns those names with the count of packages considered.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps

import android.content.Context
import android.os.Build
import androidx.collection.ArraySet
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import unnamed.AppItem
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.UnusedAppsFinder
import unnamed.runWithContext

suspend fun FreezeablePkgNamesLoader(groupId: Long, context: Context): Pair<List<String>, Int> {
    val bs = (CoreApp.getInstance() as CoreApp).getPkgSizeManager()
    bs.runWithContext(context)
    val ready = MyAppsDb.startInitAsync().await()
    // If database init fails, the result is an empty list with a count of zero.
    if (!ready) {
        return Pair(emptyList(), 0)
    }
    val database = MyAppsDb.getDatabase()
    val pkgDao = database.getPackageDao()
    var needSyncPkgs = pkgDao.loadPkgsToSync()
    // Copied and shuffled, so the result does not follow the DAO order.
    needSyncPkgs = ArrayList(needSyncPkgs).shuffled()

    var unusedPkgs = emptyList<AppItem>()
    // Unused packages are looked up only on API 26 and above; on older versions groupId -2 yields
    // an empty result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val lAppNames: Set<String> = UnusedAppsFinder.findUnusedPackages(context)
        if (lAppNames.isNotEmpty()) {
            unusedPkgs = needSyncPkgs.filter {
                lAppNames.contains(it.packageName)
            }
        }
    }
    val pkgMgr = context.applicationContext.packageManager
    val enableRootAppMover = PrefWnd.isRootAppMoverEnabled(context)
    // Every synced package is queried here, including ones the group filter drops below.
    needSyncPkgs.forEach {
        bs.queryPackage(pkgMgr, it.packageName, true, enableRootAppMover)
    }
    val appSizeDao = database.getAppSizeDao()
    val pkgsGroup = appSizeDao.getAll()
    // -2: unused apps only, -1: all apps, otherwise a single group id
    if (groupId == -2L) {
        needSyncPkgs = unusedPkgs
    } else if (groupId != -1L) {
        // one group
        val pkgIds = ArraySet<Long>(0)
        pkgsGroup.filter {
            it.groupId == groupId
        }.forEach {
            pkgIds.add(it.pkgId)
        }
        needSyncPkgs = needSyncPkgs.filter {
            pkgIds.contains(it.id)
        }
    }
    // This is true only for a positive id, which lifts the launchable check: groupId 5 keeps a
    // non-launchable app, while -1 drops it.
    val notInGroup = groupId > 0L

    var calcSizePkgs = ArrayList<String>()
    needSyncPkgs.forEach {
        val pkgName = it.packageName
        // A package that getInfo returns no info for is dropped.
        bs.getInfo(pkgName)?.let { pkgSize ->
            if (pkgSize.isStopped ||
                (!pkgSize.isUninstallable) || (!notInGroup && !pkgSize.isLaunchable(pkgMgr))
            ) {
                // skip this
            } else {
                calcSizePkgs.add(pkgName)
            }
        }
    }
    // The count is taken after group filtering but before the per-package checks, so it can exceed
    // the list size.
    return Pair(calcSizePkgs, needSyncPkgs.size)
}
