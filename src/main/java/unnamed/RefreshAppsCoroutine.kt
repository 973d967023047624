/*
 * Rebuilds the package tables on the Default dispatcher, waits for that rebuild, then reloads the
 * apps view model on the main thread.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.lorsaza.gphone.app2sd.group.rebuildPkgsCoroutine
import com.lorsaza.gphone.app2sd.group.ui.AppQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal suspend fun AppQuery.refreshApps() {
    // Rebuild the package tables first, then reload the apps list.
    val rebuildScope = AppDispatchers.instance
    val result = rebuildScope.async(Dispatchers.Default) { rebuildPkgsCoroutine(rebuildScope) }
    result.await()

    val vm = appsViewModel
    // The reload is launched but not awaited, so this function returns before it finishes.
    vm.viewModelScope.launch(Dispatchers.Main) {
        vm.reloadIfNeeded(true, false)
    }
}
