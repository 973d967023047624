/*
 * Handles clicks for a GroupAppListFragment's bulk actions. Action 0 opens the clear-cache window
 * for the selected packages, and any other value opens the batch force-stop window. Both do
 * nothing while no package is selected, and both pass 100 as the request code.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final GroupAppListFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int i = GroupAppListFragment.DEFAULT_MODE;
                if (fragment.getSelectedCount() > 0) {
                    Random random = CoreApp.RANDOM;
                    PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
                    Set<String> selected = fragment.selectedPackages;
                    String tag = ClearAppsCacheWnd.TAG;
                    // The window receives the fragment's activity, the fragment itself, the
                    // application's PkgSizeManager session and the selected set.
                    ClearAppsCacheWnd.startWithSizes(fragment.requireActivity(), fragment, session, selected, 100);
                    return;
                }
                return;
            default:
                i = GroupAppListFragment.DEFAULT_MODE;
                if (fragment.getSelectedCount() > 0) {
                    String tag = BatchForceStopAppsWnd.TAG;
                    // The selection is copied into a new ArrayList, so the launcher gets its own
                    // list instead of the fragment's set.
                    ArrayList<String> packages = new ArrayList<>(fragment.selectedPackages);
                    if (!packages.isEmpty()) {
                        BatchForceStopAppsWnd.ActivityLauncher.launch(fragment, packages, 100);
                    }
                    return;
                }
                return;
        }
    }

    public ActionClickListener(GroupAppListFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }
}
