/*
 * After a 500 ms wait, runs ProcessStateTask on the IO dispatcher, giving it a
 * ProcessRestartAction built from the app instance.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ActivityPausedCoroutine() {
	val ca = AppBase.getInstance()

	delay(500)

	val procServ = ProcessRestartAction(ca)

	withContext(
		Dispatchers.IO,
		ProcessStateTask(ca, procServ, null) as suspend CoroutineScope.() -> Any?)
}
