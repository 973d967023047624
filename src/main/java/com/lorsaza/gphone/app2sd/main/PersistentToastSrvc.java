/*
 * Shows a persistent message over other apps by one of three routes: the picture-in-picture
 * activity when PersistentWaitToastSrvc reports it available, otherwise an overlay window added by
 * this service, and a plain toast when permissions are missing or the start fails. The static
 * isShowing flag lets show and hide skip repeated calls; show sets it before routing and hide
 * clears it. The overlay route sends start intents with sw=true plus txt, or with sw=false;
 * onCreate builds the window once, onStart adds or removes it, and dismiss removes it and stops
 * the service.
 */
package com.lorsaza.gphone.app2sd.main;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.os.HandlerCompat;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;

import unnamed.BaseApplication;
import unnamed.BroadcastUtil;
import unnamed.CoroutineUtils;
import unnamed.DeviceChecks;
import unnamed.Dispatcher2;
import unnamed.DisplayUtil;
import unnamed.LogFileManager;
import unnamed.MainHandler;
import unnamed.PermissionUtils;
import unnamed.PictureInPictureActivity;
import unnamed.PipCompat;
import unnamed.SdkInfo;
import unnamed.SimpleRunnable;
import unnamed.ValueConsumer;

public final class PersistentToastSrvc extends Service {
    /**
     * null before the first show, and treated the same as false.
     */
    public static Boolean isShowing = null;

	public WindowManager windowManager;
    public TextView messageView;
	public WindowManager.LayoutParams layoutParams;
	public RelativeLayout toastView;

    public static void show(Context context, String msg) {
        // Without the required runtime permissions, the message falls back to a plain toast and
        // the flag is left unchanged.
        if (!PermissionUtils.areGranted(context
                , RuntimePermissionsWnd.getRequiredPermissions())) {
            LogFileManager.isLogEnabled(context,
                        "PersistentToastSrvc: permission not granted!");
            CoroutineUtils.showToast(1
                    , context, msg);
            return;
        }
        // A second show while one is marked showing is ignored, even when its message differs.
        if (isShowing != null && isShowing) {
            return;
        }
        // Set before routing, so the failed service start below has to reset it.
        isShowing = true;
        if (PersistentWaitToastSrvc.isAvailable(context)) {
            if (PipCompat.hasPipFeature(context)) {
                // Cancels any pending hide or start first, so a queued callback cannot run after
                // this show.
                final MainHandler mainHandler = Dispatcher2.mainHandler;
                mainHandler.cancel(PersistentToastPipWnd.hider);
                final ValueConsumer starter = PersistentToastPipWnd.starter;
                mainHandler.cancel(starter);
                // If the activity is already running, its text is replaced by a broadcast with cmd
                // 2; otherwise msg is stored in starter and the starter is posted at once with msg
                // as its token.
                if (PictureInPictureActivity.ActivityRunningChecker.isActivityRunning(
                        context, PersistentToastPipWnd.class)) {
                    final var sendIntent = new Intent(PersistentToastPipWnd.ACTION_UPDATE_PROGRESS);
                    sendIntent.putExtra(PersistentToastPipWnd.EXTRA_CMD, 2);
                    sendIntent.setPackage(context.getPackageName());
                    sendIntent.putExtra(PersistentToastPipWnd.EXTRA_MSG, msg);
                    BroadcastUtil.sendBroadcast(context, sendIntent);
                } else {
                    starter.value = msg;
                    HandlerCompat.postDelayed(mainHandler.handler
                            , (Runnable) starter
                            , (Object)msg, 0L);
                }
            }
            return;
        }
        if (!PermissionUtils.canDrawOverlays(context)) {
            CoroutineUtils.showToast(1
                    , context, msg);
            return;
        }
        try {
            final var intent = new Intent(context, PersistentToastSrvc.class);
            // sw=true tells onStart to add the overlay showing txt.
            intent.putExtra("sw", true);
            intent.putExtra("txt", msg);
            BroadcastUtil.startService(context, intent);
        } catch (Exception ignored) {
            isShowing = false;
            CoroutineUtils.showToast(1
                    , context, msg);
        }
    }

