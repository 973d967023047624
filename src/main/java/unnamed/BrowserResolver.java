package unnamed;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that serves Custom Tabs, the default browser first.
 */
public final class BrowserResolver {
    /** The package of a browser that serves Custom Tabs, or null when none is installed. */
    public static String getBrowserPackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
