package com.lorsaza.gphone.app2sd.group

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.room.withTransaction
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoreApp
import unnamed.AppDispatchers
import unnamed.AppInfoEntry
import unnamed.AppItem
import unnamed.BaseApplication
import unnamed.DeviceChecks
import unnamed.LocaleHelper
import unnamed.PackageUtils
import unnamed.calcCacheForAllApps

/**
 * Class to manage update apps package record table.
 */
internal class PkgTableInitJob(
    private val mode: Int,
    private val database: MyAppsDb,
    private val scope: CoroutineScope,
) {
    /**
     * Update apps package record table. Compare package list persistent in database with the current package list by
     * system.
     * newPkgs: save newly added packages, new package record is created hereafter.
     * removedPkgs: save uninstalled packages, entries in database need to be deleted.
     * updatedPkgs: save existing packages (in database).
     */
    suspend fun run() {
        val pkgDao = database.getPackageDao()
        val appDao = database.getAppDao()
        val ctx = BaseApplication.getInstance() as CoreApp
        val dbPkgs = pkgDao.getAllPkgs()
        val devPkgList = ArrayList<AppItem>()
        val devPkgs = MutableScatterMap<String,AppItem>()
        val updatedPkgs = ArrayList<AppItem>()
        // first, load package list
        withContext(Dispatchers.Default) {
            val pm: PackageManager = ctx.getPackageManager()
            val pkgList: List<PackageInfo> = pm.getInstalledPackages(0)

            for (pkgInfo in pkgList) {
                val pkg = pkgInfo.packageName
                val ai: ApplicationInfo = pkgInfo.applicationInfo!!
                val label = AppInfoEntry.loadAppLabel(ctx,ai, pm, pkg)
                // A missing versionName is stored as an empty string.
                val vname = pkgInfo.versionName ?: ""
                // Device entries start as installed with row id 0; existing packages keep their
                // recorded row id instead.
                val appItem = AppItem(
                    pkg,
                    label,
                    PackageUtils.getVersionCode(pkgInfo),
                    vname,
                    pkgInfo.lastUpdateTime,
                    pkgInfo.firstInstallTime,
                    ai.flags,
                    true,
                    0L,
                )
                devPkgList.add(appItem)
                devPkgs[pkg] = appItem
            }

        }

        // compare recorded package with the installed package.
        // calculate difference and save info to newPkgs, removedPkgs, updatedPkgs
        val removedPkgs: MutableList<AppItem> = ArrayList()
        val newPkgs: MutableList<AppItem> = ArrayList()

        // changed packages: newly installed and version changed
        val changedPkgs = MutableScatterSet<String>()
        for (dbPkg in dbPkgs) {
            // A package still installed is written back with fresh device fields but keeps its
            // recorded row id.
            val pkg = dbPkg.packageName

            // check if the recorded package is still installed
            val packageInfo: AppItem? = devPkgs[pkg]
            if (null == packageInfo) {
                // this package is no longer installed
                removedPkgs.add(dbPkg)
                continue
            }
            // check if it is changed
            updatedPkgs.add(
                AppItem(
                    packageInfo.packageName,
                    packageInfo.label,
                    packageInfo.versionCode,
                    packageInfo.versionName,
                    packageInfo.lastUpdateTime,
                    packageInfo.firstInstallTime,
                    packageInfo.flags,
                    packageInfo.installed,
                    dbPkg.id,
                )
            )
            // Only a version code difference marks a package as changed; label, flag or
            // update-time changes are still written through updatedPkgs but trigger no size
            // snapshot.
            if (dbPkg.versionCode != packageInfo.versionCode) {
                changedPkgs += pkg
            }
            // Removing each matched package leaves only installed packages with no database
            // record, which the loop below treats as new.
            devPkgs.remove(pkg)
        }
        // packages left over are installed but not yet recorded
        devPkgs.forEachValue {
            newPkgs.add(it)
            changedPkgs += it.packageName
        }

        // save difference to database
        val updateJob = AppDispatchers.instance.async(Dispatchers.IO) {
            // One transaction, so the update, insert and delete lists and the locale tag commit
            // together or not at all.
            database.withTransaction {
                pkgDao.UpdateInsertDeletePkgs(updatedPkgs, newPkgs, removedPkgs)
                // update locale tag to latest
                val loc = LocaleHelper.getContextLocale(BaseApplication.getInstance() as CoreApp)
                appDao.update(LocaleHelper.toTag(loc), mode)
            }
        }
        // Waiting here ensures the table reflects the device before run() returns and before any
        // snapshot is scheduled.
        updateJob.await()

        if (DeviceChecks.isAndroid10OrLater() && changedPkgs.any()) {
            // Launched in the caller's scope, so run() does not wait for the snapshot.
            scope.launch(Dispatchers.IO) {
                // wait for the package changes to settle, then take a size snapshot
                delay(5000L)
                val sizeHistoryDao = database.getSizeHistoryDao()
                val pkgs = changedPkgs.asSet()
                // Rechecked after the delay because the size history preference may have changed
                // meanwhile.
                if (!DeviceChecks.isAndroid10OrLater() || !PrefWnd.isSizeHistEnabled(ctx) || pkgs.isEmpty()) {
                    return@launch
                }
                withContext(Dispatchers.IO) {
                    // Old history is trimmed before deciding whether a new snapshot is due.
                    sizeHistoryDao.trimHistory(MyAppsDb.getDatabase())
                    if (!sizeHistoryDao.shouldSnapshot(300000L, ctx)) return@withContext
                    // trigger calculate all package size
                    calcCacheForAllApps(ctx, true, true)
                    val now = System.currentTimeMillis()
                    sizeHistoryDao.addApps(ctx, 32, now, pkgs)
                }
            }
        }
    }
}
