/*
 * Handles a menu click for one app entry in one of two ways, chosen by the root-uninstaller
 * preference read from the activity. When the preference is on, the package name goes in a
 * one-element list to RootFuncWnd.startUninstall with the fragment's host. When it is off, the
 * package name and request code 10001 go to Base64Encoder.startAppSettings, with the host passed
 * as an Activity or as a Fragment.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;

public final class AppMenuItemClickListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        boolean rootEnabled = PrefWnd.isRootUninstallerEnabled(activity);
        if (rootEnabled) {
            AppGridFrg host = fragment.mHost;
            ArrayList<String> pkgNames = new ArrayList<>(1);
            pkgNames.add(appItem.packageName);
            RootFuncWnd.startUninstall(host, pkgNames);
        } else {
            AppGridFrg host = fragment.mHost;
            String packageName = appItem.packageName;
            // If the host is neither an Activity nor a Fragment, nothing is started, yet the click
            // still counts as handled.
            if ((Object) host instanceof Activity) {
                Base64Encoder.startAppSettings(
                        10001,
                        (Activity) (Object) host,
                        packageName
                );
            } else if (host instanceof Fragment) {
                Base64Encoder.startAppSettings(
                        10001,
                        host,
                        packageName
                );
            }
        }
        // Returning true tells Android the click is consumed, so no other handler sees it.
        return true;
    }

    public final AppListHelper fragment;
    public final AppInfoEntry appItem;
    public final Activity activity;

    public AppMenuItemClickListener(AppListHelper helper, FragmentActivity hostActivity,
                                    AppInfoEntry entry)
    {
        super();
        fragment = helper;
        activity = hostActivity;
        appItem = entry;
    }
}
