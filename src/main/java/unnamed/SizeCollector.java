package unnamed;

import android.content.pm.PackageManager;

import java.util.Set;

/**
 * Walks the saved cache sizes of CacheListActivity: each package still installed joins appItems,
 * and one that is gone is put in removedPkgs for the caller to drop.
 */
public final class SizeCollector implements ValuePredicate {
    public final CacheListActivity activity;
    public final PkgSizeManager session;
    public final PackageManager packageManager;
    public final boolean rootMover;
    public final Set<String> removedPkgs;

    public SizeCollector(CacheListActivity activity, PkgSizeManager session, PackageManager packageManager,
            boolean rootMover, Set<String> removedPkgs) {
        this.activity = activity;
        this.session = session;
        this.packageManager = packageManager;
        this.rootMover = rootMover;
        this.removedPkgs = removedPkgs;
    }

    @Override
    public final Object test(Object obj) {
        String pkg = (String) obj;
        AppInfoEntry info = session.queryPackage(packageManager, pkg, true, rootMover);
        if (info == null) {
            removedPkgs.add(pkg);
        } else {
            activity.appItems.add(info);
        }
        return null;
    }
}
