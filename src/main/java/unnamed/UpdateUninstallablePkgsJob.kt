/*
 * Rebuilds the fragment's selectedPackages from the uninstallable user-app names, ordered by
 * stored size, and refreshes the dashboard header to match. The names are gathered on the IO
 * dispatcher. Each size is then written into selectionMap, which the comparator reads while
 * sorting, so the map must be filled before sortedWith runs. Header views are updated only while
 * the fragment still has a view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorsaza.gphone.app2sd.dash.DashFragment
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateUninstallablePkgsJob(private val owner: DashFragment) {
    suspend fun run() {
        val fragment = owner
        val appProvider = fragment.getSummaryViewModel().repository2
        // Nothing is done while a size scan is running.
        if (appProvider.initialized) return
        val context: Context = fragment.requireContext()
        val targetList = fragment.selectedPackages
        val filteredPackages = withContext(Dispatchers.IO) {
            UninstallablePkgNamesJob(fragment, context).run()
        }
        // Refill sizes before sorting, because SelectionSizeComparator reads selectionMap.
        fragment.selectionMap.clear()
        val countExternal = PrefWnd.isCountExternalSize(context)
        for (pkgName in filteredPackages) {
            val appInfo = fragment.getSummaryViewModel().repository2.getInfo(pkgName)
            // Stored stats are copied into the info before its total is read. A missing info
            // records size 0, so the comparator still finds an entry for the name.
            if (appInfo != null) AppSizeLoader.copyStoredStats(context, appInfo)
            val size = if (appInfo != null) appInfo.getTotalSize(countExternal) else 0L
            fragment.selectionMap[pkgName] = size
        }
        // Largest first: SelectionSizeComparator compares the right size to the left.
        val sortedPackages = filteredPackages.sortedWith(SortAdapter(SelectionSizeComparator(fragment), 1))
        // The list is replaced in place, so selectedPackages, which is read below for the count,
        // already holds the new sorted names.
        targetList.clear()
        targetList.addAll(sortedPackages)
        if (fragment.view != null) {
            val selectCount = fragment.selectedPackages.size
            val props = DashFragment.`$$delegatedProperties`
            (fragment.subTitleProperty.getValue(fragment, props[0]) as TextView).text = CoroutineUtils.formatCountLabel(context, selectCount)
            val btn = fragment.uninstallButtonProperty.getValue(fragment, props[4]) as Button
            // With zero selected packages the button is disabled and the divider is hidden.
            btn.isEnabled = selectCount > 0
            val divider = fragment.groupDividerProperty.getValue(fragment, props[2]) as View
            divider.visibility = if (selectCount > 0) View.VISIBLE else View.GONE
            // The rows stay disabled while the sizes or the summary are still loading.
            val loading = Base64Encoder.isTrue((fragment.appsViewModel.value as CalcPkgSizeViewModel).loading.getValue()) || fragment.getSummaryViewModel().isLoadingNow()
            withContext(Dispatchers.Main) {
                fragment.showRefreshing(loading)
            }
        }
    }
}
