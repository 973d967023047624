package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * The view argument is not kept.
 */
public final class AnimationUpdateBridge implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimatorUpdateListener listener;

    public AnimationUpdateBridge(ViewPropertyAnimatorUpdateListener listener, View view) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Every frame calls the listener, and the animator itself is not passed on.
        listener.黂();
    }
}
