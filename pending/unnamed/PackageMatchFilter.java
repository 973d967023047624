package unnamed;

import android.content.pm.PackageManager;

public final class PackageMatchFilter extends AbstractLambda implements ValuePredicate {
    public final AppFilter sorter;
    public final PackageManager packageManager;

    public PackageMatchFilter(AppFilter sorter, PackageManager packageManager) {
        super(1);
        this.sorter = sorter;
        this.packageManager = packageManager;
    }

    @Override
    public final Object test(Object obj) {
        AppItem item = (AppItem) obj;
        AppFilter appFilter = sorter;
        AppInfoEntry findEntry = appFilter.viewModel.repository.findEntry(item.packageName);
        return findEntry != null ? AppFilter.matches(appFilter, packageManager, findEntry) : false;
    }
}
