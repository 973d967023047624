package unnamed;

import android.content.pm.PackageManager;

/**
 * Filter 5 of the app-group windows: the hidden (disabled) apps, as PkgSizeManager's filter 32;
 * GroupAppListFragment offers to unhide them.
 */
public final class AppNameFilter extends AbstractLambda implements ValuePredicate {
    public final AppListFilter model;
    public final PackageManager packageManager;

    public AppNameFilter(AppListFilter model, PackageManager packageManager) {
        super(1);
        this.model = model;
        this.packageManager = packageManager;
    }

    @Override
    public final Object test(Object o) {
        AppInfoEntry entry = model.viewModel.repository.getInfo(((AppItem) o).packageName);
        return entry != null && !entry.enabled && AppListFilter.matches(model, packageManager, entry);
    }
}
