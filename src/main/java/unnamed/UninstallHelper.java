package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Asks the system to uninstall one app; the system's answer returns under requestCode.
 */
public final class UninstallHelper {

    public static Intent createIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", packageName, null));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        return intent;
    }

    public static boolean startUninstall(int requestCode, Activity activity, String packageName) {
        try {
            activity.startActivityForResult(createIntent(packageName), requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean startUninstall(int requestCode, Fragment fragment, String packageName) {
        try {
            fragment.startActivityForResult(createIntent(packageName), requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
