/*
 * A picture-in-picture activity that shows the progress of an AutoAccessSrvc run, as a current and
 * total count, a message and a package name, and lets the user cancel that run. Callers go through
 * showPipProgress. If the window is already running and visible, the update is sent as an
 * ACTION_UPDATE_PROGRESS broadcast. Otherwise the activity is started with KEY_CMD 2 and the same
 * extras, which onCreate or onNewIntent pass to updateFromIntent. The static sVisible flag, the
 * service's enabled state and its rotation settings are set in onCreate and undone in onDestroy.
 * The broadcast receiver is registered and unregistered in those same two methods.
 */
package com.lorsaza.gphone.app2sd.acs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import unnamed.BaseApplication;
import unnamed.BroadcastUtil;
import unnamed.UserCancelEvent;
import unnamed.CommonUtils2;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import unnamed.DestroyPipEvent;
import unnamed.LifecycleHelper;
import unnamed.LogFileManager;
import unnamed.PictureInPictureActivity;
import unnamed.SimpleRunnable;
import unnamed.ValueHolder;

public final class AutoAccessPipWnd extends PictureInPictureActivity {

    /**
     * Only onCreate and onDestroy set this flag. Together with the running check, it decides
     * whether showPipProgress broadcasts an update or starts the activity.
     */
    public static boolean sVisible;
    public static final String KEY_CMD;
    public static final String KEY_CURRENT;
    public static final String KEY_TOTAL;
    public static final String KEY_MESSAGE;
    public static final String ACTION_HIDE;
    public static final String ACTION_CANCEL;
    public static final String ACTION_UPDATE_PROGRESS;
    public static final SimpleRunnable HideAction;

    static {
        // Every key and action is the class's fully qualified name plus a suffix. Senders and the
        // receiver stay in step only while both use these constants.
        String name = AutoAccessPipWnd.class.getName();
        KEY_CMD = name.concat(".cmd");
        KEY_CURRENT = name.concat(".c");
        KEY_TOTAL = name.concat(".t");
        KEY_MESSAGE = name.concat(".m");
        ACTION_HIDE = name.concat(".ActionHide");
        ACTION_CANCEL = name.concat(".ActionCancel");
        ACTION_UPDATE_PROGRESS = name.concat(".ActionUpdateProgress");
        // Sends ACTION_HIDE, limited to the app's own package and using the application instance
        // as context, so it can run without an activity reference; the receiver answers by
        // finishing the window.
        HideAction = new SimpleRunnable() {
            @Override
            public void execute() {
                final Context ctx = (CoreApp) BaseApplication.getInstance();
                final Intent intent = new Intent(AutoAccessPipWnd.ACTION_HIDE);
                intent.setPackage(ctx.getPackageName());
                BroadcastUtil.sendBroadcast(ctx, intent);
            }
        };
    }

    /**
     * Each holder resolves its view through requireView. They are first read in updateFromIntent
     * and in the receiver, and both of those are reached only after setContentView in onCreate.
     */
    public final ValueHolder currentText = CoroutineUtils2.wrapInDeferred(new AutoAccessPipWnd$CurrentText(this));
    public final ValueHolder totalText = CoroutineUtils2.wrapInDeferred(new AutoAccessPipWnd$TotalText(this));
    public final ValueHolder messageText = CoroutineUtils2.wrapInDeferred(new AutoAccessPipWnd$MessageText(this));
    public final ValueHolder progressBar = CoroutineUtils2.wrapInDeferred(new AutoAccessPipWnd$ProgressBar(this));
    public final ValueHolder statusText = CoroutineUtils2.wrapInDeferred(new AutoAccessPipWnd$StatusText(this));
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (null == context || null == intent)
                return;

