/*
 * Routes search input to the page currently shown in a MoveAppsWnd: typed text filters the current
 * AppListFragment, and cancel or accept clears that filter with null. Cancel turns swiping off and
 * accept turns it on. Pages that aren't an AppListFragment keep their filter, though swiping is
 * still set.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;

public final class MoveAppsSearchCallback implements StateCallback {
	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final void onMessage(String txt) {
		Fragment fragment = wnd.pagerAdapter.currentFragment;
		if (fragment instanceof AppListFragment) {
			((AppListFragment)fragment).applyTextFilter(txt);
		}
	}

	@Override
	public final void onCancel() {
		Fragment fragment = wnd.pagerAdapter.currentFragment;
		if (fragment instanceof AppListFragment) {
			((AppListFragment)fragment).applyTextFilter(null);
		}
		wnd.setSwipeEnabled(false);
	}

	@Override
	public final void onAccept() {
		Fragment fragment = wnd.pagerAdapter.currentFragment;
		if (fragment instanceof AppListFragment) {
			((AppListFragment)fragment).applyTextFilter(null);
		}
		wnd.setSwipeEnabled(true);
	}

	public MoveAppsSearchCallback(MoveAppsWnd wnd) {
		this.wnd = wnd;
	}
	public final MoveAppsWnd wnd;
}
