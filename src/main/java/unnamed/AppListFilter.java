package unnamed;

import android.content.pm.PackageManager;

/**
 * The package filter of the app-group windows (FilterAppsHelper): the filter index chosen there
 * and whether system and non-openable apps are shown, read from AppPreferences when the groups
 * are reloaded. SortPackagesCoroutine keeps the packages that the predicate of filterType passes.
 */
public final class AppListFilter {
    public final AppGroupsViewModel viewModel;
    public final int filterType;
    public final boolean showSystemApps;
    public final boolean showNonOpenableApps;

    public AppListFilter(AppGroupsViewModel viewModel) {
        this.viewModel = viewModel;
        Integer index = AppPreferences.filterIndex.getValue();
        this.filterType = index == null ? 0 : index;
        Boolean showSystem = AppPreferences.showSystemApps.getValue();
        this.showSystemApps = showSystem == null || showSystem;
        this.showNonOpenableApps = Base64Encoder.isTrue(AppPreferences.showNonOpenableApps.getValue());
    }

    /**
     * A system app passes only while system apps are shown, and an app without a launcher
     * activity only while non-openable apps are shown.
     */
    public static boolean matches(AppListFilter filter, PackageManager packageManager, AppInfoEntry entry) {
        return (filter.showSystemApps || !entry.isSystem)
                && (filter.showNonOpenableApps || entry.isLaunchable(packageManager));
    }
}
