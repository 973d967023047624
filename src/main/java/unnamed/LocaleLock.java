package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;

/**
 * Whether the app's language is held by the system: from Android 13 a language chosen for this
 * app in the system settings wins over the one the app stored itself.
 */
public final class LocaleLock {
    public static boolean isLocked(final Context context) {
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        final LocaleManager manager = context.getSystemService(LocaleManager.class);
        return manager != null && !manager.getApplicationLocales().isEmpty();
    }
}
