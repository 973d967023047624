/*
 * Handles the result of a package-size comparison for the owning list fragment. When apps moved or
 * the sizes on SD differ, it asks the fragment's handler for a size reload; otherwise, on the top
 * window with index 3, it may start the pending free-all-cache. It then lists the packages again,
 * refreshes the adapter, reports the count to the host activity and updates the storage info.
 */
package com.lorsaza.gphone.app2sd.fragment;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.LogFileManager;
import unnamed.PkgSizeManager;

public final class AppListChangedListener implements PkgSizeManager.SizeCallback {
	public final AppListFragment owner;

	public AppListChangedListener(AppListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean moved, boolean diffSizeOnSD) {
		final AppListFragment it = owner;
		final FragmentActivity act = it.getActivity();
		// Results that arrive after the fragment has lost its activity are ignored.
		if (null == act) {
			return;
		}

		// Message 130 makes MainHandler show a toast and reload the package sizes; it is posted 60
		// ms later.
		if (moved || diffSizeOnSD) {
			LogFileManager.isLogEnabled(act,
					"request to get pkgs size: app list changed(move apps)");
			// ask the handler to reload package sizes
			it.handler.sendEmptyMessageDelayed(130, 60);
		} else {// they are identical
			if (PrefWnd.getDefaultTopWndIndex(act) == 3) {
				AppListFragment.launchFreeAllCacheIfPending(it);
			}
		}

		final int type;

		// The list type is 2 when there is data and SD storage is used, 1 when there is data
		// without SD, and 4 when there is no data.
		if (it.hasData && it.useSdStorage) {
			type = 2;
		} else if (it.hasData && (!it.useSdStorage)) {
			type = 1;
		} else {
			type = 4;
		}
		it.packageNames = it.appStore.listPackages(act, type, it.sortOrder,
				it.showSystem, true, false);
		it.refreshAdapter();
		((AppListFragment.AppListHost) act).onAppsCounted(it,
				(null != it.packageNames) ? it.packageNames.length : 0);
		it.updateStorageInfo();
	}
}
