/*
 * Runs delayed work for the app list fragment on the given looper, chosen by the message code.
 * Code 110 shows the "getting app sizes" status while the fragment is shown. Code 112 clears that
 * status, reloads the list and stops the swipe spinner. Code 130 shows a toast and starts loading
 * package sizes. Code 611 checks the app's signature. Code 120 and unknown codes do nothing.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker;

import unnamed.PackageUtils;
import unnamed.StorageUtils2;
import unnamed.StringDecoder;
import unnamed.DeviceChecks;
import unnamed.CoroutineUtils;
import unnamed.PkgSizeManager;

public final class MainHandler extends Handler {
	public final AppListFragment owner;

	public MainHandler(AppListFragment owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		final AppListFragment app = owner;
		final FragmentActivity act = app.getActivity();
		// Messages that arrive after the fragment has lost its activity are dropped.
		if (null == act) {
			return;
		}

		switch (msg.what) {
		case 120:
			// nothing to do
			break;
		case 611: {
			// compare the signing certificate's digest with the expected one
			String hash = null;
			// The MD5 of the signature's character form is compared with a decoded constant. A
			// missing signature or a mismatch posts message 612 after 740 ms.
			Signature signature = PackageUtils.getAppSignature(act);
			if (null != signature) {
				hash = StorageUtils2.md5OfString(signature.toCharsString());
			}
			String expected = "";
			try {
				expected = StringDecoder.decode("RUI1QjA2QzY5MjU3RUM3Nzg0NUQzNUE0MjI0MDJBREM=");
			} catch (Exception e) {
			}
			if ((null == hash) || !hash.equals(expected)) {
				app.handler.sendEmptyMessageDelayed(612, 740);
				return;
			}
			break;
		}
		case 110: {
			// The "getting app sizes" status appears only while the fragment is shown.
			if (app.fragmentCallbackHelper.shown) {
				AppListFragment holder = app.statusHolder.fragment;
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.getting_app_sizes);
			}
			break;
		}
		case 112: {
			AppListFragment holder = app.statusHolder.fragment;
			TextView statusText = holder.statusText;
			// The status text can be null before the view exists, so it is cleared only when
			// present.
			if (null != statusText) {
				statusText.setText((CharSequence) null);
				holder.statusText.setVisibility(View.INVISIBLE);
			}
			if (DeviceChecks.isAndroid10OrLater()) {
				SizeHistoryUpdateWorker.Companion.startHistoryUpdate(act, 0L);
			}
			// The list is reloaded before any pending free-all-cache starts and before the refresh
			// spinner stops.
			app.reloadAll();
			AppListFragment.launchFreeAllCacheIfPending(app);

			// The spinner is stopped only when the swipe layout exists, is enabled and is
			// currently refreshing.
			if ((null != app.swipeLayout) && app.swipeLayout.isEnabled()
					&& app.swipeLayout.isRefreshing()) {
				app.swipeLayout.setRefreshing(false);
			}
			break;
		}
		case 130: {
			CoroutineUtils.showToastFromResource(act,
					R.string.getting_app_sizes, 0);
			PkgSizeManager s = app.appStore;
			// Sizes load through the fragment's own LoaderManager, so the loading is tied to the
			// fragment's lifecycle, and results go to the fragment's loader callbacks.
			s.loadSizes(app.getActivity(),
					LoaderManager.getInstance(app), true,
					app.loaderCallbacks);
			break;
		}
		default:
			break;
		}
	}
}
