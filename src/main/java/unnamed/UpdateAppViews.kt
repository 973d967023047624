/*
 * Fills each dashboard row with the label and icon of the selected package at the same index.
 * While group data is loading, rows are only disabled.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorsaza.gphone.app2sd.dash.DashFragment2
import kotlinx.coroutines.withContext

suspend fun DashFragment2.updateAppViews() {
    val groupViewModel = getGroupViewModel()
    // Nothing is updated once the repository reports initialized.
    if (groupViewModel.repository2.initialized) return
    val isSyncing = groupViewModel.isLoadingNow()
    val ctx = requireActivity()

    rowViews.forEachIndexed { i, rowView ->
        if (isSyncing) {
            rowView.isEnabled = false
        } else {
            rowView.isEnabled = true
            // Rows start hidden and are shown only when both a package and its info exist. With 2
            // selected packages and 4 rows, rows 2 and 3 stay hidden.
            rowView.isVisible = false

            val pkgName = selectedPackages.getOrNull(i) ?: return@forEachIndexed
            val appInfo = groupViewModel.repository2.getInfo(pkgName) ?: return@forEachIndexed

            rowView.isVisible = true
            (rowLabelViews[i] as TextView).text = appInfo.label

            val iconView = rowIconViews[i] as ImageView
            // Icons load one row at a time, and each row waits for its own icon.
            val drawable = withContext(AppDispatchers.background) {
                AppIconHolder.AppIconLoader.loadAppIcon(ctx, appInfo.packageName)
            }
            iconView.setImageDrawable(drawable)
        }
    }
}
