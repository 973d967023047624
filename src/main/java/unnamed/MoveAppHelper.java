package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * Starts the move of one app: Android moves apps from their system settings page, so that page
 * opens for the package, with the move tip (tip 0), and its result returns under requestCode.
 */
public final class MoveAppHelper {

    public static boolean startMove(int requestCode, Activity activity, String packageName) {
        return AppListHelper.openAppSettings(activity, null, packageName, requestCode, true, true, false, 0, null);
    }

    public static boolean startMove(int requestCode, Fragment fragment, String packageName) {
        return AppListHelper.openAppSettings(fragment.getActivity(), fragment, packageName, requestCode, true, true, false, 0, null);
    }
}
