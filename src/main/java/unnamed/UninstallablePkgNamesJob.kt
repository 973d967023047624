/*
 * Lists the names from the summary view model's loaded data that also appear among the storage
 * view model's sorted packages and belong to user apps, keeping the loaded data's order.
 */
package unnamed

import android.content.Context
import com.lorsaza.gphone.app2sd.dash.DashFragment

class UninstallablePkgNamesJob(
    private val fragment: DashFragment,
    private val context: Context
) {
    suspend fun run(): List<String> {
        val userId = (fragment.storageViewModel.value as AppGroupViewModel).getSortedPkgs(-2L)
        val pkgNames = userId.map { it.packageName }.toSet()
        // With no sorted packages nothing can match, so the summary data is never loaded.
        if (pkgNames.isEmpty()) {
            return emptyList<String>()
        }
        val summaryViewModel = fragment.getSummaryViewModel()
        val loaded = summaryViewModel.loadData(context, 65535, 4, false, false) as Array<*>
        val filtered = ArrayList<String>()
        for (item in loaded) {
            val pkgName = item as String
            if (pkgName in pkgNames) {
                val appInfo = fragment.getSummaryViewModel().repository2.getInfo(pkgName)
                if (appInfo != null && appInfo.isUserApp) {
                    filtered.add(pkgName)
                }
            }
        }
        return filtered
    }
}
