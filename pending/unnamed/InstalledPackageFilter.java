package unnamed;

import android.content.pm.PackageManager;

public final class InstalledPackageFilter extends AbstractLambda implements ValuePredicate {
    public final AppMoveChecker checker;
    public final PackageManager packageManager;

    public InstalledPackageFilter(AppMoveChecker appMoveChecker, PackageManager packageManager) {
        super(1);
        this.checker = appMoveChecker;
        this.packageManager = packageManager;
    }

    @Override
    public final Object invoke(Object obj) {
        AppItem item = (AppItem) obj;
        boolean z;
        AppMoveChecker appMoveChecker = this.checker;
        AppInfoEntry appInfo = appMoveChecker.viewModel.repository.getAppInfo(item.packageName);
        // Passes only when the repository knows the package, the info is marked persistent and
        // checkApp accepts it; unknown packages give false.
        if (appInfo != null && appInfo.isPersistent && AppMoveChecker.checkApp(appMoveChecker, this.packageManager, appInfo)) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
