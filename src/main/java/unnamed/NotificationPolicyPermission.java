package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Opens the system screens for Do Not Disturb access and for notification listener access; the
 * result comes back as requestCode.
 */
public final class NotificationPolicyPermission {
    public static void request(int requestCode, Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            BaseApplication.reportError("notification policy settings", e);
        }
    }

    public static void request(int requestCode, Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            BaseApplication.reportError("notification policy settings", e);
        }
    }

    /** False when no screen for notification listener access can be started. */
    public static boolean requestBinding(int requestCode, Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            BaseApplication.reportError("notification listener settings", e);
            return false;
        }
    }

    public static boolean requestBinding(int requestCode, Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            BaseApplication.reportError("notification listener settings", e);
            return false;
        }
    }
}
