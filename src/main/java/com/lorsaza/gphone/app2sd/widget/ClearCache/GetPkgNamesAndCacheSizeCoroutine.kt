/*
 * Collects the packages whose cache can be cleared, together with their total cache bytes. It
 * waits for the app database to start. It then loads the stored packages and, on API 26 and up,
 * picks out the unused ones. It asks the size session about every package and selects a list by
 * userId: -1 means all apps, -2 means unused apps, and any other value is a group id. Finally it
 * sums the cache sizes that pass the filters.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache

import android.content.Context
import android.os.Build
import androidx.collection.ArraySet
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import unnamed.AppItem
import unnamed.CoreApp
import unnamed.CalcPkgSizeV2Loader
import unnamed.CategoryEntry
import unnamed.IgnoredApps
import unnamed.UnusedAppsFinder
import unnamed.calcCacheForAllApps
import unnamed.runWithContext

internal suspend fun getPkgNamesAndCacheSize(context: Context, userId: Long, refresh: Boolean, minSizeFilter: Boolean): Pair<List<String>, Long> {
    val newTask = false
    val pkgSizeMgr = (CoreApp.getInstance() as CoreApp).session
    pkgSizeMgr.runWithContext(context)
    // If database start-up reports failure, the result is an empty list and 0 bytes.
    if (!MyAppsDb.startInitAsync().await())
        return Pair(emptyList(), 0L)
    val db = MyAppsDb.getDatabase()
    val pkgDao = db.getPackageDao()
    val exts = pkgDao.getAllPkgs()
    val apps = ArrayList(exts).toList()

    var unusedApps = emptyList<AppItem>()
    // Below API 26, unusedApps stays empty, so a userId of -2 returns no names.
    if (Build.VERSION.SDK_INT >= 26) {
        val pkgs = UnusedAppsFinder.findUnusedPackages(context)
        if (pkgs.isNotEmpty()) {
            val acc = ArrayList<AppItem>()
            unusedApps = acc
            for (app in apps) {
                if (app.packageName in pkgs) {
                    acc.add(app)
                }
            }
        }
    }

    val pm = context.applicationContext.packageManager
    val rootAppMover = PrefWnd.isRootAppMoverEnabled(context)
    for (app in apps) {
        // Every stored package is queried here, before the loop below reads results through
        // getInfo.
        pkgSizeMgr.queryPackage(pm, app.packageName, true, rootAppMover)
    }

    if (newTask) {
        calcCacheForAllApps(context, true, false)
    } else {
        if (refresh) {
            // This recalculation runs only when refresh is true.
            calcCacheForAllApps(context, false, true)
        }
        CalcPkgSizeV2Loader.start()
    }

    val sizes = db.getAppSizeDao().getAll()
    val listApps: List<AppItem> = when (userId) {
        // all apps
        -1L -> {
            apps
        }

        // unused apps
        -2L -> {
            unusedApps
        }

        else -> {
            val appIds = ArraySet<Long>()
            val acc = ArrayList<CategoryEntry>()
            for (size in sizes) {
                if (size.groupId == userId) {
                    acc.add(size)
                }
            }
            for (t in acc) {
                appIds.add(t.pkgId)
            }

            val acc2 = ArrayList<AppItem>()
            for (app in apps) {
                if (app.id in appIds) {
                    acc2.add(app)
                }
            }
            acc2
        }
    }

    val calcExtStor = PrefWnd.isCountExternalSize(context)
    val countTinyCache = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true)
    val minCacheSize = PrefWnd.getLargeCacheBytes(context)
    var sum = 0L
    val names = ArrayList<String>()
    for (app in listApps) {
        val pkg = app.packageName
        if (IgnoredApps.isIgnored(pkg))
            continue
        // Packages with no info from the session are skipped.
        val info = pkgSizeMgr.getInfo(app.packageName)
            ?: continue
        val size = info.getCacheSize(calcExtStor, countTinyCache)
        // Sizes of zero or less are skipped.
        if (0 >= size)
            continue
        // With minSizeFilter set, a size of 800 against a minCacheSize of 1000 is skipped.
        if (minSizeFilter && size < minCacheSize)
            continue
        names.add(pkg)
        // The sum counts only the packages that are returned in names.
        sum += size
    }
    return Pair(names, sum)
}
