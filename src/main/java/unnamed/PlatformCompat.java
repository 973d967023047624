/*
 * Static one-line forwarders to newer platform calls: reading a typed parcelable extra, requesting
 * a quick-settings tile, the process name, the show-text-suggestions accessibility action, per-app
 * locale configuration and back-invocation dispatchers. Each method makes exactly one platform
 * call or cast and adds no logic.
 */
package unnamed;

import android.app.LocaleConfig;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Messenger;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentDialog;

import java.util.concurrent.Executor;

public final class PlatformCompat {

    public static Object getClientCallbackMessenger(Intent intent) {
        // The typed getParcelableExtra returns null when the extra is absent.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static void requestAddTile(StatusBarManager statusBarManager, ComponentName componentName, String str, Icon icon, Executor executor, IntegerConsumer integerConsumer) {
        // The result code is delivered to integerConsumer on the given executor. This compiles
        // only because IntegerConsumer is usable as the platform's Consumer of Integer.
        statusBarManager.requestAddTileService(componentName, str, icon, executor, integerConsumer);
    }

    public static String getProcessName() {
        return android.os.Process.myProcessName();
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowTextSuggestionsAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
    }

    public static LocaleConfig newLocaleConfig(Context context) {
        // Reads the locale configuration declared for the given context's package.
        return new LocaleConfig(context);
    }

    public static int getLocaleStatus(LocaleConfig localeConfig) {
        // The status says whether that configuration was found and parsed, so callers should check
        // it before relying on its locale list.
        return localeConfig.getStatus();
    }

    public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(ComponentDialog componentDialog) {
        // Returns the dialog's dispatcher for registering back-invocation callbacks.
        return componentDialog.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedDispatcher toBackDispatcher(Object obj) {
        // Unchecked cast: null passes through, and an object of any other type throws
        // ClassCastException.
        return (OnBackInvokedDispatcher) obj;
    }
}
