package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialog whose up to three views are disabled for 3 seconds after it starts. They are then
 * restored to the enabled state they had before.
 */
public abstract class TempDisableFragment extends BaseDialog {
    public boolean firstViewWasEnabled;
    public boolean secondViewWasEnabled;
    public boolean thirdViewWasEnabled;
    public final SimpleRunnable reenableTask = new SimpleRunnable() {
        @Override
        public final void onExecute() {
            reenableButtons();
        }
    };

    @Override
    public final void onStart() {
        super.onStart();
        // Only AlertDialogs are affected; otherwise nothing is disabled and no task is posted.
        if (mDialog instanceof AlertDialog) {
            if (null != firstView) {
                // Views that were already disabled are recorded as such, so reenableButtons leaves
                // them disabled.
                firstViewWasEnabled = firstView.isEnabled();
                if (firstViewWasEnabled) {
                    firstView.setEnabled(false);
                }
            }
            if (null != secondView) {
                secondViewWasEnabled = secondView.isEnabled();
                if (secondViewWasEnabled) {
                    secondView.setEnabled(false);
                }
            }
            if (null != thirdView) {
                thirdViewWasEnabled = thirdView.isEnabled();
                if (thirdViewWasEnabled) {
                    thirdView.setEnabled(false);
                }
            }
            Dispatcher2.MAIN.postDelayed(reenableTask, 3000L);
        }
    }

    @Override
    public final void onStop() {
        // Cancelling keeps the pending task from running after the dialog has stopped.
        Dispatcher2.MAIN.cancel(reenableTask);

        super.onStop();
    }

    public final void reenableButtons() {
        // Cancels the timer so a direct call is not followed by a second run.
        Dispatcher2.MAIN.cancel(reenableTask);

        if (null != firstView && firstViewWasEnabled) {
            firstView.setEnabled(true);
        }
        if (null != secondView && secondViewWasEnabled) {
            secondView.setEnabled(true);
        }
        if (null != thirdView && thirdViewWasEnabled) {
            thirdView.setEnabled(true);
        }
    }
}
