package unnamed;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

/**
 * The hide window's second page (list mode 3, titled R.string.freeze).
 */
public final class HiddenAppsGridFrg extends ManageAllAppsFrg {
    public HiddenAppsGridFrg() {
        // Set in the constructor so the value is in place before any lifecycle callback runs.
        listMode = 3;
    }
}