            final String action = intent.getAction();
            if (CommonUtils2.objectsEqual(action, ACTION_HIDE)) {
                finish();
            } else if (CommonUtils2.objectsEqual(action, ACTION_CANCEL)) {
                // Same sequence as leaving picture-in-picture: log the tap, cancel the service
                // run, post UserCancelEvent, then finish.
                LogFileManager.isLogEnabled(AutoAccessPipWnd.this, "acs.Toast: user tap Cancel button");
                AutoAccessSrvc.cancelByUser(AutoAccessPipWnd.this);
                LifecycleHelper.Holder.INSTANCE.post(new UserCancelEvent());
                finish();
            } else if (CommonUtils2.objectsEqual(action, ACTION_UPDATE_PROGRESS)) {
                updateFromIntent(intent);
            } else if (CommonUtils2.objectsEqual(action, "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated")) {
                // The service's update carries a package name in the "pm" extra; a missing or
                // empty name leaves the status text unchanged.
                final String pkgName = intent.getStringExtra("pm");
                if (null != pkgName && 0 != pkgName.length()) {
                    ((TextView) statusText.getValue()).setText(pkgName);
                }
            }
        }
    };

    /**
     * When the window is running and visible, the update is broadcast even if current exceeds
     * total, and updateFromIntent then hides the bar. When it is not, the activity is started only
     * if current <= total. Example: current 5 and total 3 with no window open does nothing.
     */
    public static void showPipProgress(final FragmentActivity activity, final int current, final int total, final String message) {
        if (PictureInPictureActivity.ActivityRunningChecker.isActivityRunning(activity, AutoAccessPipWnd.class) && AutoAccessPipWnd.sVisible) {
            final Intent intent = new Intent(AutoAccessPipWnd.ACTION_UPDATE_PROGRESS);
            intent.setPackage(activity.getPackageName());
            intent.putExtra(AutoAccessPipWnd.KEY_CURRENT, current);
            intent.putExtra(AutoAccessPipWnd.KEY_TOTAL, total);
            intent.putExtra(AutoAccessPipWnd.KEY_MESSAGE, message);
            BroadcastUtil.sendBroadcast(activity, intent);
        } else if (current <= total) {
            // KEY_CMD 2 marks the intent as carrying progress extras, for onCreate or onNewIntent
            // to apply.
            final Intent intent = new Intent(activity, AutoAccessPipWnd.class);
            intent.putExtra(AutoAccessPipWnd.KEY_CMD, 2);
            intent.putExtra(AutoAccessPipWnd.KEY_CURRENT, current);
            intent.putExtra(AutoAccessPipWnd.KEY_TOTAL, total);
            intent.putExtra(AutoAccessPipWnd.KEY_MESSAGE, message);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoAccessPipWnd.sVisible = true;
        // Paired with restoreRotation and setEnabled(false) in onDestroy.
        AutoAccessSrvc.setEnabled(this, true);
        AutoAccessSrvc.saveRotationSettings(this);
        setContentView(2131492944);
        // Keeps the screen on while the window exists.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final IntentFilter intf = new IntentFilter(AutoAccessPipWnd.ACTION_HIDE);
        intf.addAction(AutoAccessPipWnd.ACTION_CANCEL);
        intf.addAction(AutoAccessPipWnd.ACTION_UPDATE_PROGRESS);
        intf.addAction("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated");
        // The receiver is registered before the launch intent is applied, so broadcasts sent after
        // that point reach this window.
        BroadcastUtil.registerReceiver(this, this.updateReceiver, intf);

        final Intent intent = this.getIntent();
        // Only KEY_CMD 2 triggers an update. A missing key reads as 0 and leaves the views as
        // inflated.
        if (2 == intent.getIntExtra(AutoAccessPipWnd.KEY_CMD, 0)) {
            this.updateFromIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's setup. sVisible is cleared only here, so a later showPipProgress
        // starts a new window instead of broadcasting to this one.
        AutoAccessSrvc.restoreRotation(this);
        AutoAccessSrvc.setEnabled(this, false);
        BroadcastUtil.unregisterReceiver(this, this.updateReceiver);
        LifecycleHelper.Holder.INSTANCE.post(new DestroyPipEvent());
        AutoAccessPipWnd.sVisible = false;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            if (2 == intent.getIntExtra(KEY_CMD, 0)) {
                this.updateFromIntent(intent);
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(final boolean isInPictureInPictureMode, final Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Leaving picture-in-picture mode is handled as a user cancel, the same as ACTION_CANCEL.
        if (!isInPictureInPictureMode) {
            LogFileManager.isLogEnabled(this, "acs.Toast: user tap Cancel button");
            AutoAccessSrvc.cancelByUser(this);
            LifecycleHelper.Holder.INSTANCE.post(new UserCancelEvent());
            this.finish();
        }
    }

    /**
     * A missing current or total defaults to -1 and closes the window. Example: current 3 and
     * total 10 show the bar and status and set the texts to "3" and "/ 10".
     */
    public void updateFromIntent(final Intent intent) {
        final int current = intent.getIntExtra(KEY_CURRENT, -1);
        final int total = intent.getIntExtra(KEY_TOTAL, -1);
        final String message = intent.getStringExtra(KEY_MESSAGE);
        if (current < 0 || total < 0) {
            this.finish();
            return;
        }

        // Over-range progress hides the bar and status text but leaves the count and message texts
        // as they were; the window stays open.
        if (current > total) {
            ((ProgressBar) this.progressBar.getValue()).setVisibility(View.INVISIBLE);
            ((TextView) this.statusText.getValue()).setVisibility(View.INVISIBLE);
            return;
        }

        ((ProgressBar) this.progressBar.getValue()).setVisibility(View.VISIBLE);
        ((TextView) this.statusText.getValue()).setVisibility(View.VISIBLE);
        ((TextView) this.currentText.getValue()).setText(String.valueOf(current));
        ((TextView) this.totalText.getValue()).setText("/ " + total);
        ((TextView) this.messageText.getValue()).setText(message);
    }
}
