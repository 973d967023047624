package unnamed;

import android.view.MenuItem;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * Menu action that opens the system settings page of one app. The list fragment receives the
 * result under request code 10000, as for the other app-settings steps it starts.
 */
public final class OpenClickListener implements MenuItem.OnMenuItemClickListener {
    public final AppListHelper helper;
    public final AppInfoEntry app;

    public OpenClickListener(AppListHelper helper, AppInfoEntry app) {
        this.helper = helper;
        this.app = app;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AppListHelper.openAppSettings(helper.mHost.getActivity(), helper.mHost, app.packageName, 10000, true, false, false, 0, null);
        return true;
    }
}
