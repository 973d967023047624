/*
 * Relays StateCallback events to a FreezeAppsWnd. Incoming text filters the current page when that
 * page is a ManageAllAppsFrg. Cancel and accept both clear the filter; cancel turns paging off and
 * accept turns it on.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;
import com.lorsaza.gphone.app2sd.wnd.FreezeAppsWnd;

public final class FreezeAppsCallback implements StateCallback {
    public final FreezeAppsWnd wnd;

    public FreezeAppsCallback(FreezeAppsWnd freezeAppsWnd) {
        this.wnd = freezeAppsWnd;
    }

    @Override
    public final void onMessage(String str) {
        // If the current page is another fragment type, the text is ignored.
        Fragment fragment = this.wnd.pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ((ManageAllAppsFrg) fragment).applyFilterText(str);
        }
    }

    @Override
    public final void onCancel() {
        Fragment fragment = this.wnd.pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ((ManageAllAppsFrg) fragment).applyFilterText(null);
        }
        this.wnd.setPagingEnabled(false);
    }

    @Override
    public final void onAccept() {
        Fragment fragment = this.wnd.pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ((ManageAllAppsFrg) fragment).applyFilterText(null);
        }
        this.wnd.setPagingEnabled(true);
    }

    @Override
    public final boolean isEnabled() {
        // Reports enabled unconditionally.
        return true;
    }
}
