package unnamed

import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.runBlocking

/**
 * Blocking reads of the apps database, for use inside one of its transactions.
 */
internal object FlowUtils {
    /** The stored groups plus the "all apps" (-1) and, from API 26, the -2 group, sorted by name. */
    @Suppress("UNCHECKED_CAST")
    fun loadAppGroups(db: MyAppsDb): List<AppGroup> =
        AppGroup.AppGroupLoader.createGroupList(db.getDeviceDao()) as List<AppGroup>

    /** Every row of the package table. */
    fun loadAppPkgs(db: MyAppsDb): List<AppItem> = runBlocking { db.getPackageDao().getAllPkgs() }
}
