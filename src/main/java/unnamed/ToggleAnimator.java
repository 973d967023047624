/*
 * Holds a float ValueAnimator running from 1 to 0 when the target is to become invisible,
 * otherwise from 0 to 1, and hooks the end listener in when the animator is fetched.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class ToggleAnimator {

	public final ValueAnimator animator;
	public EndListener listener;

	public ToggleAnimator(boolean targetIsInvisible) {
		if (targetIsInvisible) {
			animator = ValueAnimator.ofFloat(1F, 0F);
		} else {
			animator = ValueAnimator.ofFloat(0F, 1F);
		}
	}

	public final ValueAnimator getAnimator() {
		// The listener must be set before this call; one assigned later is never attached.
		if (listener != null) {
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public final void onAnimationEnd(Animator animator) {
                	listener.onEnd();
                }
            });
        }
		return animator;
	}

	public interface ProgressListener {
		void onProgress(float percentage);
	}

	public interface EndListener {
		void onEnd();
	}
}
