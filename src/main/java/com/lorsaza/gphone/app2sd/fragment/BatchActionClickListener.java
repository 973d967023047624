/*
 * Handles the batch button in the app list's action mode. It reads the selected packages from the
 * adapter, ends the action mode, and hands the packages either to the root mover or to the batch
 * move window. Afterwards it clears the fragment's pending list.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;

import unnamed.CoroutineUtils;

public final class BatchActionClickListener implements View.OnClickListener {
	public final AppListFragment.ActionOwner owner;

	public BatchActionClickListener(AppListFragment.ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final AppListFragment app = owner.fragment;
		final FragmentActivity act = app.getActivity();
		final ActionMode mode = app.actionMode;
		// The click needs an attached activity, an active action mode and an adapter, and the
		// adapter is cast to AppListAdapter.
		if ((null == act) || (null == mode) || (null == app.adapter)) {
			return;
		}
		app.pendingPackages = ((AppListFragment.AppListAdapter) app.adapter)
				.getSelectedPackages();
		// An empty selection only shows a toast, and the action mode stays open.
		if (app.pendingPackages.size() == 0) {
			CoroutineUtils.showToastFromResource(act,
					R.string.no_app_selected, 0);
			return;
		}

		mode.finish();
		AppListFragment.moveOwnPackageLast(app);

		if (PrefWnd.isRootAppMoverEnabled(act)) {
			// List type 1 means the apps move back to the phone; any other type moves them to SD.
			boolean isMoveToSd = (app.listType != 1);
			RootFuncWnd.startAppMove(app.getActivity(), app,
					app.pendingPackages, isMoveToSd, 10000);
		} else {
			boolean isMoveToPhone = (app.listType == 1);
			ArrayList<String> list = app.pendingPackages;
			if ((null != list) && (list.size() != 0)) {
				BatchMoveAppsWnd.start(act, list, isMoveToPhone, -1,
						true);
			}
		}

		// The pending field ends up null, so every click starts from a new selection.
		app.pendingPackages.clear();
		app.pendingPackages = null;
	}
}
