package unnamed;

import android.view.MenuItem;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * Clicking hands this app to the host's one-app action, onSortChanged. Returning true marks the
 * click as handled.
 */
public final class AppMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final AppListHelper fragment;
    public final AppInfoEntry app;

    public AppMenuClickListener(AppListHelper appList, AppInfoEntry app) {
        fragment = appList;
        this.app = app;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        fragment.mHost.onSortChanged(app);
        return true;
    }
}
