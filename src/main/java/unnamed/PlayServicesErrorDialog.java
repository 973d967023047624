/*
 * Shows the Play services error dialog for the current status and finishes the host activity when
 * that dialog is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesErrorDialog extends BaseDialogFragment {
    public static final int SUCCESS_CODE = 0;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // getActivity can be null once the fragment is detached, so finish is called only when a
        // host is present.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        super.onDismiss(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        int checkResult = PlayServicesCheck.getStatus(activity);
        return checkResult != SUCCESS_CODE ? GoogleApiAvailability.getInstance().getErrorDialog(activity, checkResult, -1, null) : null;
    }
}
