/*
 * Dialog fragment that, on each start of an AlertDialog, disables its enabled buttons for 3
 * seconds and then turns back on only those that were enabled.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class TempDisableFragment extends BaseDialogFragment {
    public boolean firstViewWasEnabled;
    public boolean secondViewWasEnabled;
    public boolean thirdViewWasEnabled;
    private boolean reenablePending;
    public final SimpleRunnable reenableTask = new SimpleRunnable() {
        @Override
        public final void execute() {
            reenableButtons();
        }
    };

    @Override
    public final void onStart() {
        super.onStart();
        // Dialogs that are not AlertDialogs keep their buttons and get no delayed task.
        if (getDialog() instanceof AlertDialog) {
            if (null != positiveButton) {
                // Flags are written only for buttons that exist; e.g. positive enabled and
                // negative disabled leaves only positive to re-enable.
                firstViewWasEnabled = positiveButton.isEnabled();
                if (firstViewWasEnabled) {
                    positiveButton.setEnabled(false);
                }
            }
            if (null != negativeButton) {
                secondViewWasEnabled = negativeButton.isEnabled();
                if (secondViewWasEnabled) {
                    negativeButton.setEnabled(false);
                }
            }
            if (null != neutralButton) {
                thirdViewWasEnabled = neutralButton.isEnabled();
                if (thirdViewWasEnabled) {
                    neutralButton.setEnabled(false);
                }
            }
            reenablePending = true;
            // The task runs after 3000 ms on Dispatcher2.MAIN unless onStop or a direct
            // reenableButtons call cancels it first.
            Dispatcher2.MAIN.postDelayed(reenableTask, 3000L);
        }
    }

    @Override
    public final void onStop() {
        // Restoring the views here cancels the pending task, so it does not run after the dialog
        // has stopped, and the next onStart records their real enabled state.
        if (reenablePending) {
            reenableButtons();
        } else {
            Dispatcher2.MAIN.cancel(reenableTask);
        }

        super.onStop();
    }

    public final void reenableButtons() {
        // Cancelling first lets this run from onStop or from the task alike without a later
        // duplicate run; buttons already disabled before onStart stay disabled.
        Dispatcher2.MAIN.cancel(reenableTask);
        reenablePending = false;

        if (null != positiveButton && firstViewWasEnabled) {
            positiveButton.setEnabled(true);
        }
        if (null != negativeButton && secondViewWasEnabled) {
            negativeButton.setEnabled(true);
        }
        if (null != neutralButton && thirdViewWasEnabled) {
            neutralButton.setEnabled(true);
        }
    }
}
