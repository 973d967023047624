/*
 * Activity that hosts a dialog fragment supplied by a subclass and reports its outcome through
 * setResult codes. A nested handler calls onFinished when it receives message 100, and onFinished
 * removes that message before finishing with result 2. The nested fragment shows a dialog under
 * its class-name tag and dismisses itself when the dialog is confirmed. On cancel it calls
 * onFinished on the hosting activity.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class DialogHostActivity extends blBaseGgFrgWnd implements RewardedVideoManager.Listener {
    public final static class TimeoutHandler extends LifecycleTracker.ActivityHandler {
        public TimeoutHandler(FragmentActivity host, boolean handleCallbacks) {
            super(host, handleCallbacks);
        }

        @Override
        public final void onMessage(Message msg) {
            // Only message code 100 is acted on, and a null host activity is skipped.
            if (msg.what == 100) {
                final DialogHostActivity fragmentHost = (DialogHostActivity) getHostActivity();
                if (fragmentHost != null) {
                    fragmentHost.onFinished();
                }
            }
        }
    }

    public AlertDialogFragment dialog;
    public TimeoutHandler timeoutHandler;
    public static int resultMode = 1;
    /**
     * 1 × 3600000 milliseconds, which is one hour.
     */
    public static long REFRESH_INTERVAL_MS = 1 * 3600000L;

    public abstract AlertDialogFragment createDialog();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result 2 is set first, so it is what the activity reports if it finishes before another
        // result is set.
        setResult(2);
        setContentView(new FrameLayout(this));
        timeoutHandler = new TimeoutHandler(this, true);
        // A subclass returning null has no dialog to show, so the activity finishes at once with
        // result 2.
        if ((dialog = createDialog()) == null) {
            setResult(2);
            finish();
        }
        SetBackPressToCloseWndDisabled(true);
    }

    public final void onDestroy() {
        dialog = null;
        super.onDestroy();
    }

    public final void onStart() {
        super.onStart();
        if (dialog != null) {
            // A pending dialog whose delegate isn't loaded ends the activity with result 3.
            if (dialog.hasPending() && !dialog.delegate.loaded) {
                setResult(3);
                finish();
            }
        }
    }

    @Override
    public void onFinished() {
        if (timeoutHandler != null) {
            // Removing any queued message 100 keeps the handler from calling onFinished again
            // after this call.
            timeoutHandler.removeMessages(100);
        }
        setResult(2);
        finish();
    }

    public final Presenter2 CreateAdManager() {
        return null;
    }

    public static abstract class AlertDialogFragment extends BaseDialogFragment5 implements DialogUtils.DialogCallbacks {
        /**
         * Tag built from this class's name. isReady, canDismiss and onDialogConfirmed all match
         * against it.
         */
        public final static String DIALOG_TAG = DialogHostActivity.AlertDialogFragment.class.getName() + ".dlg";

        public abstract String getMessage();

        public abstract int getTitleResId();

        public abstract String getStringRes(int which);

        public abstract String getTitle();

        @Override
        public final boolean isReady() {
            return BaseDialogFragment.isDialogShowing(this, DIALOG_TAG);
        }

        @Override
        public final boolean canDismiss() {
            // resultMode chooses which string getStringRes supplies. It is a static field starting
            // at 1, shared by every instance, and the platform cancel string labels the other
            // button.
            return DialogUtils.showDialog(this, DIALOG_TAG,
                    getTitle(),
                    getStringRes(resultMode),
                    null,
                    getMessage(),
                    getString(android.R.string.cancel),
                    getTitleResId());
        }

        @Override
        public final void onDialogConfirmed(String tag) {
            // A fragment no longer attached to an activity ignores the confirmation.
            if (getActivity() == null) {
                return;
            }

            if (DIALOG_TAG.equals(tag)) {
                dismissSelf();
            }
        }

        @Override
        public final void onDialogDismissed(String tag) {
        }

        @Override
        public final void onDialogCancelled(String tag) {
            // Cancelling ends the host through onFinished only when the activity implements the
            // listener, which DialogHostActivity does.
            FragmentActivity activity = getActivity();
            if (activity instanceof RewardedVideoManager.Listener) {
                ((RewardedVideoManager.Listener) activity).onFinished();
            }
        }
    }

    public static abstract class DialogCallbackBase extends RewardedVideoManager {
    }
}
