package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Walks a window through its guides, one after the other, each time the window resumes while
 * the guides are on. A guide the window can't or needn't show is passed over.
 */
public final class ToastHelper implements DefaultLifecycleObserver, GuideHelper.Callback {

    /** A window with guides. */
    public interface GuideHost {
        /**
         * Shows guide number guideStep (force: even if seen before); 1 when there is no such
         * guide, 2 when it isn't shown, 3 when it is and callback will hear of its end.
         */
        int showGuideStep(GuideHelper.Callback callback, int guideStep, boolean force);
    }

    /** A window told when one of its guides goes away. */
    public interface Listener {
        default void onDialogDismissed() {
        }
    }

    public final FragmentActivity host;
    public final Lifecycle lifecycleRegistry;
    public int stepIndex;
    public boolean enabled = true;
    /** Set while the user asked for the guides again. */
    public boolean force;
    private boolean showing;

    public ToastHelper(FragmentActivity host) {
        this.host = host;
        this.lifecycleRegistry = host.getLifecycle();
    }

    public static ToastHelper create(FragmentActivity host) {
        final ToastHelper helper = new ToastHelper(host);
        helper.lifecycleRegistry.addObserver(helper);
        return helper;
    }

    /**
     * On: the guides start again from the first, shown even if seen before. Off: no more guides.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled && !showing) {
            stepIndex = 0;
            force = true;
            if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                advanceStep(this);
            }
        }
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        if (enabled && !showing) {
            // after the window has laid out the controls the guides point at
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    advanceStep(ToastHelper.this);
                }
            });
        }
    }

    /**
     * Shows the current guide, or the next one that can be shown.
     */
    public static void advanceStep(ToastHelper helper) {
        helper.showing = false;
        if (!helper.enabled || !(helper.host instanceof GuideHost) || blBaseGgFrgWnd.IsWndInvalid(helper.host)
                || !helper.lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        while (true) {
            final int result = ((GuideHost) helper.host).showGuideStep(helper, helper.stepIndex, helper.force);
            if (2 == result) {
                helper.stepIndex++;
            } else {
                if (1 == result) {
                    helper.force = false;
                } else {
                    helper.showing = true;
                }
                return;
            }
        }
    }

    /**
     * The next guide follows once the window is resumed.
     */
    @Override
    public final void onGuideDismissed() {
        if (host instanceof Listener) {
            ((Listener) host).onDialogDismissed();
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ShowcaseGoNextStepCoroutineKt.ShowcaseGoNextStepCoroutine(scope, this, continuation));
    }
}
