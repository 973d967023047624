/*
 * Opens a URI for viewing. From an Activity it first tries a Custom Tab with resolved toolbar
 * colors, pinned to the package BrowserResolver returns. On any exception, or from a non-Activity
 * context, it falls back to a plain ACTION_VIEW intent. It returns true once an activity start
 * call returns, and false after showing a dialog when the fallback also throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public final class CustomTabOpener {

    public static final boolean openUrl(Context context, Uri url) {
        if (context instanceof Activity) {
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                int tbarColor = ThemeHelper.resolveColor(context, 2130968891, 0);
                // A resolved value of 0 leaves the Custom Tabs default in place. The OR forces the
                // alpha byte to 0xFF, so 0x336699 becomes the opaque 0xFF336699.
                if (tbarColor != 0) {
                    builder.setToolbarColor(0xff000000 | tbarColor);
                }

                int sbarColor = ThemeHelper.resolveColor(context, 2130968893, 0);
                if (sbarColor != 0) {
                    builder.setSecondaryToolbarColor(sbarColor);
                }

                builder.setShowTitle(true);
                builder.setUrlBarHidingEnabled(true);
                CustomTabsIntent tabsIntent = builder.build();
                String chromePkg = BrowserResolver.getBrowserPackage(context);
                // A null or empty package leaves the intent unpinned, so the system picks the
                // handler.
                if (!TextUtils.isEmpty(chromePkg)) {
                    tabsIntent.intent.setPackage(chromePkg);
                }

                tabsIntent.intent.setData(url);
                ContextCompat.startActivity(context, tabsIntent.intent, tabsIntent.startAnimationBundle);
                return true;
            } catch (Exception e) {
                // fall back to a plain VIEW intent
            }
        }

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(url);
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which a start from a non-Activity
            // context needs.
            intent.setFlags(0x10000000);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            String title = context.getString(2131886215);
            String message = context.getString(2131886251);
            AccessibilityPermission.showDialog(context, title, message);

            return false;
        }
    }
}
