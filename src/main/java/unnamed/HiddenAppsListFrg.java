package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

/**
 * The hide window's first page (list mode 2, titled R.string.hide).
 */
public final class HiddenAppsListFrg extends ManageAllAppsFrg {
    public HiddenAppsListFrg() {
        // Set in the constructor so the value is in place before any lifecycle callback runs.
        listMode = 2;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tipView exists only once the base view is created.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tipView.setText(R.string.tip_hideable_apps);
        return view;
    }
}
