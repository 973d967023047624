package unnamed;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.AboutWnd;

/**
 * Menu action for an app with permission flags: opens the page that explains what those flags
 * (widgets, boot receiver, device admin, live wallpaper...) mean for moving the app, without its
 * action buttons.
 */
public final class PermissionsClickListener implements MenuItem.OnMenuItemClickListener {
    public final FragmentActivity activity;
    public final AppInfoEntry app;

    public PermissionsClickListener(FragmentActivity activity, AppInfoEntry app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // RESULT_OK as the request code starts the page without waiting for a result.
        AboutWnd.startWithExtras(activity, null, false, app.permissionFlags, app.label, app.packageName, Activity.RESULT_OK);
        return true;
    }
}
