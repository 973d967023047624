package unnamed;

import android.provider.Settings;

/**
 * Device-wide install settings, read from the system settings.
 */
public final class DeviceInfo {
    /**
     * The default install location the system gives apps that don't ask for one: 0 auto,
     * 1 internal, 2 external. 0 when the device has no such setting.
     */
    public static int getDefaultInstallLocation() {
        return Settings.Global.getInt(BaseApplication.getInstance().getContentResolver(), "default_install_location", 0);
    }
}
