/*
 * Cancellation hook that pairs an Animator with a fragment special-effects Operation. When the
 * signal fires, end() finishes the animator at once and leaves it at its end values instead of
 * leaving it running.
 */
package unnamed;

import android.animation.Animator;
import android.util.Log;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsController;

public final class AnimatorCancelListener implements CancellationSignal.OnCancelListener {

    public final Animator animator;

    public final SpecialEffectsController.Operation operation;

    public AnimatorCancelListener(Animator animator, SpecialEffectsController.Operation operation) {
        this.animator = animator;
        this.operation = operation;
    }

    @Override
    public final void onCancel() {
        this.animator.end();
        if (Log.isLoggable("FragmentManager", 2)) {
            this.operation.toString();
        }
    }
}
