package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Device settings that decide where apps may be installed.
 */
public final class PermissionChecks {
    private PermissionChecks() {
    }

    /**
     * The developer option "Force allow apps on external" (Settings.Global
     * force_allow_on_external).
     */
    public static boolean isForceAllowOnExternal(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_allow_on_external", 0) != 0;
    }
}
