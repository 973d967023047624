/*
 * Refreshes the dashboard's cache rows on the main dispatcher. While a fetch runs, each row is
 * only disabled. Otherwise each row is enabled and hidden, and becomes visible again only if its
 * index falls inside owner.appsList and the repository returns info for that package. A visible
 * row then gets the label, the formatted cache size and the app icon.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorsaza.gphone.app2sd.dash.DashboardFragment
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.withContext

internal suspend fun largeCacheUpdateJob(owner: DashboardFragment, fetching: Boolean) {
    withContext(AppDispatchers.main) {
        val ctx = owner.requireContext()
        // Both settings are read again on each call, and the tiny-cache filter defaults to true
        // when the setting is unset.
        val isExternal = PrefWnd.isCountExternalSize(ctx)
        val filterCache = PrefWnd.PrefsFragment.getPrefs(ctx).getBoolean("ignore_tiny_cache2", true)

        owner.groupViews.forEachIndexed { i, row ->
            if (fetching) {
                row.isEnabled = false
            } else {
                row.isEnabled = true
                // Rows beyond the app list, or whose info lookup returns null, stay hidden.
                row.visibility = View.GONE

                if (i < owner.appsList.size) {
                    val repo = owner.getGroupViewModel()
                    val pkg = owner.appsList[i]
                    val holder = repo.repository2.getInfo(pkg)

                    if (null != holder) {
                        // An app added since the last scan takes the sizes the calculation stored.
                        AppSizeLoader.copyStoredStats(ctx, holder)
                        row.visibility = View.VISIBLE
                        (owner.titleViews[i] as TextView).text = holder.label
                        (owner.descViews[i] as TextView).text = "c:" + FormatUtils.formatFileSize(holder.getCacheSize(isExternal, filterCache), 2, true, false)
                        val icon = owner.anchorViews[i] as ImageView
                        // The icon loads on the Default dispatcher, and the drawable is set back
                        // on main once this returns.
                        val drawable = withContext(AppDispatchers.Default) {
                            AppIconHolder.AppIconLoader.loadAppIcon(ctx, holder.packageName)
                        }
                        icon.setImageDrawable(drawable)
                    }
                }
            }
        }
    }
}
