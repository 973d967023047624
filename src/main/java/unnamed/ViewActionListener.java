package unnamed;

import android.content.Context;
import android.view.View;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;

/**
 * Shows the app elsewhere: its system settings page, zoomed in from the anchor view, or its page
 * in the store.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final AppStorageWnd host;
    public final AppInfoEntry appInfo;
    public final View anchor;
    public final boolean openStore;

    /** Opens the app's system settings page. */
    public ViewActionListener(AppStorageWnd host, AppInfoEntry appInfo, View anchor) {
        this.host = host;
        this.appInfo = appInfo;
        this.anchor = anchor;
        this.openStore = false;
    }

    /** Opens the app's page in the store. */
    public ViewActionListener(Context context, AppStorageWnd host, AppInfoEntry appInfo) {
        this.host = host;
        this.appInfo = appInfo;
        this.anchor = null;
        this.openStore = true;
    }

    @Override
    public final void onClick(View view) {
        if (openStore) {
            AppListHelper.openMarket(0, host, appInfo.packageName);
        } else {
            AppListHelper.openAppDetails(host.requireActivity(), appInfo.packageName, false, 0, anchor);
        }
    }
}
