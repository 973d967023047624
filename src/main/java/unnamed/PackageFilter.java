/*
 * Predicate over AppItem, true only when the repository has info for the item's package, that
 * entry reports it cannot move now, and AppListFilter.matches accepts it with the package manager.
 */
package unnamed;

import android.content.pm.PackageManager;

public final class PackageFilter extends AbstractLambda implements ValuePredicate {
    public final PackageManager packageManager;
    public final AppListFilter store;

    public PackageFilter(AppListFilter store, PackageManager packageManager) {
        super(1);
        this.store = store;
        this.packageManager = packageManager;
    }

    @Override
    public final Object test(Object obj) {
        AppItem item = (AppItem) obj;

        AppInfoEntry entry = store.viewModel.repository.getInfo(item.packageName);
        // A package with no info entry yields false.
        return (entry == null || entry.canMoveNow() || !AppListFilter.matches(store, packageManager, entry)) ? false : true;
    }
}
