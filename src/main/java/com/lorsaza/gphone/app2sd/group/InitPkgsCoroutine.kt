package com.lorsaza.gphone.app2sd.group

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.LocaleHelper
import unnamed.AppEnvironment

suspend fun initPkgsCoroutine(scope: CoroutineScope): Boolean {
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

	val app = BaseApplication.getInstance() as CoreApp

	// a full sync is needed when the device rebooted since the last sync
	val syncRecord = db.getAppDao().getLatest()
	// The stored boot count is compared with the device's; on mismatch 0 replaces the stored
	// value in the query.
	val needSync = syncRecord.bootCount != AppEnvironment.getBootCount(app)
	val pkgCount = MyAppsDb.getChangedSequenceNumber(
		app.packageManager, if (needSync) 0 else syncRecord.seqNum)
	val noPkgs = db.getPackageDao().countPkgs() == 0
	// Tables are reused only when the locale tag, package presence, boot count and package count
	// all match and no install-time migration is pending.
	if (syncRecord.locale == LocaleHelper.toTag(LocaleHelper.getContextLocale(app))
		&& !noPkgs && !needSync && syncRecord.seqNum == pkgCount
		&& !MyAppsDb.insTimeMigrated) {
		// no data is reloaded, finish here directly
		db.tableState.setValueOrDispatch(3, true)
	} else {
		withContext(Dispatchers.Main) {
			com.lorsaza.gphone.app2sd.group.InitAllTablesAction(pkgCount, db, scope)
		}
	}
	return true
}
