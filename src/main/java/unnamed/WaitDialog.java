package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * A dialog with a progress bar and a message, shown while the user waits for some work. Its views
 * are made in onCreate; a message or the indeterminate state set before that is kept as pending
 * and applied then.
 */
public class WaitDialog extends AlertDialog {
    public ProgressBar progressBar;
    public TextView messageView;
    public CharSequence pendingMessage;
    public boolean pendingIndeterminate;

    public WaitDialog(Context context) {
        super(context);
    }

    /** Shows a wait dialog that the user can't cancel; null when the window can't show one. */
    public static WaitDialog create(FragmentActivity activity, String title, String message) {
        if (blBaseGgFrgWnd.IsWndInvalid(activity)) {
            return null;
        }
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setTitle(title);
        dialog.pendingMessage = message;
        dialog.pendingIndeterminate = true;
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int padding = DisplayUtil.dpToPxRounded(24);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(messageView);
        setView(layout);
        super.onCreate(savedInstanceState);
        if (pendingMessage != null) {
            messageView.setText(pendingMessage);
        }
        progressBar.setIndeterminate(pendingIndeterminate);
    }
}
