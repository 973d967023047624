package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * Menu action that opens the app-details screen of one app, scaling up from the row the menu was
 * opened on.
 */
public final class DetailsClickListener implements MenuItem.OnMenuItemClickListener {
    public final FragmentActivity activity;
    public final AppInfoEntry app;
    public final View anchor;

    public DetailsClickListener(FragmentActivity activity, AppInfoEntry app, View anchor) {
        this.activity = activity;
        this.app = app;
        this.anchor = anchor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AppListHelper.openAppDetails(activity, app.packageName, false, 0, anchor);
        return true;
    }
}
