/*
 * Base dialog fragment that swallows exceptions from show, onActivityCreated and onStart, and
 * calls the onDismissed hook from the first onStart in which the dialog is already showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment2 extends AppCompatDialogFragment implements DialogInterface.OnShowListener {
    /**
     * Set on the first onStart, so onDismissed can run at most once per instance.
     */
    public boolean dismissing = false;

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // A failing show is ignored, so the dialog simply does not appear and the caller gets no
        // signal.
        try {
            super.show(fragmentManager, str);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        try {
            super.onActivityCreated(bundle);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
        }
        // The flag is set before the showing check, so if the dialog is not showing on the first
        // start the hook never runs.
        if (!this.dismissing) {
            this.dismissing = true;
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                onDismissed();
            }
        }
    }

    public void onDismissed() {
    }
}
