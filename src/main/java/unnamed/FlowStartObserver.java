package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Starts the launch flow once its content is ready and the activity has started: StartupTask2
 * runs the start-up work and resumes the step the flow stands on (1, or the one restored from the
 * saved state). It runs once: later starts come back from a step's own window, whose result moves
 * the flow on.
 */
public final class FlowStartObserver implements DefaultLifecycleObserver {
    public final LaunchFlowActivity activity;

    public FlowStartObserver(final LaunchFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(@NonNull final LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        activity.Post(new StartupTask2(activity));
    }
}
