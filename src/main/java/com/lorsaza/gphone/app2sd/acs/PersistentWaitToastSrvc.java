/*
 * Shows a full-screen progress overlay with a Cancel button while an automated batch runs. On
 * Android 10 and later, progress goes to AutoAccessPipWnd when the device has the
 * picture-in-picture feature, and nothing is shown otherwise. On earlier releases, the static
 * show, updateProgress and hide methods check the static enabled flag and send ACTION_SHOW,
 * ACTION_PROGRESS or ACTION_HIDE intents to this service. onStartCommand then adds the inflated
 * layout to the WindowManager, updates the counts, or schedules the window's removal. The static
 * fields are guarded by the class lock, and a null inflater in the main process means a hide
 * already ran.
 */
package com.lorsaza.gphone.app2sd.acs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;

import java.lang.ref.WeakReference;

import unnamed.LogFileManager;
import unnamed.PictureInPictureActivity;
import unnamed.BaseApplication;
import unnamed.PermissionUtils;
import unnamed.PipCompat;
import unnamed.DeviceChecks;
import unnamed.DisplayUtil;
import unnamed.BaseService;
import unnamed.LifecycleHelper;
import unnamed.Dispatcher2;
import unnamed.BroadcastUtil;
import unnamed.ViewUtils;
import unnamed.FirebaseComponents;
import unnamed.UserCancelEvent;
import unnamed.SdkInfo;
import unnamed.ProcessUtils;
import unnamed.ProgressReceiver;

