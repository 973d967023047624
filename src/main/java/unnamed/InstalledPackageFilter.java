package unnamed;

import android.content.pm.PackageManager;

public final class InstalledPackageFilter extends AbstractLambda implements ValuePredicate {
    public final AppListFilter checker;
    public final PackageManager packageManager;

    public InstalledPackageFilter(AppListFilter appMoveChecker, PackageManager packageManager) {
        super(1);
        this.checker = appMoveChecker;
        this.packageManager = packageManager;
    }

    @Override
    public final Object invoke(Object obj) {
        AppItem item = (AppItem) obj;
        boolean z;
        AppListFilter appMoveChecker = this.checker;
        AppInfoEntry appInfo = appMoveChecker.viewModel.repository.getInfo(item.packageName);
        // Passes only when the repository knows the package, the info is marked stopped and
        // checkApp accepts it; unknown packages give false.
        if (appInfo != null && appInfo.isStopped && AppListFilter.matches(appMoveChecker, this.packageManager, appInfo)) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
