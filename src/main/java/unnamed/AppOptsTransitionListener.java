/*
 * Finishes a window's enter transition. When transitions are on, it runs a reveal animation from
 * the icon view over the root layout. When transitions are off, or the reveal throws, it writes
 * the target color state and paints the root with a plain fallback color.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.transition.Transition;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;

/**
 * Listener for transition animation completion.
 */
public final class AppOptsTransitionListener implements Transition.TransitionListener {
    public final AppOptsWnd wnd;

    public AppOptsTransitionListener(AppOptsWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing the listener first means this code runs once per registration, even if the
        // transition is reused.
        transition.removeListener(this);
        // A window that is already invalid gets no animation and no background change.
        if (wnd.IsWndInvalid()) {
            return;
        }

        if (wnd.getTransitionEnabled()) {
            if (!wnd.IsWndInvalid()) {
                try {
                    wnd.startRevealAnimation(wnd.getRootLayout().getValue(), wnd.getIconView2());
                } catch (Exception e) {
                    // Fallback
                    final int iToColor = wnd.getFallbackColor();
                    // The catch repeats the disabled branch, so a failed reveal still leaves the
                    // root colored.
                    MenuStateWriter.writeState(wnd, wnd.getTargetColor());
                    wnd.getRootLayout().getValue().setBackground(new ColorDrawable(iToColor));
                }
            }
        } else {
            // Fallback
            final int iToColor = wnd.getFallbackColor();
            MenuStateWriter.writeState(wnd, wnd.getTargetColor());
            wnd.getRootLayout().getValue().setBackground(new ColorDrawable(iToColor));
        }
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
