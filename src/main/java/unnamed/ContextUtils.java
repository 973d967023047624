package unnamed;

import android.content.Context;
import android.os.Build;

public final class ContextUtils {
    /**
     * From Android 13 on, for an app that targets it, the system keeps the app's language: the app
     * then follows the system locales and its language is picked in the system's screen.
     */
    public static boolean usesSystemLocales(Context context) {
        return DeviceChecks.isAndroid13OrLater()
                && SdkInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.TIRAMISU;
    }
}
