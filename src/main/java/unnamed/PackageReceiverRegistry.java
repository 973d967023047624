package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.app2sd.main.PkgChgMgr.PkgChgRecv;

/**
 * From Android 8 a manifest receiver no longer gets the package broadcasts, so PkgChgRecv is
 * registered at run time on the application context, once per process.
 */
public final class PackageReceiverRegistry {
    /** Status of one package: 1 new, 2 gone, 3 changed, 4 unchanged. */
    public interface Listener {
        void onPackageStatus(int status, String pkgName);
    }

    private static PkgChgRecv receiver;

    public static synchronized void registerPackageListener(Context context) {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        receiver = new PkgChgRecv();
        ContextCompat.registerReceiver(context.getApplicationContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
