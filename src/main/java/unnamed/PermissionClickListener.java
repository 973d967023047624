package unnamed;

import android.content.Context;
import android.view.View;

import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;
import com.lorsaza.gphone.app2sd.wnd.IgnoredMovableAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * The ignore buttons of the move section. Action 0 adds the package to the apps that moving
 * leaves out and shows the section again; action 1 opens the list of those apps.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final Context context;
    public final String packageName;
    public final AppStorageWnd host;
    public final AppInfoEntry appInfo;
    public final int action;

    public PermissionClickListener(Context context, String packageName, AppStorageWnd host, AppInfoEntry appInfo, int action) {
        this.context = context;
        this.packageName = packageName;
        this.host = host;
        this.appInfo = appInfo;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            PrefWnd.ignorePackage(context, packageName);
            host.bindMoveOptions(context, appInfo);
        } else {
            IgnoredMovableAppsWnd.start(host.requireActivity(), -1);
        }
    }
}
