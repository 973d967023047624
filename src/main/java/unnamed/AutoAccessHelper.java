package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;

/**
 * Headless fragment that gets a window ready for the auto access (accessibility) route. Once the
 * user turns the route on (enabled), requestIfNeeded sends them to the accessibility settings
 * while the service is off, and for windows with super fast mode runs its PRO check. The window
 * hears the outcome through Listener or Callback.
 */
public final class AutoAccessHelper extends Fragment {
    public static final String TAG = AutoAccessHelper.class.getName();
    public static final String KEY_ENABLED = TAG.concat(".en");
    public static final String KEY_PENDING = TAG.concat(".pd");
    public static final int REQUEST_ACCESSIBILITY_SETTINGS = 1001;

    /** Batch windows: the queue they built goes on, runs step by step, or is dropped. */
    public interface Listener {
        void clearPending();

        void onUncheckAll();

        void onBatchCompleted();

        /** Step 0 is the super fast mode check: 3 when it is locked, 2 otherwise. */
        int checkPermission(FeatureLock.Callback callback, int step, boolean confirm);
    }

    /** Single-action windows: the action is tried again, or given up. */
    public interface Callback {
        default void onRetry() {
        }

        default void onRetryRequested() {
        }

        default void onCancelled() {
        }
    }

    /** Filled by nothing in the first commit; HistoryWnd reads it. */
    public static final class AppQuery {
        public static int totalApps;
    }

    /** The auto access route is on in this window until the user turns it off; the windows'
     * boxes decide (isAutoAccessEnabled), and the widget window, which has none, relies on it. */
    public boolean enabled = true;
    /** The accessibility settings were opened and the answer is not handled yet. */
    public boolean pending;
    public ResultHandler handler;

    public static AutoAccessHelper of(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof AutoAccessHelper) {
            return (AutoAccessHelper) found;
        }
        AutoAccessHelper helper = new AutoAccessHelper();
        fm.beginTransaction().add(helper, TAG).commitAllowingStateLoss();
        return helper;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ResultHandler(this);
        if (savedInstanceState != null) {
            enabled = savedInstanceState.getBoolean(KEY_ENABLED, enabled);
            pending = savedInstanceState.getBoolean(KEY_PENDING, false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_ENABLED, enabled);
        outState.putBoolean(KEY_PENDING, pending);
    }

    @Override
    public final void onDestroy() {
        if (handler != null) {
            handler.removeMessages(100);
        }
        super.onDestroy();
    }

    /** Drops an unanswered settings request, so the next request starts over. */
    public final void refresh() {
        pending = false;
        if (handler != null) {
            handler.removeMessages(100);
        }
    }

    /**
     * @return true when the window has to wait: the accessibility settings were opened, or the
     * super fast mode check answered through the Listener already.
     */
    public final boolean requestIfNeeded() {
        final FragmentActivity activity = getActivity();
        if (!enabled || activity == null) {
            return false;
        }
        if (!AutoAccessSrvc.isAccessibilityEnabled(activity)) {
            try {
                startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), REQUEST_ACCESSIBILITY_SETTINGS);
                pending = true;
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
        if (activity instanceof Listener) {
            final Listener listener = (Listener) activity;
            return listener.checkPermission(new FeatureLock.Callback() {
                @Override
                public final void onLockResult(boolean unlocked) {
                    if (unlocked) {
                        listener.onBatchCompleted();
                    } else {
                        listener.onUncheckAll();
                    }
                }
            }, 0, true) == 3;
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCESSIBILITY_SETTINGS && pending) {
            // Answered once the window is back in front.
            handler.sendEmptyMessage(100);
        }
    }

    /** "oasd": back from the accessibility settings. */
    public final void notifyResult(String tag) {
        final Activity activity = getActivity();
        if (!"oasd".equals(tag) || !pending || activity == null) {
            return;
        }
        pending = false;
        final boolean serviceOn = AutoAccessSrvc.isAccessibilityEnabled(activity);
        if (activity instanceof Listener) {
            if (serviceOn) {
                ((Listener) activity).onBatchCompleted();
            } else {
                ((Listener) activity).clearPending();
            }
        } else if (activity instanceof Callback) {
            if (serviceOn) {
                ((Callback) activity).onRetry();
            } else {
                ((Callback) activity).onCancelled();
            }
        }
    }
}
