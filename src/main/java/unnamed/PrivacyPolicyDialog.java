/*
 * Bottom-sheet dialog asking the user to accept the privacy policy and licence terms: the message
 * names the app by its label, the links open through LinkMovementMethod, and outside touches do
 * not close it. Pressing confirm stores the agreement, dismisses the sheet and calls the
 * subclass's onAgreed; cancelling finishes the host activity.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

public abstract class PrivacyPolicyDialog extends BottomSheetFragment implements View.OnClickListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling, for example with back, closes the whole host activity rather than only the
        // sheet.
        final Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.pp_confirm) {
            requireContext();
            // The agreement is stored under this key before dismissing, so it is set even if
            // dismiss throws.
            DontAskAgainDialog.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", true);
            final FragmentActivity activity = getActivity();
            // Dismissal is skipped only when an activity exists but Base64Encoder.isAlive reports
            // false; onAgreed runs in every case.
            if (null == activity) {
                try {
                    dismiss();
                } catch (Exception ignored) {
                }
            } else if (Base64Encoder.isAlive(activity)) {
                try {
                    dismiss();
                } catch (Exception ignored) {
                }
            }
            onAgreed();
        }
    }

    /** Set when the launch flow shows the dialog. */
    public boolean fromLaunch;

    public abstract void onAgreed();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.privacy_policy, container, false);

        TextView prompt = (TextView) ViewUtils.findView(root, R.id.pp_msg);
        Context ctx = requireContext();
        // The app label is loaded from the application info through the package manager from
        // HistoryUtil and fills the gdpr_please_agree placeholder.
        prompt.setText(getString(R.string.gdpr_please_agree, ctx.getApplicationInfo().loadLabel(HistoryUtil.getPackageManager(ctx)).toString()));
        TextView link1 = (TextView) ViewUtils.findView(root, R.id.pp_lk1);
        TextView link2 = (TextView) ViewUtils.findView(root, R.id.pp_lk2);
        link2.setText(HtmlCompat.fromHtml(getString(R.string.gdpr_link, "https://www.vendor.example/privacy_policy.htm",
                "https://www.vendor.example/eula.htm"), HtmlCompat.FROM_HTML_MODE_LEGACY));
        link2.setMovementMethod(LinkMovementMethod.getInstance());
        View agree = ViewUtils.findView(root, R.id.pp_confirm);
        agree.setOnClickListener(this);

        return root;
    }
}
