package unnamed;

import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * Menu action that shares one app: its label and store link, through the system share chooser.
 * It uses the same menu id as the share action of the list's selection mode.
 */
public final class MoveClickListener implements MenuItem.OnMenuItemClickListener {
    public final FragmentActivity activity;
    public final AppInfoEntry app;

    public MoveClickListener(FragmentActivity activity, AppInfoEntry app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AppListHelper.shareApp(activity, app);
        return true;
    }
}
