package unnamed;

import android.content.pm.PackageManager;

public final class InstalledAppFilter extends AbstractLambda implements ValuePredicate {
    public final AppListFilter filterState;
    public final PackageManager packageManager;

    public InstalledAppFilter(AppListFilter filterState, PackageManager packageManager) {
        super(1);
        this.filterState = filterState;
        this.packageManager = packageManager;
    }

    /**
     * Passes only entries that exist, are not stopped, can be uninstalled and match the filter.
     * Unknown keys fail. Returns boxed Booleans.
     */
    @Override
    public final Object test(Object item) {
        AppItem event = (AppItem) item;
        AppListFilter filter = this.filterState;
        String key = event.packageName;

        AppInfoEntry entity = filter.viewModel.repository.getInfo(key);
        if (entity != null && !entity.isStopped) {
            if (entity.isUninstallable() && AppListFilter.matches(filter, this.packageManager, entity)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

}
