/*
 * Refreshes each row of HideAppsFrg's list. While loading is in progress, rows are only disabled.
 * Otherwise each row is enabled and hidden, then shown again with its label and icon only if
 * appList has a package at that index and repository2 returns info for it. Icons load one row at a
 * time on the Default dispatcher.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorsaza.gphone.app2sd.dash.HideAppsFrg
import kotlinx.coroutines.withContext

suspend fun HideAppsFrg.updateAppViewBinding() {

    // Rows are updated only while repository2 is not loading.
    if (hideAppsVm.repository2.loading) {
        return
    }

    val showImg = hideAppsVm.isLoadingNow()
    val context = requireContext()
    itemViews.forEachIndexed { index, item ->
        val root = item as View
        if (showImg) {
            root.isEnabled = false
        } else {
            root.isEnabled = true
            root.visibility = View.GONE
            if (index < appList.size) {
                val pkg = appList[index] as String
                val info = hideAppsVm.repository2.getInfo(pkg)
                if (info != null) {
                    root.visibility = View.VISIBLE
                    (itemTitles[index] as TextView).text = info.label
                    (itemAnchors[index] as ImageView).setImageDrawable(withContext(AppDispatchers.Default) {
                        AppIconHolder.AppIconLoader.loadAppIcon(context, info.packageName)
                    })
                }
            }
        }
    }
}
