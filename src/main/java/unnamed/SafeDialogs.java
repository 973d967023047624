package unnamed;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a dialog fragment only where that cannot fail: a live window whose state isn't saved yet.
 */
public final class SafeDialogs {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** True when the dialog was shown. */
        public final boolean show(final Activity activity, final DialogFragment dialog, final FragmentManager fm, final String tag) {
            if (blBaseGgFrgWnd.IsWndInvalid(activity) || fm.isStateSaved()) {
                return false;
            }
            dialog.show(fm, tag);
            return true;
        }
    }
}
