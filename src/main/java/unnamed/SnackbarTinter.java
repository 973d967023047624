/*
 * Adjusts a Snackbar for its host activity. When a navigation bar is present, it adds the bar
 * height to the snackbar's stored bottom margin through reflection. For one duration value on a
 * FragmentActivity, it attaches a lifecycle hook and a snackbar callback tied to this object.
 * tintActionTextColor separately recolors the action button from a theme color passed through
 * adjustLightness.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class SnackbarTinter
{
    /**
     * Becomes true only when the constructor attaches the lifecycle hook and callback.
     */
    public boolean ownsCallback;
    public final Snackbar snackbar;
    
    public SnackbarTinter(final Activity activity, final Snackbar snackbar) {
        this.ownsCallback = false;
        this.snackbar = snackbar;
        if (MenuStateWriter.hasNavBar(activity)) {
            final int navBarHeight = MenuStateWriter.getNavBarHeight(activity);
            // raise the snackbar's bottom margin above the navigation bar
            try {
                // The field is looked up on Snackbar's direct superclass, where the code expects
                // originalMargins to be declared.
                final Class superclass = Snackbar.class.getSuperclass();
                if (superclass != null) {
                    final Field declaredField = superclass.getDeclaredField("originalMargins");
                    declaredField.setAccessible(true);
                    // The Rect is changed in place; a missing field, a non-Rect value or any
                    // reflection failure leaves the margins as they were.
                    final Object value = declaredField.get(snackbar);
                    if (value instanceof Rect) {
                        final Rect rect = (Rect)value;
                        rect.left = rect.left;
                        rect.right = rect.right;
                        // Example: a bottom margin of 16 with a bar height of 48 becomes 64.
                        rect.bottom += navBarHeight;
                        declaredField.set(snackbar, rect);
                    }
                }
            }
            catch (Exception e) {
            }
        }
        final Snackbar snackbar2 = this.snackbar;
        // The lifecycle hook is attached only for this getDuration() value and only when the host
        // is a FragmentActivity. Other hosts leave ownsCallback false.
        if (snackbar2.getDuration() == -2) {
            if (activity instanceof FragmentActivity) {
                final FragmentActivity fragmentActivity = (FragmentActivity)activity;
                this.ownsCallback = true;
                // The hook gets a RetryCheckTask bound to this tinter, and the returned handle
                // goes to the listener along with the activity.
                final LifecycleHandle lifecycle = Base64Encoder.attachLifecycle(fragmentActivity, false, new RetryCheckTask(this));
                final SnackbarLifecycleListener listener = new SnackbarLifecycleListener(this, lifecycle, fragmentActivity);
                // Added to the snackbar, the listener receives its show and dismiss events.
                snackbar2.addCallback(listener);
            }
        }
    }
    
    /**
     * Assumes the first child of getView() is a SnackbarContentLayout, or the cast throws. The resolved
     * color is passed through adjustLightness with 0.7 before use.
     */
    public final void tintActionTextColor() {
        final Snackbar snackbar = this.snackbar;
        final Context context = snackbar.getContext();
        // The color resource is passed as resolveColor's fallback for the theme attribute.
        final int resolveColor = ThemeHelper.resolveColor(context, 2130968864, ContextCompat.getColor(context, 2131099833));
        ((SnackbarContentLayout)((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(CoroutineUtils.adjustLightness(resolveColor, 0.7f));
    }
}
