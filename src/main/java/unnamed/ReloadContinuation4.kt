/*
 * Waits for the group model to finish loading and reloads it if still active; on Android 10 and
 * later it then starts the size-history update worker unless cancelled.
 */
package unnamed

import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive

suspend fun AppGroupsViewModel.reload(base: Boolean, live2: Boolean) {
	awaitLoadingFinished()
	if (coroutineContext.isActive) {
		reloadIfNeeded(base, live2)
	}

	if (DeviceChecks.isAndroid10OrLater()) {
		coroutineContext.ensureActive()
		SizeHistoryUpdateWorker.startHistoryUpdate(BaseApplication.getInstance() as CoreApp)
	}
}
