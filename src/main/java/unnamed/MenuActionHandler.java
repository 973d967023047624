package unnamed;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;
import com.lorsaza.gphone.app2sd.wnd.HideAppsWnd;

/**
 * Search events of the hide apps window: the text filters the current page when it is a
 * ManageAllAppsFrg. While the search is open the pages are locked, as during an action mode.
 */
public final class MenuActionHandler implements StateCallback {
    public final HideAppsWnd wnd;

    public MenuActionHandler(HideAppsWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onMessage(String text) {
        Fragment fragment = wnd.pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ((ManageAllAppsFrg) fragment).applyFilterText(text);
        }
    }

    @Override
    public final void onCancel() {
        Fragment fragment = wnd.pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ((ManageAllAppsFrg) fragment).applyFilterText(null);
        }
        wnd.setActionModeActive(false);
    }

    @Override
    public final void onAccept() {
        Fragment fragment = wnd.pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ((ManageAllAppsFrg) fragment).applyFilterText(null);
        }
        wnd.setActionModeActive(true);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
