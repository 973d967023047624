package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play services' own error dialog for the launch flow: it offers the fix that Play
 * services knows for the error, and the window closes when the dialog does.
 */
public final class GmsErrorDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = requireActivity();
        final int status = PlayServicesCheck.getStatus(activity);
        final Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, status, 0);
        return dialog != null ? dialog : super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
