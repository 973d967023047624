package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Takes the package changes that PkgChgRecv receives: the session drops its entry of the package
 * (and reads it again while it is still installed), then the app's windows are told through the
 * PkgChanged or PkgRemoved broadcast, which their receivers turn into a list rebuild.
 */
public final class PackageChangeHandler {
    public static PackageChangeHandler instance = new PackageChangeHandler();

    /** type: 1 added, 2 removed, 3 replaced. */
    public final void onPackageChanged(int type, Context context, String packageName) {
        ((CoreApp) BaseApplication.getInstance()).getSession().removePackage(context, packageName);
        Intent intent = new Intent(type == 2 ? "com.lorsaza.gphone.app2sd.PkgRemoved" : "com.lorsaza.gphone.app2sd.PkgChanged");
        intent.setPackage(context.getPackageName());
        BroadcastUtil.sendBroadcast(context, intent);
    }
}
