package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Once the snackbar is dismissed, its lifecycle hook is removed from the activity, so a later
 * destroy doesn't dismiss it again.
 */
public final class SnackbarLifecycleListener extends Snackbar.Callback {
    public final SnackbarTinter tinter;
    public final LifecycleHandle lifecycle;
    public final FragmentActivity activity;

    public SnackbarLifecycleListener(SnackbarTinter tinter, LifecycleHandle lifecycle, FragmentActivity activity) {
        this.tinter = tinter;
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        activity.getLifecycle().removeObserver(lifecycle);
    }
}
