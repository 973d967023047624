/*
 * Extension that reloads this query's apps through AppQuery.reloadApps and returns that call's
 * nullable result.
 */
package unnamed

import com.lorsaza.gphone.app2sd.group.ui.AppQuery
import kotlin.system.measureTimeMillis

internal suspend fun AppQuery.ReSortCoroutine(): Boolean? {
    var result: Boolean? = null
    measureTimeMillis {
        result = AppQuery.reloadApps(this@ReSortCoroutine)
    }
    return result
}
