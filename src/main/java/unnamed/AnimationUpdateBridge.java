/*
 * Adapts a ViewPropertyAnimatorUpdateListener to ValueAnimator's update callback, with the view
 * fixed when the bridge is built.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Passes the view to the listener on every frame.
 */
public final class AnimationUpdateBridge implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    public AnimationUpdateBridge(ViewPropertyAnimatorUpdateListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator argument is dropped, so the listener gets no fraction or animated value
        // from this path.
        listener.onAnimationUpdate(view);
    }
}
