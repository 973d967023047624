package unnamed;

import android.content.Context;
import android.view.View;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * Action 0 launches the app; action 1 shares it.
 */
public final class ContextActionListener implements View.OnClickListener {
    public final Context context;
    public final AppInfoEntry appInfo;
    public final int action;

    public ContextActionListener(Context context, AppInfoEntry appInfo, int action) {
        this.context = context;
        this.appInfo = appInfo;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            AppListHelper.launchApp(context, appInfo);
        } else {
            AppListHelper.shareApp(context, appInfo);
        }
    }
}
