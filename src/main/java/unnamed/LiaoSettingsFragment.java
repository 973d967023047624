/*
 * App-selection screen whose checked state mirrors IgnoredApps: selecting a package marks it
 * ignored, deselecting clears it, and fillSelection replaces the whole ignored set. The "liao"
 * argument switches to a mode that lists only already-ignored apps and shows the ignored-apps
 * title instead of apps-to-ignore.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;

import java.util.Set;

public final class LiaoSettingsFragment extends AppSelectionFragment {
    public static final int MODE_DEFAULT = 0;
    public boolean liaoMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var args = getArguments();
        // Missing arguments or a missing key both leave the default mode.
        liaoMode = args != null && args.getBoolean("liao", false);
    }

    @Override
    public void fillSelection(Set selection) {
        IgnoredApps.setIgnoredApps(selection);
    }

    @Override
    public boolean matchesFilter(AppInfoEntry app) {
        return liaoMode ? IgnoredApps.isIgnored(app.packageName) : true;
    }

    @Override
    public boolean isSelectable(String pkgName) {
        return IgnoredApps.isIgnored(pkgName);
    }

    @Override
    public void onDeselected(String pkgName) {
        IgnoredApps.setIgnored(pkgName, false);
    }

    @Override
    public void onSelected(String pkgName) {
        IgnoredApps.setIgnored(pkgName, true);
    }

    @Override
    public String getTitle() {
        return liaoMode ? getString(R.string.ignored_apps) : getString(R.string.apps_to_ignore);
    }
}
