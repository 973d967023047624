/*
 * Shows a progress view while apps are retrieved. Marker events show or hide the view. SharedState
 * events carry an item label and a count, which become the message. onStart uses the sticky
 * EmptyValue event to choose the first visibility.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.lorsaza.gphone.app2sd.R;

import unnamed.BaseApplication;
import unnamed.SizedValue;
import unnamed.CoreApp;
import unnamed.Markers;
import unnamed.LifecycleHelper;
import unnamed.CoroutineUtils;
import unnamed.SharedState;
import unnamed.BaseDetailFragment2;

public final class RetrieveAppsProgressFrg extends BaseDetailFragment2 {

	// ---- EventBus handlers ----

	public void onEventMainThread(Markers.EmptyValue ev) {
		showView();
	}

	public void onEventMainThread(Markers.Marker ev) {
		hideView(false);
	}

	public void onEventMainThread(SharedState v) {
		String message;
		// The StringBuilder is static and shared, so it is created lazily with room for 64 chars
		// and used only under a lock on SharedState.class.
		synchronized (SharedState.class) {
			if (null == SharedState.labelBuilder) {
				SharedState.labelBuilder = new StringBuilder(64);
			}
			// With an item and a count of 0 or more, the text reads "label (count)", for example
			// "Notes (3)". A negative count is formatted from its absolute value, so -5 passes 5.
			// With no item and a count of 0 or more, the previous text is shown again.
			if ((null != v.item) && (v.count >= 0)) {
				SharedState.labelBuilder.setLength(0);
				SharedState.labelBuilder.append(v.item.label).append(" (")
						.append(v.count).append(')');
			} else if (v.count < 0) {
				SharedState.labelBuilder.setLength(0);
				SharedState.labelBuilder.append(CoroutineUtils.formatCountLabel(
						(CoreApp) BaseApplication.getInstance(), -v.count));
			}
			// The text is copied out while the lock is held, before another thread can rewrite the
			// builder.
			message = SharedState.labelBuilder.toString();
		}
		// The item reference is dropped before the event returns to the pool.
		v.item = null;

		// hand the event back to its pool
		SizedValue recycler = SharedState.recycler;
		if (null != recycler) {
			Object pool = recycler.value;
			// A second release of an instance that is already pooled throws IllegalStateException,
			// which is ignored.
			if (null != pool) {
				try {
					((Pools.SynchronizedPool) pool).release(v);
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

		String titleStr = getString(R.string.retrieving_apps);
		if (null != titleView) {
			titleView.setText(titleStr);
		}
		return v;
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (null != LifecycleHelper.Holder.INSTANCE.getStickyEvent(
				Markers.EmptyValue.class)) {
			showView();
		} else {
			hideView(true);
		}
	}
}
