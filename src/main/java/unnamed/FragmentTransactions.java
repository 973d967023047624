package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

/**
 * Commits a fragment transaction of a window without failing on a window that has saved its
 * state or is going away: such a commit is allowed to lose its state.
 */
public final class FragmentTransactions {
    public static void commitSafely(final Activity activity, final FragmentTransaction transaction) {
        if (com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.IsWndInvalid(activity) || activity.isChangingConfigurations()) {
            transaction.commitAllowingStateLoss();
        } else {
            try {
                transaction.commit();
            } catch (final IllegalStateException e) {
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
