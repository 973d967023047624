/*
 * Swaps the AppOptsWnd tint around an animator set. At start the window is tinted with the theme
 * color, and at end with the target color. Each time, the root layout background is also set to
 * the fallback color.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;

public final class WndAnimatorListener extends AnimatorListenerAdapter
{

    public final AnimatorSet animatorSet;
    public final AppOptsWnd wnd;

    public WndAnimatorListener(AppOptsWnd wnd, AnimatorSet s)
    {
        super();
        this.wnd = wnd;
        animatorSet = s;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // The listener removes itself first, so it acts on only one run of the set.
        animatorSet.removeListener(this);
        // If the window is invalid by then, the end tint and background are skipped; the start
        // step has no such check.
        if (!wnd.IsWndInvalid())
        {
            String s = AppOptsWnd.PACKAGE_KEY;
            int i = wnd.getFallbackColor();
            MenuStateWriter.applyTint(wnd, wnd.getTargetColor());
            ((ViewGroup) wnd.getRootLayout().getValue()).setBackground(new ColorDrawable(i));
        }
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        int i = wnd.getFallbackColor();
        MenuStateWriter.applyTint(wnd, wnd.getThemeColor());
        ((ViewGroup) wnd.getRootLayout().getValue()).setBackground(new ColorDrawable(i));
    }

}
