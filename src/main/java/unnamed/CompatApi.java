/*
 * Static wrappers around framework calls from several API levels: shortcuts, handlers, text
 * direction, insets, accessibility, status bar, tracing, tiles, activity lifecycle callbacks and
 * installed modules. Each method forwards its arguments unchanged and returns the framework
 * result. None of them checks the API level, so callers must make sure the running platform has
 * the call before using it.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Insets;
import android.os.Trace;
import android.service.quicksettings.Tile;
import android.text.TextDirectionHeuristic;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.lifecycle.ReportFragment;

import java.util.List;

public final class CompatApi
{
    public static void disableLongLived(final ShortcutInfo.Builder builder) {
        builder.setLongLived(false);
    }
    
    /**
     * Delegates straight to the handler's own hasCallbacks with the given runnable.
     */
    public static boolean hasCallbacks(final Handler2 handler, final SimpleRunnable runnable) {
        return handler.hasCallbacks(runnable);
    }
    
    public static ComponentName getTopActivity(final ActivityManager.RunningTaskInfo runningTaskInfo) {
        return runningTaskInfo.topActivity;
    }
    
    public static TextDirectionHeuristic getTextDirectionHeuristic(final TextView textView) {
        return textView.getTextDirectionHeuristic();
    }
    
    public static float getTransitionAlpha(final View view) {
        return view.getTransitionAlpha();
    }
    
    public static int getBottomInset(final Insets insets) {
        return insets.bottom;
    }
    
    /**
     * Returns the same value as getBottomInset; both read insets.bottom.
     */
    public static int getBottomInsetCopy(final Insets insets) {
        return insets.bottom;
    }
    
    public static int getTopInset(final Insets insets) {
        return insets.top;
    }
    
    public static AccessibilityNodeInfo.AccessibilityAction getPageUpAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP;
    }
    
    /**
     * n is passed as the original timeout and n2 as the content flags; the result is the timeout
     * to use instead.
     */
    public static int getRecommendedTimeoutMillis(final AccessibilityManager accessibilityManager, final int n, final int n2) {
        return accessibilityManager.getRecommendedTimeoutMillis(n, n2);
    }
    
    public static Insets getSystemGestureInsets(final WindowInsets windowInsets) {
        return windowInsets.getSystemGestureInsets();
    }
    
    public static void setSystemWindowInsets(final WindowInsets.Builder builder, final Insets systemWindowInsets) {
        builder.setSystemWindowInsets(systemWindowInsets);
    }
    
    /**
     * The four values go in left, top, right, bottom order; a new WindowInsets is returned and the
     * input is not changed.
     */
    public static WindowInsets insetWindowInsets(final WindowInsets windowInsets, final int n, final int n2, final int n3, final int n4) {
        return windowInsets.inset(n, n2, n3, n4);
    }
    
    public static WindowInsets buildWindowInsets(final WindowInsets.Builder builder) {
        return builder.build();
    }
    
    public static WindowInsets.Builder newInsetsBuilder(final WindowInsets windowInsets) {
        // The builder starts from the given insets; change it with setSystemWindowInsets, then
        // finish with buildWindowInsets.
        return new WindowInsets.Builder(windowInsets);
    }
    
    /**
     * Unchecked cast: any object that is not a StatusBarManager throws ClassCastException.
     */
    public static StatusBarManager toStatusBarManager(final Object o) {
        return (StatusBarManager)o;
    }
    
    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }
    
    public static void setTileSubtitle(final Tile tile, final String subtitle) {
        tile.setSubtitle(subtitle);
    }
    
    /**
     * Registers on this one activity, so the callbacks get only its lifecycle events.
     */
    public static void registerLifecycleCallbacks(final Activity activity, final ReportFragment.LifecycleCallbacks lifecycleCallbacks) {
        activity.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    
    public static List getInstalledModules(final PackageManager packageManager) {
        // The returned list holds ModuleInfo entries, which getModulePackageName and
        // isModuleHidden read.
        return packageManager.getInstalledModules(131072);
    }
    
    public static String getModulePackageName(final ModuleInfo moduleInfo) {
        return moduleInfo.getPackageName();
    }
    
    public static boolean isModuleHidden(final ModuleInfo moduleInfo) {
        return moduleInfo.isHidden();
    }
}
