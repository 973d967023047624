package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorsaza.gphone.app2sd.dash.DashFragment
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.withContext

/**
 * Shows the uninstall card's rows: while a load runs the rows are disabled; otherwise row i shows
 * the label, total size and icon of the i-th selected package, and rows with no package or no app info are
 * hidden. Nothing changes while a size scan is running.
 */
suspend fun DashFragment.showRefreshing(isSyncing: Boolean) {
    val repository = getSummaryViewModel().repository2
    if (repository.initialized) return
    val ctx = requireActivity()

    rowContainers.forEachIndexed { i, row ->
        val rowView = row as View
        if (isSyncing) {
            rowView.isEnabled = false
        } else {
            rowView.isEnabled = true
            rowView.isVisible = false

            val pkgName = selectedPackages.getOrNull(i) as String? ?: return@forEachIndexed
            val appInfo = repository.getInfo(pkgName) ?: return@forEachIndexed

            rowView.isVisible = true
            (rowTitles[i] as TextView).text = appInfo.label
            (rowSubtitles[i] as TextView).text = FormatUtils.formatFileSize(appInfo.getTotalSize(PrefWnd.isCountExternalSize(ctx)), 2, true, false)
            // Icons load off the main thread; the view is set after resuming.
            val drawable = withContext(AppDispatchers.background) {
                AppIconHolder.AppIconLoader.loadAppIcon(ctx, appInfo.packageName)
            }
            (rowIcons[i] as ImageView).setImageDrawable(drawable)
        }
    }
}
