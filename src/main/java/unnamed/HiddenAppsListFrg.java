package unnamed;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

/**
 * The hide window's first page (list mode 2, titled R.string.hide).
 */
public final class HiddenAppsListFrg extends ManageAllAppsFrg {
    public HiddenAppsListFrg() {
        // Set in the constructor so the value is in place before any lifecycle callback runs.
        listMode = 2;
    }
}
