/*
 * Shows the manage-all-apps list in list mode 4, with a tip that internal storage is full and the
 * memory info visible.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

public class AllAppsFragment extends ManageAllAppsFrg {
    public AllAppsFragment() {
        this.listMode = 4;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base view is created first because tipView exists only after that.
        View contentView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.tipView.setText(R.string.internal_storage_full_tip);
        setMemInfoVisible(true);
        return contentView;
    }
}
