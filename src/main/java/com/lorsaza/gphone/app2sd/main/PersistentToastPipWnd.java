/*
 * Picture-in-picture activity that shows a persistent message and is driven by intents and in-app
 * broadcasts. The static starter launches it with a message, and hider broadcasts the hide action.
 * While it lives, a receiver registered in onCreate and removed in onDestroy finishes it on hide
 * or cancel and replaces the text on progress updates. Leaving picture-in-picture mode also
 * finishes it.
 */
package com.lorsaza.gphone.app2sd.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseApplication;
import unnamed.BroadcastUtil;
import unnamed.CommonUtils2;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import unnamed.PictureInPictureActivity;
import unnamed.SimpleRunnable;
import unnamed.ValueConsumer;
import unnamed.ValueHolder;

public final class PersistentToastPipWnd extends PictureInPictureActivity {

    /**
     * Shared callbacks that PersistentToastSrvc cancels and posts on the main handler, which
     * relies on these being single static instances.
     */
    public static final SimpleRunnable hider;
    public static final ValueConsumer starter;

    /**
     * Built from the class name in the static block, so each name is prefixed by this activity's
     * class name.
     */
    public static final String EXTRA_CMD;
    public static final String EXTRA_MSG;
    public static final String ACTION_HIDE;
    public static final String ACTION_CANCEL;
    public static final String ACTION_UPDATE_PROGRESS;

    /**
     * Looks up the message TextView on first use, which must come after setContentView.
     */
    public final ValueHolder textView$delegate;
    public final BroadcastReceiver actionReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493095);
        final IntentFilter filter = new IntentFilter(ACTION_HIDE);
        filter.addAction(ACTION_CANCEL);
        filter.addAction(ACTION_UPDATE_PROGRESS);
        // The receiver stays registered until onDestroy and gets only the three actions in the
        // filter.
        BroadcastUtil.registerReceiver(this, actionReceiver, filter);
        final Intent intent = getIntent();
        // cmd 1 comes from starter and cmd 2 from a progress update; the default 0, or any other
        // value, leaves the text unchanged.
        final int cmd = intent.getIntExtra(EXTRA_CMD, 0);
        if (cmd == 1 || cmd == 2) {
            final String msg = intent.getStringExtra(EXTRA_MSG);
            ((TextView) textView$delegate.getValue()).setText(msg);
        }
    }

    @Override
    public final void onDestroy() {
        BroadcastUtil.unregisterReceiver(this, actionReceiver);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives a new start intent, its message replaces the current
        // text in the same way as in onCreate.
        if (intent != null) {
            final int cmd = intent.getIntExtra(EXTRA_CMD, 0);
            if (cmd == 1 || cmd == 2) {
                final String msg = intent.getStringExtra(EXTRA_MSG);
                ((TextView) textView$delegate.getValue()).setText(msg);
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Leaving picture-in-picture ends the activity instead of showing it full size.
        if (!isInPictureInPictureMode) {
            finish();
        }
    }

    static {
        final String name = PersistentToastPipWnd.class.getName();
        EXTRA_CMD = name.concat(".cmd");
        EXTRA_MSG = name.concat(".m");
        ACTION_HIDE = name.concat(".ActionHide");
        ACTION_CANCEL = name.concat(".ActionCancel");
        ACTION_UPDATE_PROGRESS = name.concat(".ActionUpdateProgress");

        starter = new ValueConsumer() {
            @Override
            public final void accept(Object o) {
                final String msg = (String) o;
                final CoreApp app = (CoreApp) BaseApplication.getInstance();

                final var intent = new Intent(app, PersistentToastPipWnd.class);
                intent.putExtra(PersistentToastPipWnd.EXTRA_CMD, 1);
                intent.putExtra(PersistentToastPipWnd.EXTRA_MSG, msg);
                // NEW_TASK is needed because the start comes from the application context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        };
        hider = new SimpleRunnable() {
            @Override
            public final void execute() {
                final CoreApp app = (CoreApp) BaseApplication.getInstance();
                final var intent = new Intent(PersistentToastPipWnd.ACTION_HIDE);
                // Limits the hide broadcast to receivers in this app's package.
                intent.setPackage(app.getPackageName());
                BroadcastUtil.sendBroadcast(app, intent);
            }
        };
    }

    public PersistentToastPipWnd() {
        textView$delegate = CoroutineUtils2.wrapInDeferred(new ToastTextProvider(this));
        actionReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (context != null && intent != null) {
                    final var action = intent.getAction();
                    // Hide and cancel both finish the activity; an update replaces the text with
                    // EXTRA_MSG, which may be null.
                    final var actionHide = CommonUtils2.objectsEqual(action, PersistentToastPipWnd.ACTION_HIDE);
                    final var inst = PersistentToastPipWnd.this;
                    if (actionHide) {
                        inst.finish();
                    } else if (CommonUtils2.objectsEqual(action, PersistentToastPipWnd.ACTION_CANCEL)) {
                        inst.finish();
                    } else if (CommonUtils2.objectsEqual(action, PersistentToastPipWnd.ACTION_UPDATE_PROGRESS)) {
                        final var msg = intent.getStringExtra(PersistentToastPipWnd.EXTRA_MSG);
                        ((TextView) inst.textView$delegate.getValue()).setText(msg);
                    }
                }
            }
        };
    }
}
