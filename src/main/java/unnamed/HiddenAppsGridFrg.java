package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

/**
 * The hide window's second page (list mode 3, titled R.string.freeze).
 */
public final class HiddenAppsGridFrg extends ManageAllAppsFrg {
    public HiddenAppsGridFrg() {
        // Set in the constructor so the value is in place before any lifecycle callback runs.
        listMode = 3;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tipView exists only once the base view is created.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tipView.setText(R.string.tip_disabled_apps);
        return view;
    }
}
