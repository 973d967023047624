package unnamed

import com.lorsaza.gphone.app2sd.group.ui.BaseGroupAppsListFragment
import kotlin.system.measureTimeMillis

internal suspend fun BaseGroupAppsListFragment.ReSortCoroutine(): Boolean? {
    var result: Boolean? = null
    // The elapsed time is measured but discarded; only reloadApps' result is returned.
    measureTimeMillis {
        result = reloadApps()
    }
    return result
}
