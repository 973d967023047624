/*
 * Forces a reload of the package tables unless another load is under way. States 1 or 2 make it
 * wait up to 30 seconds and return true, or return false on timeout. Any state other than 0 or 3
 * returns false. Otherwise it sets state 1 and starts InitAllTablesAction on the main dispatcher
 * with the changed package count.
 */
package com.lorsaza.gphone.app2sd.group

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import unnamed.BaseApplication
import unnamed.CoreApp

suspend fun rebuildPkgsCoroutine(scope: CoroutineScope): Boolean {
	val db = MyAppsDb.getDatabase()

	val state = db.tableState
	val status = state.value
	if (status == 1 || status == 2) {
		// another initialization is running, wait for it to finish
		if (state.value != 3) {
			try {
				withTimeout(30000L) {
					MyAppsDb.waitUntilInited(db)
				}
			} catch (e: TimeoutCancellationException) {
				return false
			}
		}
		return true
	}
	if (status != 0 && status != 3) {
		return false
	}

	// start to load data from storage
	state.setValueOrDispatch(1, true)

	val packageManager = (BaseApplication.getInstance() as CoreApp).packageManager
	val syncRecord = db.getAppDao().getLatest()
	val pkgCount = MyAppsDb.getChangedSequenceNumber(packageManager, syncRecord.seqNum)
	withContext(Dispatchers.Main) {
		com.lorsaza.gphone.app2sd.group.InitAllTablesAction(pkgCount, db, scope)
	}
	return true
}
