package unnamed;

import android.app.Activity;
import android.view.MenuItem;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * The app menu's ignore item: puts the app on the ignore list, or takes it off when it is there,
 * and redraws the list so the row's ignore marker follows.
 */
public final class IgnoreToggleListener implements MenuItem.OnMenuItemClickListener {
    public final AppListHelper helper;
    public final Activity activity;
    public final AppInfoEntry app;

    public IgnoreToggleListener(AppListHelper helper, Activity activity, AppInfoEntry app) {
        this.helper = helper;
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (PrefWnd.isPackageIgnored(activity, app.packageName)) {
            PrefWnd.unignorePackage(activity, app.packageName);
        }
        else {
            PrefWnd.ignorePackage(activity, app.packageName);
        }
        AppGridFrg host = helper.mHost;
        if (null != host.gridView) {
            host.gridView.invalidateViews();
        }
        return true;
    }
}
