package unnamed;

import android.content.pm.PackageManager;

/**
 * Filter 4 of the app-group windows: the apps that can be hidden, i.e. enabled apps that
 * isHomeApplication accepts (as PkgSizeManager's filter 16); GroupAppListFragment offers to hide them.
 */
public final class CacheSizeFilter extends AbstractLambda implements ValuePredicate {
    public final AppListFilter model;
    public final PackageManager packageManager;

    public CacheSizeFilter(AppListFilter model, PackageManager packageManager) {
        super(1);
        this.model = model;
        this.packageManager = packageManager;
    }

    @Override
    public final Object test(Object o) {
        AppInfoEntry entry = model.viewModel.repository.getInfo(((AppItem) o).packageName);
        return entry != null && entry.enabled && entry.isHomeApplication(packageManager)
                && AppListFilter.matches(model, packageManager, entry);
    }
}
