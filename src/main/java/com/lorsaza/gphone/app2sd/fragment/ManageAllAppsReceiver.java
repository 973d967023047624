package com.lorsaza.gphone.app2sd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd;

import unnamed.LogFileManager;
import unnamed.FragmentHostActivity;
import unnamed.CoroutineUtils;

public final class ManageAllAppsReceiver extends BroadcastReceiver {
	public final ManageAllAppsFrg frag;

	public ManageAllAppsReceiver(ManageAllAppsFrg frag) {
		super();
		this.frag = frag;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		if (null == action) {
			return;
		}
		final ManageAllAppsFrg it = frag;
		final FragmentActivity act = it.getActivity();
		if (null == act) {
			return;
		}

		FragmentHostActivity.FragmentCallbackHelper fch = it.fragmentCallbackHelper;
		// When cache clearing finishes, progress is dismissed and a toast appears only if the
		// fragment is resumed. A size reload is queued after 60 ms. This returns before the
		// adapter is marked dirty.
		if (action.equals("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished")) {
			if (fch.shouldHandleCallback()) {
				FreeAllCacheWnd.ProgressFrg.dismissProgress(it.getActivity());
				if (it.isResumed()) {
					CoroutineUtils.showToast(0, act,
							it.getString(R.string.completed));
				}
				LogFileManager.isLogEnabled(act,
						"request to get pkgs size: clear cache finished(manage apps)");
				it.handler.sendEmptyMessageDelayed(130, 60);
			}
			return;
		}

		// A refresh drops the adapter and resets the builder. Sort and package changes only fall
		// through to the dirty mark below.
		if (action.equals("com.lorsaza.gphone.app2sd.AppWndRefresh")) {
			it.adapter = null;
			it.appBuilder.reset();
		} else if (action.equals("com.lorsaza.gphone.app2sd.SortChanged")
				|| action.equals("com.lorsaza.gphone.app2sd.PkgChanged")
				|| action.equals("com.lorsaza.gphone.app2sd.PkgRemoved")) {
			// NOP
		} else if (action
				.equals("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated")) {
			// The "su" extra defaults to 0. Only status 2 while shown opens free-all-cache, and
			// status updates never mark the list dirty.
			int status = intent.getIntExtra("su", 0);
			if ((status == 2)
					&& fch.shown && fch.shouldHandleCallback()) {
				ManageAllAppsFrg.maybeOpenFreeAllCache(it);
			}
			return;
		}

		if (null != it.adapter) {
			it.adapter.dirty = true;
		}
		// While shown, the list is rebuilt now after a toast naming the cause. Otherwise
		// only the dirty flag is left set.
		if (fch.shown && fch.shouldHandleCallback()) {
			if (action.equals("com.lorsaza.gphone.app2sd.PkgChanged")
					|| action.equals("com.lorsaza.gphone.app2sd.PkgRemoved")) {
				CoroutineUtils.showToastFromResource(act,
						R.string.app_list_changed, 0);
			} else if (action.equals("com.lorsaza.gphone.app2sd.AppLocationChanged")) {
				CoroutineUtils.showToastFromResource(act,
						R.string.move_completed, 0);
			} else if (action.equals("com.lorsaza.gphone.app2sd.AppWndRefresh")) {
				CoroutineUtils.showToastFromResource(act,
						R.string.diff_result, 0);
			}
			it.buildAppList();
		}
	}
}
