/*
 * Shows a detail panel with a title and a message inside a fragment, tinting its background from
 * the theme and tracking visibility in viewShown so repeated show or hide calls do nothing. The
 * panel is registered with the lifecycle helper only while the fragment is resumed.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseDetailFragment2 extends BaseDetailFragment {
	public TextView titleView;
	public TextView messageView;
	public View rootView;
	public boolean viewShown;

	public final void showView() {
		if (!viewShown && rootView != null) {
			rootView.setVisibility(View.VISIBLE);
			viewShown = true;
		}
	}

	@SuppressLint("ObsoleteSdkInt")
	public final void hideView(boolean immediate) {
		if (viewShown && rootView != null) {
			if (immediate) {
				rootView.setVisibility(View.GONE);
			} else {
				// The delayed hide checks viewShown again, so a showView call within the second
				// keeps the panel visible.
				rootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!viewShown) {
							rootView.setVisibility(View.GONE);
						}
					}
				}, 1000L);
			}
			viewShown = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		LifecycleHelper.Holder.INSTANCE.register(this);
	}

	@Override
	public final void onPause() {
		// Unregistering before super.onPause mirrors the register after super.onResume.
		LifecycleHelper.Holder.INSTANCE.unregister(this);
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2131493114, container, false);

		// The background is the theme's primary colour passed through withLowAlpha.
		final int color = CommonUtils.withLowAlpha(CommonUtils.getPrimaryColor(getActivity()));
		rootView.setBackgroundColor(color);

		titleView = (TextView) ViewUtils.findView(rootView, R.id.title);
		messageView = (TextView) ViewUtils.findView(rootView, 2131296883);

		// The inflated panel starts visible, so the flag starts true.
		viewShown = true;
		return rootView;
	}
}