public final class PersistentWaitToastSrvc extends BaseService
		implements View.OnClickListener {
	/**
	 * Action and extra keys are the class name plus a suffix, so they cannot collide with keys of
	 * other components.
	 */
	public static final String ACTION_SHOW = FirebaseComponents.concat(PersistentWaitToastSrvc.class.getName(), ".show");
	public static final String ACTION_HIDE = FirebaseComponents.concat(PersistentWaitToastSrvc.class.getName(), ".hide");
	public static final String ACTION_PROGRESS = FirebaseComponents.concat(PersistentWaitToastSrvc.class.getName(), ".progress");
	public static final String EXTRA_CUR = FirebaseComponents.concat(PersistentWaitToastSrvc.class.getName(), ".cur");
	public static final String EXTRA_TOTAL = FirebaseComponents.concat(PersistentWaitToastSrvc.class.getName(), ".total");
	public static final String EXTRA_MSG = FirebaseComponents.concat(PersistentWaitToastSrvc.class.getName(), ".msg");
	/**
	 * Set in onCreate and cleared in onDestroy under the class lock; because the reference is
	 * weak, this static field does not keep the service from being collected.
	 */
	public static WeakReference<PersistentWaitToastSrvc> instance;
	/**
	 * Null before any show, true once a show passed its checks, false after hide; it blocks
	 * duplicate show intents and makes progress and hide calls without a show do nothing.
	 */
	public static Boolean enabled = null;
	/**
	 * Taken from the activity by show and cleared by hide and dismiss; onStartCommand in the main
	 * process reads null as "already dismissed".
	 */
	public static LayoutInflater inflater = null;
	public View rootView;
	/**
	 * Created lazily by dismiss and reused; an attached rootView with a hideTask marks an overlay
	 * waiting for removal, which ACTION_SHOW can revive.
	 */
	public Runnable hideTask;
	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	public TextView curView, totalView, messageView, hintView;
	public ProgressBar progressBar;
	public Button cancelButton;
	public ProgressReceiver receiver;

	/**
	 * A null activity is ignored, and on devices where isAvailable holds, only the
	 * picture-in-picture window is used.
	 */
	public static synchronized void show(FragmentActivity activity) {
		if (activity == null) {
			return;
		}
		if (PersistentWaitToastSrvc.isAvailable(activity)) {
			if (PipCompat.hasPipFeature(activity)) {
				// Removing a pending HideAction cancels a hide scheduled by hide() less than a
				// second ago, so a quick show after hide keeps the window.
				Dispatcher2.mainHandler.removeCallbacks(AutoAccessPipWnd.HideAction);
				if (!PictureInPictureActivity.ActivityRunningChecker.isActivityRunning(activity, AutoAccessPipWnd.class)) {
					Intent intent = new Intent(activity, AutoAccessPipWnd.class);
					// The window is started with command 1 only when it is not already running.
					intent.putExtra(AutoAccessPipWnd.KEY_CMD, 1);
					activity.startActivity(intent);
				}
			}
			return;
		}
		if (DeviceChecks.isAndroid10OrLater()) {
			return;
		}
		synchronized (PersistentWaitToastSrvc.class) {
			// enabled true means an ACTION_SHOW was already sent, so returning here avoids a
			// second overlay.
			if (enabled != null && enabled) {
				return;
			}
			if (!PermissionUtils.areGranted(activity, RuntimePermissionsWnd.getRequiredPermissions())) {
				LogFileManager.isLogEnabled(activity, "PersistentWaitToastSrvc: permission not granted!");
				return;
			}
			// The flag is set before the service starts so that a hide arriving first can clear
			// it, and the activity's inflater is what onStartCommand uses.
			enabled = true;
			inflater = activity.getLayoutInflater();
		}
		try {
			Intent intent = new Intent(activity, PersistentWaitToastSrvc.class);
			intent.setAction(ACTION_SHOW);
			BroadcastUtil.startService(activity, intent);
		} catch (Throwable e) {
			// ignore failures to start the service
		}
	}

	public static void updateProgress(FragmentActivity activity, int cur, int total, String msg) {
		synchronized (PersistentWaitToastSrvc.class) {
			if (!PersistentWaitToastSrvc.isAvailable(activity)) {
				if (DeviceChecks.isAndroid10OrLater()) {
					return;
				}
				synchronized (PersistentWaitToastSrvc.class) {
					if (enabled == null || !enabled) {
						return;
					}
				}
				try {
					Intent intent = new Intent(activity, PersistentWaitToastSrvc.class);
					intent.setAction(ACTION_PROGRESS);
					intent.putExtra(EXTRA_CUR, cur);
					intent.putExtra(EXTRA_TOTAL, total);
					intent.putExtra(EXTRA_MSG, msg);
					// When the service is alive the update is applied directly instead of through
					// startService; Integer.MIN_VALUE tells updateFromIntent there is no start id
					// to stop.
					PersistentWaitToastSrvc instance = PersistentWaitToastSrvc.getInstance();
					if (instance != null) {
						instance.updateFromIntent(intent, Integer.MIN_VALUE);
					} else {
						BroadcastUtil.startService(activity, intent);
					}
				} catch (Throwable e) {
					// ignore failures to deliver the update
				}
				return;
			}
			AutoAccessPipWnd.showPipProgress(activity, cur, total, msg);
		}
	}

	/**
	 * The reference is read under the lock and dereferenced outside it; the result is null if the
	 * service was never created, was destroyed, or was collected.
	 */
	public static PersistentWaitToastSrvc getInstance() {
		WeakReference<PersistentWaitToastSrvc> wr;
		synchronized (PersistentWaitToastSrvc.class) {
			wr = instance;
		}
		return wr != null ? wr.get() : null;
	}

	@SuppressLint("NewApi")
	public static boolean isAvailable(Context context) {
		return DeviceChecks.isAndroid10OrLater() &&
				PipCompat.hasPipFeature(context);
	}

	/**
	 * On API 26 and later with picture-in-picture available, the removal is delayed by 1000 ms
	 * after dropping any earlier one, so repeated hides collapse into one and a show within that
	 * second can cancel it.
	 */
	public static void hide(Context context) {
		synchronized (PersistentWaitToastSrvc.class) {
			if (Build.VERSION.SDK_INT >= 26) {
				// Android 8.0 (API 26) or later, support PIP
				if (isAvailable(context)) {
					PictureInPictureActivity.ActivityRunningChecker.isActivityRunning(context, AutoAccessPipWnd.class);
					Dispatcher2.mainHandler.removeCallbacks(AutoAccessPipWnd.HideAction);
					Dispatcher2.mainHandler.postDelayed(AutoAccessPipWnd.HideAction, 1 * 1000);
					return;
				}
				if (DeviceChecks.isAndroid10OrLater()) {
					return;
				}
			}
			synchronized (PersistentWaitToastSrvc.class) {
				// Only an enabled overlay is hidden; clearing inflater also makes a still-queued
				// ACTION_SHOW in the main process stop instead of showing.
				if (enabled == null || !enabled) {
					return;
				}
				enabled = false;
				inflater = null;
			}
			try {
				Intent intent = new Intent(context, PersistentWaitToastSrvc.class);
				intent.setAction(ACTION_HIDE);
				BroadcastUtil.startService(context, intent);
			} catch (Throwable e) {
				// ignore failures to start the service
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if (rootView != null && cancelButton != null && v.getId() == cancelButton.getId()) {
			LogFileManager.isLogEnabled(this, "acs.Toast: user tap Cancel button");
			hide(this);
			AutoAccessSrvc.cancelByUser(this);
			LifecycleHelper.Holder.INSTANCE.post(new UserCancelEvent());
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		synchronized (PersistentWaitToastSrvc.class) {
			instance = new WeakReference<PersistentWaitToastSrvc>(this);
		}
		if (rootView == null || rootView.getWindowToken() == null) {
			// Pairs with onDestroy, which restores the rotation settings saved here and sets
			// AutoAccessSrvc back to disabled.
			AutoAccessSrvc.setEnabled(this, true);
			AutoAccessSrvc.saveRotationSettings(this);
		}
	}

	@Override
	public final void onDestroy() {
		// dismiss unregisters the progress receiver, schedules removal of any window and clears
		// the static inflater.
		dismiss(-1);
		AutoAccessSrvc.restoreRotation(this);
		AutoAccessSrvc.setEnabled(this, false);
		synchronized (PersistentWaitToastSrvc.class) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no action, so the service just stops this start.
		if (intent == null) {
			stopSelfResult(startId);
			return super.onStartCommand(intent, flags, startId);
		}
		final String action = intent.getAction();
		if (ACTION_SHOW.equals(action)) {
			// An attached overlay with a delayed removal pending is kept and made live again.
			if (rootView != null && rootView.getWindowToken() != null && hideTask != null) {
				// Reviving reverses what dismiss did: the pending removal is dropped, Cancel is
				// re-enabled and the receiver is registered again.
				rootView.removeCallbacks(hideTask);
				cancelButton.setEnabled(true);
				if (receiver == null) {
					receiver = new ProgressReceiver(this);
					BroadcastUtil.registerReceiver(this, receiver,
							new IntentFilter("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated"));
				}
			}
			// Otherwise does nothing if the overlay is already attached to a window.
			if (rootView == null || rootView.getWindowToken() == null) {
				synchronized (PersistentWaitToastSrvc.class) {
					// Static fields are per process, so outside the main process show() never set
					// inflater and one is created from the service instead.
					if (ProcessUtils.isMainProcess(this)) {
						if (inflater == null) {
							// already dismissed
							rootView = null;
							stopSelfResult(startId);
							return super.onStartCommand(intent, flags, startId);
						}
					} else {
						inflater = LayoutInflater.from(this);
					}
				}
				windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				int wndFlags, wndType, wndHeight;
				// Window type depends on the release: API 26+ targeting 26+ uses
				// TYPE_APPLICATION_OVERLAY (or TYPE_SYSTEM_ALERT if the second check fails), API
				// 25 uses TYPE_PHONE, and older releases use TYPE_TOAST; FLAG_NOT_FOCUSABLE leaves
				// key input to the window below.
				if (Build.VERSION.SDK_INT >= 26 &&
						SdkInfo.getTargetSdkVersion(this) >= 26) {
					wndFlags = 0
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							;
					if (DeviceChecks.isOreoOrLater() &&
							SdkInfo.getTargetSdkVersion(this) >= 26) {
						wndType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						wndType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					}
					Point size = new Point();
					DisplayUtil.getDisplaySize(this, size);
					// On the two newer branches the height is the display height in pixels; the
					// oldest branch uses MATCH_PARENT.
					wndHeight = size.y;
				} else if (Build.VERSION.SDK_INT >= 25) {
					wndFlags = 0
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							;
					wndType = WindowManager.LayoutParams.TYPE_PHONE;
					Point size = new Point();
					DisplayUtil.getDisplaySize(this, size);
					wndHeight = size.y;
				} else {
					wndFlags = 0
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							;
					wndType = WindowManager.LayoutParams.TYPE_TOAST;
					wndHeight = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				layoutParams = new WindowManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, wndHeight, wndType, wndFlags, PixelFormat.RGBA_8888);
				layoutParams.x = 0;
				layoutParams.y = 0;
				// Width MATCH_PARENT anchored at the top-left corner at 0,0 makes the overlay
				// cover the display, and with no window animation it appears and disappears at
				// once.
				layoutParams.gravity = Gravity.START | Gravity.TOP;
				layoutParams.windowAnimations = 0;
				// This local shadows the static field and falls back to the service's own
				// inflater.
				LayoutInflater inflater = PersistentWaitToastSrvc.inflater;
				if (inflater == null) {
					inflater = LayoutInflater.from(this);
				}
				try {
					rootView = inflater.inflate(R.layout.aas_toast, null);
					curView = (TextView) ViewUtils.findView(rootView, R.id.aas_custom_toast_current);
					totalView = (TextView) ViewUtils.findView(rootView, R.id.aas_custom_toast_total);
					messageView = (TextView) ViewUtils.findView(rootView, R.id.aas_custom_toast_application_package);
					progressBar = (ProgressBar) ViewUtils.findView(rootView, R.id.progressbar);
					hintView = (TextView) ViewUtils.findView(rootView, R.id.aas_custom_toast_tap_to_hide);
					cancelButton = (Button) ViewUtils.findView(rootView, R.id.aas_custom_toast_cancel);
					cancelButton.setOnClickListener(this);
				} catch (Exception e) {
					// A failed inflate leaves rootView null, so no window is added and no receiver
					// is registered.
					BaseApplication.reportError("acs.Toast: failed to init view", e);
					rootView = null;
				}
				if (rootView != null) {
					if (hideTask != null) {
						rootView.removeCallbacks(hideTask);
					}
					try {
						// A failed addView is swallowed, and the receiver is still registered
						// below; dismiss unregisters it later.
						windowManager.addView(rootView, layoutParams);
						rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
					} catch (Exception e) {}
					receiver = new ProgressReceiver(this);
					BroadcastUtil.registerReceiver(this, receiver,
							new IntentFilter("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated"));
				}
			}
		} else if (ACTION_HIDE.equals(action)) {
			dismiss(startId);
		} else if (ACTION_PROGRESS.equals(action)) {
			updateFromIntent(intent, startId);
		} else {
			// Unknown actions only stop this start.
			stopSelfResult(startId);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The window is not removed at once: hideTask runs 1000 ms later on rootView, removes the view
	 * and stops the service, and Cancel is disabled in the meantime; with no view the service
	 * stops immediately.
	 */
	public final void dismiss(int startId) {
		if (rootView != null) {
			if (hideTask == null) {
				hideTask = new Runnable() {
					@Override
					public void run() {
						if (rootView != null) {
							try {
								windowManager.removeView(rootView);
								// rootView is cleared only when removeView succeeds.
								rootView = null;
							} catch (Exception e) {}
						}
						stopSelf();
					}
				};
			}
			// Removing before posting means a second dismiss restarts the 1 s delay instead of
			// queuing the task twice.
			rootView.removeCallbacks(hideTask);
			rootView.postDelayed(hideTask, 1 * 1000);
			cancelButton.setEnabled(false);
			if (receiver != null) {
				BroadcastUtil.unregisterReceiver(this, receiver);
				receiver = null;
			}
		} else {
			// already hide
			stopSelf();
		}
		synchronized (PersistentWaitToastSrvc.class) {
			inflater = null;
		}
	}

	/**
	 * Missing extras default to -1. With cur 3 and total 10, the view shows "3" and "/ 10". With
	 * cur 11 and total 10, the done state hides the bar and hint and relabels the button. With a
	 * negative value, this start is stopped unless startId is Integer.MIN_VALUE.
	 */
	public final void updateFromIntent(Intent intent, int startId) {
		int cur;
		int total;
		String msg;
		cur = intent.getIntExtra(EXTRA_CUR, -1);
		total = intent.getIntExtra(EXTRA_TOTAL, -1);
		msg = intent.getStringExtra(EXTRA_MSG);
		if (cur >= 0 && total >= 0) {
			if (cur <= total) {
				if (rootView != null) {
					if (progressBar != null)
						progressBar.setVisibility(View.VISIBLE);
					if (hintView != null)
						hintView.setVisibility(View.VISIBLE);
					if (cancelButton != null)
						cancelButton.setText(R.string.ui_cancel);
					if (curView != null) {
						curView.setText(Integer.toString(cur));
					}
					if (totalView != null) {
						totalView.setText("/ " + total);
					}
					if (messageView != null) {
						messageView.setText(msg);
					}
				}
			} else {
				// finished, show "done"
				if (progressBar != null)
					progressBar.setVisibility(View.INVISIBLE);
				if (hintView != null)
					hintView.setVisibility(View.INVISIBLE);
				if (cancelButton != null) {
					cancelButton.setText(cancelButton.getContext()
							.getString(R.string.avt_action_done));
				}
			}
		} else {
			if (startId != Integer.MIN_VALUE) {
				stopSelfResult(startId);
			}
		}
	}
}
