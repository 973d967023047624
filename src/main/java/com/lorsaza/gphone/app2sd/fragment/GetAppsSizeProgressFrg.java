/*
 * Shows a progress view while app sizes are gathered. EventBus storage events show or hide the
 * view, and progress events supply the message text. onStart sets the first visibility from the
 * sticky StorageState event, so a fragment created late still matches the current state.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.lorsaza.gphone.app2sd.R;

import unnamed.ProgressEvent;
import unnamed.SizedValue;
import unnamed.StorageHelper;
import unnamed.LifecycleHelper;
import unnamed.BaseDetailFragment2;

public final class GetAppsSizeProgressFrg extends BaseDetailFragment2 {

	// ---- EventBus handlers ----

	public void onEventMainThread(StorageHelper.MountState ev) {
		hideView(false);
	}

	public void onEventMainThread(StorageHelper.StorageState ev) {
		showView();
	}

	public void onEventMainThread(ProgressEvent ev) {
		String message = ev.message;
		// The message is read and the field cleared before the event goes back to its pool,
		// because a pooled object can be handed out again.
		ev.message = null;

		// hand the event back to its pool
		SizedValue recycler = ProgressEvent.recycler;
		if (null != recycler) {
			Object pool = recycler.value;
			if (null != pool) {
				// Pools.SynchronizedPool.release throws IllegalStateException when the instance is
				// already in the pool, and that case is ignored here.
				try {
					((Pools.SynchronizedPool) pool).release(ev);
				} catch (IllegalStateException e) {
				}
			}
		}

		// The message view may not exist yet, so the text is set only when it does.
		if (null != messageView) {
			messageView.setText(message);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		String titleStr = getString(R.string.getting_app_sizes);
		if (null != titleView) {
			titleView.setText(titleStr);
		}
		return v;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// The sticky StorageState event decides whether the view starts shown or hidden.
		if (null != LifecycleHelper.Holder.INSTANCE.getStickyEvent(
				StorageHelper.StorageState.class)) {
			showView();
		} else {
			hideView(true);
		}
	}
}
