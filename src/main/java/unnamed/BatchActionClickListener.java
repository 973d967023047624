/*
 * Starts a batch window for the apps selected in the group list fragment when clicked. Action 0
 * opens the batch move window and any other action opens the hide launcher, both receiving the
 * move flag. Nothing happens while no app is selected. The selection is copied first, so later
 * changes to it do not reach the window.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.group.ui.AppQuery;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;

import java.util.ArrayList;

public final class BatchActionClickListener implements View.OnClickListener {
    public final int action;
    public final GroupAppListFragment host;
    /**
     * Passed unchanged to whichever window is started.
     */
    public final boolean move;

    public BatchActionClickListener(GroupAppListFragment groupAppListFragment, boolean z, int i) {
        this.action = i;
        this.host = groupAppListFragment;
        this.move = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.action;
        boolean z = this.move;
        AppQuery baseGroupAppsListFragment = this.host;
        switch (i) {
            case 0:
                int i2 = GroupAppListFragment.$r8$clinit;
                if (baseGroupAppsListFragment.getSelectedCount() > 0) {
                    ArrayList arrayList = new ArrayList(baseGroupAppsListFragment.selectedPackages);
                    String str = BatchMoveAppsWnd.EXTRA_PACKAGES;
                    // A copy that is still empty despite the count check starts nothing.
                    if (arrayList.size() != 0) {
                        BatchMoveAppsWnd.start(baseGroupAppsListFragment, arrayList, z, 100, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                int i3 = GroupAppListFragment.$r8$clinit;
                if (baseGroupAppsListFragment.getSelectedCount() > 0) {
                    String str2 = BatchHideAppsWnd.EXTRA_PACKAGES;
                    BatchHideAppsWnd.HideAppsLauncher.start(baseGroupAppsListFragment, new ArrayList(baseGroupAppsListFragment.selectedPackages), z, 100);
                    return;
                }
                return;
        }
    }
}
