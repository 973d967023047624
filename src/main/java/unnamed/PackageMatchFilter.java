/*
 * Keeps an app item only if its package has an entry in the view model's repository and
 * AppListFilter.matches accepts it.
 */
package unnamed;

import android.content.pm.PackageManager;

public final class PackageMatchFilter extends AbstractLambda implements ValuePredicate {
    public final AppListFilter sorter;
    public final PackageManager packageManager;

    public PackageMatchFilter(AppListFilter sorter, PackageManager packageManager) {
        super(1);
        this.sorter = sorter;
        this.packageManager = packageManager;
    }

    @Override
    public final Object test(Object obj) {
        AppItem item = (AppItem) obj;
        AppListFilter appFilter = sorter;
        AppInfoEntry findEntry = appFilter.viewModel.repository.getInfo(item.packageName);
        // Packages missing from the repository are rejected without calling matches.
        return findEntry != null ? AppListFilter.matches(appFilter, packageManager, findEntry) : false;
    }
}
