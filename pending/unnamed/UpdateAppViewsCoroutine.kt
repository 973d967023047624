package unnamed

import android.view.View
import com.lorsaza.gphone.app2sd.dash.HideAppsFrg
import kotlinx.coroutines.withContext

suspend fun HideAppsFrg.updateAppViewBinding() {

    // Rows are updated only while repository2 is loading.
    if (!hideAppsVm.repository2.loading) {
        return
    }

    val showImg = hideAppsVm.isLoadingNow4()
    val context = requireContext()
    itemViews.forEachIndexed { index, root ->
        if (showImg) {
            root.isEnabled = false
        } else {
            root.isEnabled = true
            root.visibility = View.GONE
            if (index < appList.size) {
                val pkg = appList[index]
                val info = hideAppsVm.repository2.getPackageSizeInfo(pkg)
                if (info != null) {
                    root.visibility = View.VISIBLE
                    itemTitles[index].text = info.name
                    // The icon is loaded on Default and set after resuming.
                    itemAnchors[index].setImageDrawable(withContext(AppDispatchers.Default) {
                        FragmentUtil.loadAppIcon(context, info.packageName)
                    })
                }
            }
        }
    }
}
