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
					db.WaitUntilInited()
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
	val syncRecord = db.appDao.loadPkgsToSync()
	// The sync record's groupId is compared with the boot count; on mismatch 0 replaces the stored
	// value in the query.
	val needSync = syncRecord.groupId != AppEnvironment.getBootCount(app)
	val pkgCount = MyAppsDb.queryStorageStats(
		app.packageManager, if (needSync) 0 else syncRecord.value)
	val noPkgs = db.packageDao.countPkgs() == 0
	// Tables are reused only when the locale tag, package presence, boot count and package count
	// all match and no install-time migration is pending.
	if (syncRecord.name == LocaleHelper.toTag(LocaleHelper.getContextLocale(app))
		&& !noPkgs && !needSync && syncRecord.value == pkgCount
		&& !MyAppsDb.insTimeMigrated) {
		// no data is reloaded, finish here directly
		db.tableState.updateValue(3, true)
	} else {
		withContext(Dispatchers.Main) {
			com.lorsaza.gphone.app2sd.group.InitAllTablesAction(pkgCount, scope)
		}
	}
	return true
}
