/*
 * App-picker screen whose selection is the set of ignored packages kept by PrefWnd. Selecting a
 * row ignores its package and deselecting it un-ignores it. isSelectable reports whether a package
 * is currently ignored, and fillSelection saves a whole set at once. The "liao" argument sets
 * filterEnabled, which switches both the title and the list filter.
 */
package unnamed;

import android.os.Bundle;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Random;
import java.util.Set;

public final class PrefsFragment extends AppSelectionFragment {

    public boolean filterEnabled;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final String getTitle() {
        // Each mode shows its own title string.
        return this.filterEnabled ? this.getString(2131886611) : this.getString(2131886130);
    }

    @Override
    public final void onSelected(String pkgName) {
        Random random = CoreApp.RANDOM;
        CoreApp app = (CoreApp) BaseApplication.getInstance();
        PrefWnd.ignorePackage(app, pkgName);
    }

    @Override
    public final void onDeselected(String packageName) {
        Random random = CoreApp.RANDOM;
        CoreApp app = (CoreApp) BaseApplication.getInstance();
        PrefWnd.unignorePackage(app, packageName);
    }

    @Override
    public final boolean isSelectable(String pkgName) {
        Random random = CoreApp.RANDOM;
        CoreApp app = (CoreApp) BaseApplication.getInstance();
        boolean ignored = PrefWnd.isPackageIgnored(app, pkgName);
        return ignored;
    }

    @Override
    public final void fillSelection(Set selIds) {
        Random random = CoreApp.RANDOM;
        CoreApp app = (CoreApp) BaseApplication.getInstance();
        PrefWnd.saveIgnoredPackages(app, selIds);
    }

    @Override
    public final boolean matchesFilter(AppInfoEntry info) {
        // With the filter on, only ignored packages pass; with it off, only apps whose canMoveNow
        // is true pass.
        if (this.filterEnabled) {
            Random random = CoreApp.RANDOM;
            CoreApp app = (CoreApp) BaseApplication.getInstance();
            return PrefWnd.isPackageIgnored(app, info.packageName);
        } else {
            return info.canMoveNow();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or a missing key leave the filter off.
        this.filterEnabled = args != null ? args.getBoolean("liao", false) : false;
    }

}
