package com.lorsaza.gphone.app2sd.main.PkgChgMgr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.Dispatchers
import unnamed.PackageChangeHandler
import unnamed.goAsync

/**
 * Turns package add, remove, replace and change (enable, disable) broadcasts into handler calls, then refreshes the app
 * database in the background.
 */
class PkgChgRecv : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		if (context == null || intent == null) {
			return
		}
		context.resources ?: return
		val action = intent.action
		if (action.isNullOrEmpty()) {
			return
		}
		val pkgUri = intent.data ?: return // the scheme specific part of the data is the package name
		val packageName: String = pkgUri.schemeSpecificPart
		if (TextUtils.isEmpty(packageName)) {
			return
		}

		// An app update also sends removed and added with this flag set. Those are skipped, so an
		// update is handled once, as replaced.
		val isPkgUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
		val pkgMgr: PackageChangeHandler?
		synchronized(PackageChangeHandler::class.java) {
			pkgMgr = PackageChangeHandler.instance
		}
		// With no handler instance, the broadcast is dropped and nothing is refreshed.
		pkgMgr?:return

		// Handle the change off the main thread; 1 = added, 2 = removed, 3 = replaced (or enabled/disabled)
		goAsync(Dispatchers.IO) {
			when (action) {
				Intent.ACTION_PACKAGE_ADDED -> {
					if (!isPkgUpdate) {
						pkgMgr.onPackageChanged(1, context, packageName)
						MyAppsDb.launchBackgroundInit()
					}
				}
				Intent.ACTION_PACKAGE_REMOVED -> {
					if (!isPkgUpdate) {
						pkgMgr.onPackageChanged(2, context, packageName)
						MyAppsDb.launchBackgroundInit()
					}
				}
				Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_CHANGED -> {
					pkgMgr.onPackageChanged(3, context, packageName)
					MyAppsDb.launchBackgroundInit()
				}
			}
		}
	}
}
