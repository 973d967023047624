package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog with a spinner, a title and a message, shown while work runs; the caller dismisses it.
 */
public final class BusyDialog extends AppCompatDialog {
    public BusyDialog(Context context) {
        super(context);
    }

    public static BusyDialog show(Context context, CharSequence title, CharSequence message) {
        final BusyDialog dialog = new BusyDialog(context);
        final int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        final LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        final TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(message);
        layout.addView(text);
        dialog.setTitle(title);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
