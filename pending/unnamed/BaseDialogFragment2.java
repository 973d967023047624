package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment2 extends AppCompatDialogFragment implements DialogInterface.OnShowListener {
    public boolean dismissing = false;

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public final void 屭(FragmentManager fragmentManager, String str) {
        // Exceptions while showing are swallowed and ignored.
        try {
            super.屭(fragmentManager, str);
        } catch (Exception e) {
        }
    }

    @Override
    public final void 鰩(Bundle bundle) {
        try {
            ォ = true;
        } catch (Throwable th) {
        }
    }

    @Override
    public final void 蠤() {
        super.蠤();
    }

    @Override
    public final void آ() {
        try {
            super.آ();
        } catch (Exception e) {
        }
        // The flag lets onDismissed run at most once, even if dismissal is requested again.
        if (!this.dismissing) {
            this.dismissing = true;
            Dialog dialog = 糶;
            // onDismissed fires only if the dialog was still showing at this point.
            if (dialog != null && dialog.isShowing()) {
                onDismissed();
            }
        }
    }

    public void onDismissed() {
    }
}
