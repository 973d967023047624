package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Commits a fragment transaction of a window without failing on a window that has saved its
 * state or is going away: such a commit is allowed to lose its state.
 */
public final class FragmentTransactions {
    public static void commitSafely(final Activity activity, final FragmentTransaction transaction) {
        if (com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.IsWndInvalid(activity) || activity.isChangingConfigurations()
                || isStateSaved(activity)) {
            transaction.commitAllowingStateLoss();
        } else {
            try {
                transaction.commit();
            } catch (final IllegalStateException e) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private static boolean isStateSaved(final Activity activity) {
        return activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().isStateSaved();
    }
}
