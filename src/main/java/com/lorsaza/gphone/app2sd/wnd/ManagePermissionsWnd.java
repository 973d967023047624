/*
 * Registers permission entries in PermissionsBaseWnd.PermissionRegistry once, when the class first
 * loads, and PermissionsBaseWnd builds the window from them. The registered set depends on the
 * device: if PersistentWaitToastSrvc is available, an app-defined permission is registered instead
 * of SYSTEM_ALERT_WINDOW, and neither is registered on low-RAM devices running Android 10 or
 * later. onCreate applies the theme and status-bar tint, then records a usage event.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;

import unnamed.AppBaseWindow;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.DeviceChecks;
import unnamed.FragmentHelper;
import unnamed.LowRamCheck;
import unnamed.PermissionsBaseWnd;
import unnamed.UsageTracker;

/**
 * Window to manage common app permissions.
 */
public final class ManagePermissionsWnd extends PermissionsBaseWnd {
    /**
     * Passed as the fourth argument to each registration except the two storage entries, which
     * pass Build.VERSION_CODES.P there.
     */
    private static final int NO_FLAGS = 0;

    static {
        // Register permissions with descriptions at class-load time.
        CoreApp app = (CoreApp) BaseApplication.getInstance();

        // Usage access: not a runtime permission (special access type via AppOpsManager)
        PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.PACKAGE_USAGE_STATS,
                app.getString(R.string.usage_access),
                Build.VERSION_CODES.O,
                NO_FLAGS,
                !DeviceChecks.isOreoOrLater(),
                8);

        if (PersistentWaitToastSrvc.isAvailable(app)) {
            PermissionsBaseWnd.PermissionRegistry.register("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE",
                    app.getString(R.string.overlay_permission),
                    Build.VERSION_CODES.Q,
                    NO_FLAGS,
                    false,
                    24);
        } else {
            // Otherwise use the overlay permission
            if (!DeviceChecks.isAndroid10OrLater() || !LowRamCheck.isLowRamDevice(app)) {
                PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.SYSTEM_ALERT_WINDOW,
                        app.getString(R.string.overlay_permission),
                        0,
                        NO_FLAGS,
                        false,
                        28);
            }
        }

        PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.POST_NOTIFICATIONS,
                app.getString(R.string.notification_permission),
                Build.VERSION_CODES.O,
                NO_FLAGS,
                false,
                24);

        PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.BIND_ACCESSIBILITY_SERVICE,
                app.getString(R.string.acs_svc_perm),
                0,
                NO_FLAGS,
                false,
                28);

        PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.WRITE_SETTINGS,
                app.getString(R.string.write_settings),
                0,
                NO_FLAGS,
                false,
                28);

        // Both storage permissions are registered under the same label.
        PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.READ_EXTERNAL_STORAGE,
                app.getString(R.string.storage_perm_name),
                0,
                Build.VERSION_CODES.P,
                false,
                20);

        PermissionsBaseWnd.PermissionRegistry.register(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                app.getString(R.string.storage_perm_name),
                0,
                Build.VERSION_CODES.P,
                false,
                20);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme and tint are set before super.onCreate so they apply to the views the
        // superclass creates.
        setTheme(FragmentHelper.getThemeResId(this));
        AppBaseWindow.applyStatusBarTint(this);
        super.onCreate(savedInstanceState);

        UsageTracker.trackEvent(this, "/ManagePermissions");
    }
}