    public static void hide(Context context) {
        // Returns unless a show is marked active.
        if (!(isShowing != null && isShowing)) {
            return;
        }
        isShowing = false;
        if (PersistentWaitToastSrvc.isAvailable(context)) {
            PictureInPictureActivity.ActivityRunningChecker.isActivityRunning(context
                    , PersistentToastPipWnd.class);
            // Cancels any pending start, and cancels the hider before posting it, so exactly one
            // hide broadcast is queued.
            final MainHandler mainHandler = Dispatcher2.mainHandler;
            mainHandler.cancel(PersistentToastPipWnd.starter);
            final SimpleRunnable hider = PersistentToastPipWnd.hider;
            mainHandler.cancel(hider);
            mainHandler.post(hider);
            return;
        }
        try {
            final var intent = new Intent(context, PersistentToastSrvc.class);
            // sw=false makes onStart dismiss the overlay and stop the service.
            intent.putExtra("sw", false);
            BroadcastUtil.startService(context, intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
	@SuppressLint("InflateParams")
    public final void onCreate() {
		super.onCreate();

		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		final var metrics = new DisplayMetrics();
		DisplayUtil.getDisplay(PersistentToastSrvc.this).getMetrics(metrics);

		layoutParams = new WindowManager.LayoutParams();
		// Not focusable, so key input stays with the app underneath; no-limits lets the window
		// extend past the screen edges, and touches outside it are reported to it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		// TYPE_APPLICATION_OVERLAY is required for overlays when running on and targeting Android
		// 8.0 or later; other combinations use TYPE_SYSTEM_ALERT.
		if (DeviceChecks.isOreoOrLater() && SdkInfo.getTargetSdkVersion(PersistentToastSrvc.this) >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Sized to its content and centered at the bottom, 4 pixels above the edge, on a
		// transparent background.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.token = null;
		layoutParams.x = 0;
		layoutParams.y = 4;

		try {
			// If inflation fails, the service stops and toastView stays null, which onStart
			// checks.
			toastView = (RelativeLayout) LayoutInflater.from(PersistentToastSrvc.this)
					.inflate(2131493094, null);
		} catch (Exception ignored) {
			stopSelf();
			return;
		}
		toastView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

		messageView = (TextView) toastView.findViewById(R.id.textView);
		// The close button removes the window and stops the service.
		toastView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
                dismiss();
			}
		});
	}

    @Override
    public final void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A start without an intent or without extras only dismisses.
		if (intent == null) {
            dismiss();
            return;
        }

		// A null view means onCreate failed and has already stopped the service.
		if (null == toastView) {
			return;
		}

		final Bundle b = intent.getExtras();
		if (null == b) {
            dismiss();
            return;
        }

		final boolean sw = b.getBoolean("sw", false);
		final String txt = sw ? b.getString("txt") : null;

		if (sw) {
			// Adds the view only when it has no window yet, so a show while it is attached leaves
			// the view and its text unchanged.
			if (null != toastView && null == toastView.getWindowToken()) {
				try {
					messageView.setText(txt);
					windowManager.addView(toastView, layoutParams);
				} catch (Exception ignored) {
					// On failure, reports the error together with the overlay permission and the
					// picture-in-picture route state, then shows the message as a toast.
					final boolean paiws = PersistentWaitToastSrvc.isAvailable(PersistentToastSrvc.this);
					BaseApplication.reportError("failed to show tip toast, CanDrawOverlays="
							+ PermissionUtils.canDrawOverlays(PersistentToastSrvc.this)
							+", OverlayUsePipWindow=" + paiws
                            , ignored);
					CoroutineUtils.showToast(1
                            , PersistentToastSrvc.this, txt);
				}
			}
		} else {
			dismiss();
		}
	}

	public final void dismiss() {
		if (null == toastView) {
            return;
        }
		try {
			// removeView throws when the view is not attached; that is ignored so the service
			// still stops.
			windowManager.removeView(toastView);
		} catch (Exception ignored) {
		}
		stopSelf();
	}
}
