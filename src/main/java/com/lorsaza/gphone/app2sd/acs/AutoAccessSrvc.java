/*
 * Automates the system settings screens through accessibility so that one queued command at a time
 * is carried out for a stored target package: clearing its cache, clearing all cached data,
 * force-stopping it, moving it between internal storage and the SD card, or changing the display
 * size. The command, target package, run state, last error and option flags live in a key-value
 * store selected by backendType, so other components queue work through changeCommand and later
 * read getState and getLastError. Platform events are copied and posted to a worker thread. There,
 * handleEvent advances a step counter on each settings window change, builds a ViewFinder from the
 * saved match fields and clicks the node it finds, retrying on scroll or delayed fallback events.
 * A task ends in onClickDone or reportFindFailure, which store the result, clear the command and
 * either broadcast the outcome or press Back until the app's own window returns.
 */
package com.lorsaza.gphone.app2sd.acs;

import com.lorsaza.gphone.app2sd.R;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.core.os.MessageCompat;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.AndroidApi;
import unnamed.FirebaseComponents;
import unnamed.ApiCompat2;
import unnamed.AppEnvironment;
import unnamed.BaseApplication;
import unnamed.BroadcastUtil;
import unnamed.CoroutineUtils;
import unnamed.MmkvCache;
import unnamed.DeviceChecks;
import unnamed.DisplayUtil;
import unnamed.GestureCallback;
import unnamed.HasCallbacksHolder;
import unnamed.HistoryUtil;
import unnamed.LocaleHelper;
import unnamed.LogFileManager;
import unnamed.Logger2;
import unnamed.MiscHelpers;
import unnamed.MmkvStore;
import unnamed.MultiProcessPreferencesProvider;
import unnamed.NamedItem;
import unnamed.PermissionUtils;
import unnamed.PlatformApi;
import unnamed.PlatformCalls;
import unnamed.JsonLoader;
import unnamed.ResourceFinder;
import unnamed.SafeLazy;
import unnamed.StorageUtils2;
import unnamed.ViewFinder;

/**
 * The instance fields below form one shared search state. The init helpers fill the match fields
 * and niTop, handleEvent and the scroll retry read them to build a ViewFinder, and clickNode and
 * resetState clear them, so each new find must set all of them again. Most of this runs on the
 * worker thread, but realOnAccessibilityEvent also writes step and ignoreEvents from the thread
 * that delivers events.
 */
public final class AutoAccessSrvc extends AccessibilityService {
	/**
	 * Run states are stored under PREF_KEY_RS. changeCommand sets STARTING, and the first event
	 * after that moves the state to RUNNING in realOnAccessibilityEvent. onClickDone,
	 * reportFindFailure or cancelByUser end a run with SUCCESS or FAILED. onServiceConnected puts
	 * the state back to UNKNOWN, which is also what is read when nothing is stored.
	 */
	static final int
		RS_UNKNOWN = 0,
		RS_STARTING = 1,
		RS_RUNNING = 2,
		RS_FINISHED_SUCCESS = 3,
		RS_FINISHED_FAILED = 4;

	/**
	 * Message codes for workHandler. handleEvent treats a fallback message as a scroll event and a
	 * window-changed message as a window state change, so the same step logic reruns without a
	 * real platform event. Each post first removes any pending message with the same code, so at
	 * most one of each is waiting.
	 */
	private static final int
		MSG_ACCESSIBILITY_EVENT = 100,
		MSG_FALLBACK_EVENT = 101,
		MSG_WINDOW_CHANGED_EVENT = 102;

	/**
	 * Keys inside the store named by TAG. Every backend uses the same key names, so switching
	 * backendType keeps their meaning but not the values already stored.
	 */
	private static final String PREF_KEY_LAST_ERROR = "err",
		PREF_KEY_COMMAND = "cmd",
		PREF_KEY_CAN_USE_BG_BATCH_TASKER = "ubbbts",
		PREF_KEY_SFM = "sfm",
		PREF_KEY_PKG = "pkg",
		PREF_KEY_EA = "ea",
		PREF_KEY_UR = "ur", // USER_ROTATION
		PREF_KEY_DR = "dr", // ACCELEROMETER_ROTATION
		PREF_KEY_RS = "rs"; // run state

	/**
	 * setPackage limits these broadcasts to this app's own package. ACTION_PROGRESS carries the
	 * text extra "pm". Both finish actions carry "sc" for success and "ap" for the target package,
	 * and ACTION_FINISHED2 is chosen when the command was queued with the batch-tasker flag.
	 */
	public static final String ACTION_PROGRESS = "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated",
		ACTION_FINISHED = "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished",
		ACTION_FINISHED2 = "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished2";
	static final String TAG = "acs";

	/**
	 * Command codes are stored under PREF_KEY_COMMAND, and CMD_NONE is also the default when the
	 * key is missing. The five display-size codes must stay contiguous, because handleEvent,
	 * clickNode and onClickDone test them with a single range check from DEFAULT to LARGEST.
	 */
	public static final int CMD_NONE = 1,
		CMD_CLEAR_CACHE_BTN = 2,
		CMD_CLEAR_ALL_CACHE = 3,
		CMD_ADOPTABLE_MOVE_APP_TO_SD = 4,
		CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL = 5,
		CMD_SET_DISPLAY_SIZE_DEFAULT = 6,
		CMD_SET_DISPLAY_SIZE_SMALL = 7,
		CMD_SET_DISPLAY_SIZE_LARGE = 8,
		CMD_SET_DISPLAY_SIZE_LARGER = 9,
		CMD_SET_DISPLAY_SIZE_LARGEST = 10,
		CMD_FORCE_STOP_APP = 11;

	/**
	 * Storage backend: 1 = cross process prefs, 2 = acs prefs accessor, 3 = data store,
	 * 4 = not decided yet.
	 */
	public static int backendType = 1;
	/**
	 * Chosen in realOnAccessibilityEvent when a command starts. superFast shortens posted delays
	 * to one second, cuts click retries and makes waitIfNeeded return at once. It also selects the
	 * shorter notification timeouts in setRunState.
	 */
	public static boolean superFast;
	/**
	 * When set, waitIfNeeded skips its sleep unless the caller passes hint true, which shortens
	 * the non-sleeping waits in waitForNodeRefresh.
	 */
	public static boolean minWait;
	/**
	 * When set at the end of a task, onClickDone and reportFindFailure broadcast the result at
	 * once and zero step instead of pressing Back. The start path in realOnAccessibilityEvent sets
	 * it true for each command.
	 */
	public static boolean turbo;
	/**
	 * These three flags are passed to ViewFinder.create together with idPattern, matchText,
	 * targetClassName and itemIndex. The scroll handler rebuilds a finder from these saved values,
	 * so each step sets them before searching.
	 */
	public boolean matchExact;
	/**
	 * Set when a task ends. performBackIfNeeded sends the finish broadcast and clears this flag
	 * once step is back at 0, so the result goes out after the Back presses.
	 */
	public boolean finishPending;
	/**
	 * A regex over view ids, or the literal "_any_" handed to ViewFinder; null means the find uses
	 * no id. The scroll handler retries a find only while idPattern, matchText or targetClassName
	 * is non-null.
	 */
	public String idPattern;
	public WorkHandler workHandler;
	public String targetClassName;
	/**
	 * Screen counter for the current command. It goes up by one for each accepted settings window
	 * change and is moved back by the retry and finish logic; 0 means no screen has been handled
	 * yet.
	 */
	public int step;
	/**
	 * The number shown in progress broadcasts. handleEvent resets it while step is 0, and
	 * performClick adds one for each poll of a disabled node.
	 */
	public int progressCount;
	/**
	 * Package whose windows are driven and whose labels are looked up. It is set once in
	 * initService.
	 */
	public String settingsPkg;
	/**
	 * Set when step 1 starts and cleared by a successful performClick or by a new start. While it
	 * is set, window changes from settings are dropped.
	 */
	public boolean ignoreEvents;
	public boolean matchParent;
	public String matchText;
	public boolean matchClickable;
	public boolean isMiui;
	/**
	 * Records whether the pending find used findClickable (true) or findParentByClass, so the
	 * scroll retry repeats the same search.
	 */
	public boolean useSecondFinder;
	/**
	 * Scroll rounds already spent on the current find. handleEvent caps them at six, and
	 * resetState sets the count back to 0.
	 */
	public int scrollCount;
	/**
	 * The copied event being handled. WorkHandler sets it before calling handleEvent and clears it
	 * afterwards. getStringRes and the posted follow-up events read its package.
	 */
	public AccessibilityEvent ae;
	/**
	 * Set by initNodeFinder, replaced by a successful re-find in performClick and cleared by
	 * resetState.
	 */
	public AccessibilityNodeInfo niTop; // node info for top
	/**
	 * Cached copy of the stored command, refreshed from the store in handleEvent. clickNode and
	 * onClickDone branch on this copy, and resetState sets it back to CMD_NONE.
	 */
	public int command = CMD_NONE;
	/**
	 * Index passed to ViewFinder: -1 for none, or 0 for the Storage entry on Android 14 and later.
	 */
	public int itemIndex = -1;

	/**
	 * Logs every call, then returns early when the stored state already equals the requested one,
	 * so repeated calls neither rewrite the store nor touch the service info. When ctx is the
	 * running service, the notification timeout follows the state. RUNNING uses 1000 ms, or with
	 * superFast 50 ms where DeviceChecks.useShortTimeout() holds and 150 ms elsewhere. Finished
	 * and unknown states on API 32 and lower use 300 ms with superFast, else 1000 ms. STARTING
	 * leaves the timeout alone.
	 */
	public static void setRunState(final Context ctx, final int state) {
		final int oldVal = getState(ctx);
		LogFileManager.isLogEnabled(ctx, "acs srvc: " + sCommandName(getCommand(ctx)) + ": " + sStateName(oldVal) + " -> "
				+ sStateName(state) + " for " + getTargetPackage(ctx));
		if (oldVal == state) {
			return;
		}
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			edit.putInt(state, PREF_KEY_RS);
			edit.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			edit.putInt(state, PREF_KEY_RS);
			edit.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit = n.new Editor();
			edit.putInt(state, PREF_KEY_RS);
			edit.apply(true);
		}
		if (ctx instanceof AutoAccessSrvc) {
			final AutoAccessSrvc a11ySrvc = (AutoAccessSrvc) ctx;
			long timeout = 1000L;
			if (state == RS_RUNNING) {
				final boolean fast = superFast;
				if (DeviceChecks.useShortTimeout()) {
					if (fast) {
						timeout = 50L;
					}
				} else if (fast) {
					timeout = 150L;
				}
				a11ySrvc.updateServiceInfo(timeout);
			} else if (state != RS_STARTING) {
				if (Build.VERSION.SDK_INT <= 32) {
					a11ySrvc.updateServiceInfo(superFast ? 300L : timeout);
				}
			}
		}
	}

	/**
	 * Maps AccessibilityWindowInfo type codes 1 to 6 to names for the dumpWindows log; any other
	 * code becomes "unknown(n)".
	 */
	public static String sWndTypeName(final int type) {
		switch (type) {
		case 1:
			return "TYPE_APPLICATION";
		case 2:
			return "TYPE_INPUT_METHOD";
		case 3:
			return "TYPE_SYSTEM";
		case 4:
			return "TYPE_ACCESSIBILITY_OVERLAY";
		case 5:
			return "TYPE_SPLIT_SCREEN_DIVIDER";
		case 6:
			return "TYPE_MAGNIFICATION_OVERLAY";
		default:
			return MiscHelpers.concatWithInt("unknown(", type, ")");
		}
	}

	/**
	 * Log name for a run state. Values outside 0 to 4 print as "RS_UNKNOWN(n)", so they can be
	 * told apart from a real RS_UNKNOWN.
	 */
	public static String sStateName(final int state) {
		switch (state) {
		case RS_UNKNOWN:
			return "RS_UNKNOWN";
		case RS_STARTING:
			return "RS_STARTING";
		case RS_RUNNING:
			return "RS_RUNNING";
		case RS_FINISHED_SUCCESS:
			return "RS_FINISHED_SUCCESS";
		case RS_FINISHED_FAILED:
			return "RS_FINISHED_FAILED";
		default:
			return MiscHelpers.concatWithInt("RS_UNKNOWN(", state, ")");
		}
	}

	/**
	 * Reads the app's own enabled flag written by setEnabled, not the system accessibility setting
	 * that isAccessibilityEnabled checks. It is false when the key is missing or backendType is
	 * outside 1 to 3. The event path drops every event while it is false.
	 */
	public static boolean isServiceEnabled(final Context ctx) {
		initBackend();
		if (backendType == 1) {
			return MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getBoolean(PREF_KEY_EA, false);
		}
		if (backendType == 2) {
			return getPrefStore(ctx).getBoolean(PREF_KEY_EA);
		}
		if (backendType == 3) {
			return getDataStore().getBoolean(PREF_KEY_EA);
		}
		return false;
	}

	/**
	 * Writes one log line per node into the caller's builder, clearing it first so dumpChildren
	 * can reuse one builder for a whole tree. A negative index marks the top node and also logs
	 * its package. Example: an enabled, clickable child at index 2 with two children logs
	 * "[2]<id>, <text>, <class>, enabled, clickable, 2 child".
	 */
	public static void describeNode(final Context ctx, final int index, final AccessibilityNodeInfo ni,
			final StringBuilder sb) {
		if (index < 0) {
			LogFileManager.isLogEnabled(ctx, "acs: top node: " + ni.getPackageName());
		}
		sb.setLength(0);
		sb.append('[');
		sb.append(index);
		sb.append(']');
		sb.append(ni.getViewIdResourceName());
		sb.append(", ");
		sb.append(ni.getText());
		if (ni.getContentDescription() != null) {
			sb.append('[');
			sb.append(ni.getContentDescription());
			sb.append(']');
		}
		sb.append(", ");
		sb.append(ni.getClassName());
		if (ni.isEnabled()) {
			sb.append(", enabled");
		}
		if (ni.isClickable()) {
			sb.append(", clickable");
		}
		if (ni.isScrollable()) {
			sb.append(", scrollable");
		}
		final int childCount = ni.getChildCount();
		if (childCount > 0) {
			sb.append(", ");
			sb.append(childCount);
			sb.append(" child");
		}
		LogFileManager.isLogEnabled(ctx, sb.toString());
	}

	/**
	 * Fast-mode flag. It reads false before Oreo whatever is stored, which keeps superFast off
	 * there, because realOnAccessibilityEvent requires this flag to be true.
	 */
	public static boolean isSfmEnabled(final Context ctx) {
		if (!DeviceChecks.isOreoOrLater()) {
			return false;
		}
		initBackend();
		if (backendType == 1) {
			return MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getBoolean(PREF_KEY_SFM, false);
		}
		if (backendType == 2) {
			return getPrefStore(ctx).getBoolean(PREF_KEY_SFM);
		}
		if (backendType == 3) {
			return getDataStore().getBoolean(PREF_KEY_SFM);
		}
		return false;
	}

	/**
	 * Undoes saveRotationSettings. Nothing happens without WRITE_SETTINGS, or when the saved
	 * auto-rotation value is -1, meaning nothing was saved or an earlier restore already ran.
	 */
	public static void restoreRotation(final Context ctx) {
		if (!PermissionUtils.areGranted(ctx, "android.permission.WRITE_SETTINGS")) {
			return;
		}
		initBackend();
		int ur;
		int dr;
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			// CrossProcessPrefs and MmkvStore take the default first and the key second in getInt,
			// while PrefsAccessor takes the key first. In all three, -1 is the "not saved"
			// default.
			ur = prefs.getInt(-1, PREF_KEY_UR);
			dr = prefs.getInt(-1, PREF_KEY_DR);
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			ur = p.getInt(PREF_KEY_UR, -1);
			dr = p.getInt(PREF_KEY_DR, -1);
		} else if (backendType == 3) {
			final MmkvStore n = getDataStore();
			ur = n.getInt(-1, PREF_KEY_UR);
			dr = n.getInt(-1, PREF_KEY_DR);
		} else {
			dr = -1;
			ur = -1;
		}
		if (dr == -1) {
			return;
		}
		final ContentResolver contentResolver = ctx.getContentResolver();
		try {
			// Any saved value other than 1 restores auto-rotation as off. Each Settings write sits
			// in its own try, so a failure on one key still lets the other be written.
			Settings.System.putInt(contentResolver, "accelerometer_rotation", (dr == 1) ? 1 : 0);
			LogFileManager.isLogEnabled(ctx, "acs: restore ACCELEROMETER_ROTATION to " + ((dr == 0) ? "LOCK" : "AUTO"));
		} catch (final Exception e) {
			BaseApplication.reportError("restore ACCELEROMETER_ROTATION", e);
		}
		// A saved user rotation of -1 means it could not be read when saving, so the system's
		// current value is left as it is.
		if (ur >= 0) {
			try {
				Settings.System.putInt(contentResolver, "user_rotation", ur);
				LogFileManager.isLogEnabled(ctx, "acs: restore USER_ROTATION to " + DisplayUtil.rotationToString(ur));
			} catch (final Exception e) {
				BaseApplication.reportError("restore USER_ROTATION", e);
			}
		}
		// Both keys are reset to -1 after restoring, so a second restoreRotation call does nothing
		// until the next save.
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			edit.putInt(-1, PREF_KEY_UR);
			edit.putInt(-1, PREF_KEY_DR);
			edit.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			edit.putInt(-1, PREF_KEY_UR);
			edit.putInt(-1, PREF_KEY_DR);
			edit.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit = n.new Editor();
			edit.putInt(-1, PREF_KEY_UR);
			edit.putInt(-1, PREF_KEY_DR);
			edit.apply(true);
		}
	}

	/**
	 * Both variants carry the same extras; only the ACTION_FINISHED intent also gets
	 * FLAG_ACTIVITY_NEW_TASK. The target package is read from the store at send time, so it must
	 * still be stored when this runs.
	 */
	public static void sendFinishedBroadcast(final Context ctx, final boolean success) {
		if (isBgBatchTasks(ctx)) {
			LogFileManager.isLogEnabled(ctx, "acs: send ACTION_FINISHED2");
			final Intent intent = new Intent(ACTION_FINISHED2);
			intent.setPackage(ctx.getPackageName());
			intent.putExtra("sc", success);
			intent.putExtra("ap", getTargetPackage(ctx));
			BroadcastUtil.sendBroadcast(ctx, intent);
		} else {
			LogFileManager.isLogEnabled(ctx, "acs: send ACTION_FINISHED");
			final Intent intent = new Intent(ACTION_FINISHED);
			intent.setPackage(ctx.getPackageName());
			intent.putExtra("sc", success);
			intent.putExtra("ap", getTargetPackage(ctx));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BroadcastUtil.sendBroadcast(ctx, intent);
		}
	}

	/**
	 * Batch-tasker flag, written by changeCommand together with the command. It decides which
	 * finish action sendFinishedBroadcast uses, and the finish paths pass it back in when they
	 * clear the command.
	 */
	public static boolean isBgBatchTasks(final Context ctx) {
		initBackend();
		boolean bOkay = false;
		if (backendType == 1) {
			bOkay = MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getBoolean(PREF_KEY_CAN_USE_BG_BATCH_TASKER, false);
		} else if (backendType == 2) {
			bOkay = getPrefStore(ctx).getBoolean(PREF_KEY_CAN_USE_BG_BATCH_TASKER);
		} else if (backendType == 3) {
			bOkay = getDataStore().getBoolean(PREF_KEY_CAN_USE_BG_BATCH_TASKER);
		}
		return bOkay;
	}

	/**
	 * Returns the accessor from MultiProcessPreferencesProvider.getAcsPrefs while holding the
	 * provider's class lock. Every backendType 2 read and write goes through this.
	 */
	public static MultiProcessPreferencesProvider.PrefsAccessor getPrefStore(final Context ctx) {
		final Boolean enabled = MultiProcessPreferencesProvider.multiProcessCache;
		final MultiProcessPreferencesProvider.PrefsAccessor ret;
		synchronized (MultiProcessPreferencesProvider.class) {
			ret = MultiProcessPreferencesProvider.getAcsPrefs(ctx);
		}
		return ret;
	}

	/**
	 * Sets the app-level flag that isServiceEnabled reads. changeCommand sets it true for any real
	 * command, and onServiceConnected sets it false.
	 */
	public static void setEnabled(final Context ctx, final boolean bValue) {
		LogFileManager.isLogEnabled(ctx, "acs: set " + (bValue ? "enabled" : "disabled"));
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			edit.putBoolean(PREF_KEY_EA, bValue);
			edit.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			edit.putBoolean(PREF_KEY_EA, bValue);
			edit.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit = n.new Editor();
			edit.putBoolean(PREF_KEY_EA, bValue);
			edit.apply(true);
		}
	}

	/**
	 * Core step machine. It runs on the worker thread with srvc.ae already set to the copied
	 * event. For a window state change from the settings package, it clears the search state,
	 * increments step and runs that step for the stored command. For scroll events, real or the
	 * delayed fallback, it repeats the pending find and scrolls if the find still fails. Any path
	 * that falls through to reportFindFailure ends the task as failed.
	 */
	public static void handleEvent(final AutoAccessSrvc srvc, final int what) {
		// Synthetic messages carry a copy of an older event, so their type is forced. A fallback
		// acts as a scroll and a window-changed message acts as a window state change, while the
		// package name is still read from that copy.
		final boolean isWndChgEvent = what == MSG_WINDOW_CHANGED_EVENT;
		final int eventType;
		if (what == MSG_FALLBACK_EVENT) {
			eventType = AccessibilityEvent.TYPE_VIEW_SCROLLED;
		} else if (isWndChgEvent) {
			eventType = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
		} else {
			eventType = srvc.ae.getEventType();
		}
		// getRootNode accepts only a root from settingsPkg, or from this app once step is above 1,
		// and may retry for about five seconds. With no root, the event is dropped after the
		// windows are logged.
		final AccessibilityNodeInfo niTopNodeInfo = srvc.getRootNode();
		if (niTopNodeInfo == null) {
			final String typeName;
			if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
				typeName = "EVENT_WINDOW_STATE_CHANGED";
			} else if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
				typeName = "EVENT_VIEW_SCROLLED";
			} else if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
				typeName = "EVENT_VIEW_CLICKED";
			} else {
				typeName = MiscHelpers.concatWithInt("EVENT_UNKNOWN(", eventType, ")");
			}
			LogFileManager.isLogEnabled(srvc, "acs: root node of active wnd is null, type=" + typeName + ", ignored this event!");
			LogFileManager.isLogEnabled(srvc, "acs: event=" + ((srvc.ae == null) ? "null" : srvc.ae));
			srvc.dumpWindows();
			return;
		}
		boolean refreshed;
		try {
			// A refresh that throws is treated like one that returns false: the root is stale, so
			// the event is dropped.
			refreshed = niTopNodeInfo.refresh();
		} catch (final Exception e) {
			refreshed = false;
		}
		if (!refreshed) {
			LogFileManager.isLogEnabled(srvc, "acs: event=" + ((srvc.ae == null) ? "null" : srvc.ae));
			srvc.dumpWindows();
			return;
		}
		// progressCount starts again from zero while step is 0. On later steps, each handled event
		// adds one to the counter shown to the user.
		if (srvc.step == 0) {
			srvc.progressCount = 0;
		} else {
			srvc.reportProgress(0);
		}
		if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			final int curCmd = getCommand(srvc);
			final CharSequence evtPkg = srvc.ae.getPackageName();
			if (evtPkg == null) {
				LogFileManager.isLogEnabled(srvc, "acs: ignored wnd chg event as event pkg name is null");
				srvc.dumpWindows();
				return;
			}
			// Window changes that arrive after step 1 has begun, and before a click succeeds, stop
			// here.
			if (srvc.ignoreEvents) {
				return;
			}
			LogFileManager.isLogEnabled(srvc, "acs: _Handle_TYPE_WINDOW_STATE_CHANGED started, cmd=" +
					sCommandName(curCmd) + ", event pkg name=" + evtPkg);
			// Window changes from this app's own package go to the final else branch. Any other
			// package except settingsPkg is ignored.
			if (!evtPkg.equals(srvc.getPackageName())) {
				if (!evtPkg.equals(srvc.settingsPkg)) {
					LogFileManager.isLogEnabled(srvc, "acs: ignored wnd chg event as the package is " + evtPkg);
					srvc.dumpWindows();
					return;
				}
				// clear our states & pending events
				srvc.resetState();
				// Together with resetState just above, this drops niTop, the match fields,
				// scrollCount and any queued fallback or window-changed message, since they all
				// belong to the previous screen.
				srvc.clearPendingEvents();
				final int cmd = getCommand(srvc);
				srvc.command = cmd;
				// With no command left, the settings screens are closed by pressing Back, unless
				// turbo is on.
				if (cmd == CMD_NONE) {
					if (!turbo) {
						srvc.performBackIfNeeded();
					}
					return;
				}
				// step counts accepted settings window changes for this command, so step n is the
				// nth screen reached. Example, clearing one app's cache outside the isMiui path:
				// step 1 is the app-info screen, where the Storage item is clicked. Step 2 is the
				// storage screen, where the clear-cache button is found and onClickDone clicks it.
				final int curStep = srvc.step + 1;
				srvc.step = curStep;
				if (curStep == 1) {
					srvc.ignoreEvents = true;
				}
				// On API 28 and later with the isMiui flag, clearing the cache takes four screens:
				// the storage item, a clear-data menu entry, the clear-cache entry and the
				// confirmation dialog. clickClearCacheButton may skip the third.
				if (cmd == CMD_CLEAR_CACHE_BTN) {
					if (Build.VERSION.SDK_INT >= 28 && srvc.isMiui) {
						if (curStep == 1) {
							if (srvc.initStorageItem()) {
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.matchParent = false;
								srvc.useSecondFinder = false;
								final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
										srvc.matchText, srvc.targetClassName, true, true, false);
								// findParentByClass returns null when the item is not on screen
								// yet. A fallback scroll event is then posted, and handleEvent's
								// scroll branch retries with the same saved match fields,
								// scrolling if needed.
								final AccessibilityNodeInfo ni = finder.findParentByClass();
								if (ni == null) {
									srvc.postFallbackEvent(srvc.ae);
									return;
								}
								// clickNode returns false only when no click could be issued for
								// the command; the error is then saved and the code falls through
								// to reportFindFailure.
								if (srvc.clickNode(finder, ni)) {
									return;
								}
								saveError(srvc, "Failed to click [Storage] item");
							} else {
								saveError(srvc, "Failed to init [Storage]");
							}
						} else if (curStep == 2) {
							if (srvc.initNodeFinder(1000, "_InitForClearData_Miui")) {
								srvc.itemIndex = -1;
								srvc.idPattern = null;
								srvc.matchText = null;
								srvc.targetClassName = null;
								// Inside this branch isMiui is true, so the first resource name is
								// the one used.
								final String strRefWanted = (srvc.isMiui) ? "app_manager_clear_cache" : "clear_cache_btn_text";
								if (srvc.niTop.getChildCount() > 0) {
									srvc.idPattern = "_any_";
									final String clearDataText = srvc.getStringRes(srvc, srvc.ae, "app_manager_menu_clear_data");
									final String clearCacheText = srvc.getStringRes(srvc, srvc.ae, strRefWanted);
									if (clearDataText != null && clearCacheText != null) {
										// Both labels are quoted and joined as an alternation so
										// either one matches. For example, labels A and B give
										// "(\QA\E|\QB\E)".
										srvc.matchText = "(" + Pattern.quote(clearDataText) + "|" + Pattern.quote(clearCacheText) + ")";
										srvc.targetClassName = TextView.class.getName();
									}
								}
								if (srvc.matchText != null) {
									srvc.waitForNodeRefresh(srvc.niTop, 500, false);
									srvc.matchExact = true;
									srvc.matchClickable = true;
									srvc.matchParent = false;
									srvc.useSecondFinder = false;
									final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
											srvc.matchText, srvc.targetClassName, true, true, false);
									final AccessibilityNodeInfo ni = finder.findClickable();
									if (ni == null) {
										srvc.postFallbackEvent(srvc.ae);
										return;
									}
									// clickClearCacheButton returns true only after saving an
									// error, so a successful click returns here. If the click
									// landed on the clear-cache entry, step has already been
									// advanced, so the next window goes straight to the dialog
									// step.
									if (!srvc.clickClearCacheButton(finder, ni)) {
										return;
									}
								} else {
									final String msg = "acs: failed to get string res for R.string.app_manager_menu_clear_data and R.string."
											+ strRefWanted;
									synchronized (LogFileManager.class) {
										Logger2.log(srvc, msg);
									}
									saveError(srvc, "Failed to init [Clear data/cache]");
								}
							} else {
								saveError(srvc, "Failed to init [Clear data/cache]");
							}
						} else if (curStep == 3) {
							if (srvc.initNodeFinder(1000, "_InitForClearCacheBtn_Miui")) {
								srvc.itemIndex = -1;
								srvc.idPattern = null;
								srvc.matchText = null;
								srvc.targetClassName = null;
								final String strRefWanted = (srvc.isMiui) ? "app_manager_clear_cache" : "clear_cache_btn_text";
								if (srvc.niTop.getChildCount() > 0) {
									srvc.idPattern = "android:id/text1";
									srvc.matchText = srvc.getStringRes(srvc, srvc.ae, strRefWanted);
								}
								if (srvc.matchText != null) {
									srvc.waitForNodeRefresh(srvc.niTop, 500, false);
									srvc.matchExact = true;
									srvc.matchClickable = true;
									srvc.matchParent = false;
									srvc.useSecondFinder = true;
									final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
											srvc.idPattern, srvc.matchText, srvc.targetClassName, true, true, false).findClickable();
									if (ni != null) {
										// The click result is not checked here. The step ends
										// either way, and performClick has already posted a
										// window-changed event for the next screen.
										srvc.clickNode(null, ni);
										return;
									}
									srvc.postFallbackEvent(srvc.ae);
									return;
								}
								LogFileManager.isLogEnabled(srvc, "acs: failed to get string res for R.string." + strRefWanted);
							}
							saveError(srvc, "Failed to init [Clear cache]");
						} else if (curStep == 4) {
							if (srvc.initAlertOkButton()) {
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.useSecondFinder = true;
								srvc.matchParent = DeviceChecks.isAndroid14OrLater();
								final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
										srvc.idPattern, srvc.matchText, srvc.targetClassName, srvc.matchExact,
										srvc.matchClickable, srvc.matchParent).findClickable();
								if (ni != null) {
									// onClickDone clicks the dialog button itself and then
									// finishes the task as successful.
									srvc.onClickDone(ni);
									return;
								}
								saveError(srvc, "Failed to click alert ok button");
							} else {
								saveError(srvc, "Failed to init alert ok button");
							}
						}
					} else if (curStep == 1) {
						if (srvc.initStorageItem()) {
							srvc.matchExact = true;
							srvc.matchClickable = true;
							srvc.matchParent = false;
							srvc.useSecondFinder = false;
							final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
									srvc.matchText, srvc.targetClassName, true, true, false);
							final AccessibilityNodeInfo ni = finder.findParentByClass();
							if (ni == null) {
								srvc.postFallbackEvent(srvc.ae);
								return;
							}
							if (srvc.clickNode(finder, ni)) {
								return;
							}
							saveError(srvc, "Failed to click [Storage] item");
						} else {
							saveError(srvc, "Failed to init [Storage]");
						}
					} else if (curStep == 2) {
						if (srvc.initNodeFinder(1000, "InitForClearCacheBtn_V23")) {
							srvc.itemIndex = -1;
							srvc.idPattern = null;
							srvc.matchText = null;
							srvc.targetClassName = null;
							final String strRefWanted = (srvc.isMiui) ? "app_manager_clear_cache" : "clear_cache_btn_text";
							if (srvc.niTop.getChildCount() > 0) {
								// A regex over view ids: any settings id containing "button". The
								// label in matchText must match as well.
								srvc.idPattern = "com\\.android\\.settings:id/.*button.*";
								srvc.matchText = srvc.getStringRes(srvc, srvc.ae, strRefWanted);
							}
							if (srvc.matchText != null) {
								srvc.waitForNodeRefresh(srvc.niTop, 500, false);
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.useSecondFinder = true;
								// The parent-match flag is used only on Android 14 and later
								// together with one DeviceChecks brand check.
								srvc.matchParent = DeviceChecks.isAndroid14OrLater() && DeviceChecks.isSamsung();
								final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
										srvc.idPattern, srvc.matchText, srvc.targetClassName, srvc.matchExact,
										srvc.matchClickable, srvc.matchParent).findClickable();
								if (ni != null) {
									srvc.onClickDone(ni);
									return;
								}
								srvc.postFallbackEvent(srvc.ae);
								return;
							}
							LogFileManager.isLogEnabled(srvc, "acs: failed to get string res for R.string." + strRefWanted);
						}
						saveError(srvc, "Failed to init [Clear cache]");
					}
				} else if (cmd == CMD_CLEAR_ALL_CACHE) {
					if (curStep == 1) {
						if (srvc.initInternalStorageItem(true)) {
							srvc.matchExact = true;
							srvc.matchClickable = true;
							srvc.matchParent = false;
							srvc.useSecondFinder = false;
							final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
									srvc.matchText, srvc.targetClassName, true, true, false);
							final AccessibilityNodeInfo ni = finder.findParentByClass();
							if (ni != null) {
								if (srvc.clickNode(finder, ni)) {
									// After a successful click, a window-changed event is posted
									// two seconds out (one with superFast), so the next step also
									// runs if no real window change arrives.
									srvc.postWindowChanged(srvc.ae, true);
									return;
								}
								saveError(srvc, "Failed to click [Internal storage] item");
							} else if (srvc.initCachedDataItem()) {
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.matchParent = false;
								srvc.useSecondFinder = false;
								final ViewFinder finder2 = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
										srvc.matchText, srvc.targetClassName, true, true, false);
								final AccessibilityNodeInfo ni2 = finder2.findParentByClass();
								if (ni2 == null) {
									srvc.postFallbackEvent(srvc.ae);
									return;
								}
								if (srvc.clickNode(finder2, ni2)) {
									return;
								}
								saveError(srvc, "Failed to click [Cached data] item");
							} else {
								saveError(srvc, "Failed to init [Cached data]");
							}
						} else {
							saveError(srvc, "Failed to init [Internal storage]");
						}
					} else if (curStep == 2) {
						if (srvc.initAlertOkButton()) {
							srvc.matchExact = true;
							srvc.matchClickable = true;
							srvc.useSecondFinder = true;
							srvc.matchParent = DeviceChecks.isAndroid14OrLater();
							final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
									srvc.idPattern, srvc.matchText, srvc.targetClassName, srvc.matchExact,
									srvc.matchClickable, srvc.matchParent).findClickable();
							if (ni != null) {
								srvc.onClickDone(ni);
								return;
							}
							if (srvc.initCachedDataItem()) {
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.matchParent = false;
								srvc.useSecondFinder = false;
								final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
										srvc.matchText, srvc.targetClassName, true, true, false);
								final AccessibilityNodeInfo ni2 = finder.findParentByClass();
								if (ni2 == null) {
									srvc.postFallbackEvent(srvc.ae);
									return;
								}
								if (srvc.clickNode(finder, ni2)) {
									return;
								}
								saveError(srvc, "Failed to click [Cached data] item");
							} else {
								saveError(srvc, "Failed to init [Cached data]");
							}
						} else {
							saveError(srvc, "Failed to init alert ok button");
						}
					} else if (curStep == 3) {
						if (srvc.initAlertOkButton()) {
							srvc.matchExact = true;
							srvc.matchClickable = true;
							srvc.useSecondFinder = true;
							srvc.matchParent = DeviceChecks.isAndroid14OrLater();
							final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
									srvc.idPattern, srvc.matchText, srvc.targetClassName, srvc.matchExact,
									srvc.matchClickable, srvc.matchParent).findClickable();
							if (ni != null) {
								srvc.onClickDone(ni);
								return;
							}
							saveError(srvc, "Failed to click alert ok button");
						} else {
							saveError(srvc, "Failed to init alert ok button");
						}
					}
				} else if (cmd == CMD_FORCE_STOP_APP) {
					// Force stop: step 1 finds the button by its string resource and clicks it,
					// and step 2 confirms the dialog through onClickDone.
					if (curStep == 1) {
						if (srvc.initNodeFinder(1000, "InitForForceStopBtn")) {
							srvc.itemIndex = -1;
							srvc.idPattern = null;
							srvc.matchText = null;
							srvc.targetClassName = null;
							if (srvc.niTop.getChildCount() > 0) {
								srvc.matchText = srvc.getStringRes(srvc, srvc.ae, "force_stop");
							}
							if (srvc.matchText != null) {
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.useSecondFinder = true;
								srvc.matchParent = DeviceChecks.isAndroid14OrLater();
								final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
										srvc.matchText, srvc.targetClassName, srvc.matchExact, srvc.matchClickable,
										srvc.matchParent);
								final AccessibilityNodeInfo ni = finder.findClickable();
								if (ni == null) {
									srvc.postFallbackEvent(srvc.ae);
									return;
								}
								if (srvc.clickNode(finder, ni)) {
									return;
								}
								saveError(srvc, "Failed to click [Force stop] button");
							} else {
								LogFileManager.isLogEnabled(srvc, "acs: failed to get string res for R.string.force_stop");
								saveError(srvc, "Failed to init [Force stop]");
							}
						} else {
							saveError(srvc, "Failed to init [Force stop]");
						}
					} else if (curStep == 2) {
						if (srvc.initAlertOkButton()) {
							srvc.matchExact = true;
							srvc.matchClickable = true;
							srvc.useSecondFinder = true;
							srvc.matchParent = DeviceChecks.isAndroid14OrLater();
							final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
									srvc.idPattern, srvc.matchText, srvc.targetClassName, srvc.matchExact,
									srvc.matchClickable, srvc.matchParent).findClickable();
							if (ni != null) {
								srvc.onClickDone(ni);
								return;
							}
							saveError(srvc, "Failed to click alert ok button");
						} else {
							saveError(srvc, "Failed to init alert ok button");
						}
					}
				} else if (cmd != CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL && cmd != CMD_ADOPTABLE_MOVE_APP_TO_SD) {
					if (cmd >= CMD_SET_DISPLAY_SIZE_DEFAULT && cmd <= CMD_SET_DISPLAY_SIZE_LARGEST) {
						if (Build.VERSION.SDK_INT >= 24) {
							if (curStep == 1) {
								// Returning here ends the event without calling reportFindFailure,
								// so the task stays running until another event arrives.
								if (!srvc.initNodeFinder(1000, "InitForDisplaySizeItem_V24")) {
									return;
								}
								srvc.itemIndex = -1;
								srvc.idPattern = null;
								srvc.matchText = null;
								srvc.targetClassName = null;
								if (srvc.niTop.getChildCount() > 0) {
									srvc.idPattern = "android:id/title";
									srvc.matchText = srvc.getStringRes(srvc, srvc.ae, "screen_zoom_title");
								}
								if (srvc.matchText == null) {
									LogFileManager.isLogEnabled(srvc, "acs: failed to get string res for R.string.screen_zoom_title");
									return;
								}
								srvc.waitForNodeRefresh(srvc.niTop, 500, false);
								srvc.matchExact = true;
								srvc.matchClickable = true;
								srvc.matchParent = false;
								srvc.useSecondFinder = false;
								final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
										srvc.matchText, srvc.targetClassName, true, true, false);
								final AccessibilityNodeInfo ni = finder.findParentByClass();
								if (ni == null) {
									srvc.postFallbackEvent(srvc.ae);
									return;
								}
								if (srvc.clickNode(finder, ni)) {
									// Posts a window-changed event so that step 2 runs even when
									// no real window change follows the click.
									srvc.postWindowChanged(srvc.ae, true);
									return;
								}
								saveError(srvc, "Failed to click [Display size] item");
							} else if (curStep == 2) {
								// Waits 5000 ms before reading the option list, longer than the
								// other steps.
								if (srvc.initNodeFinder(5000, "_InitForDisplaySizeOption_V24")) {
									srvc.itemIndex = -1;
									srvc.idPattern = null;
									srvc.matchText = null;
									srvc.targetClassName = null;
									String strRefWanted = null;
									if (srvc.niTop.getChildCount() > 0) {
										// Maps each display-size command to the resource name of
										// its option label. The option must also be a RadioButton.
										switch (cmd) {
										case CMD_SET_DISPLAY_SIZE_DEFAULT:
											strRefWanted = "screen_zoom_summary_default";
											break;
										case CMD_SET_DISPLAY_SIZE_SMALL:
											strRefWanted = "screen_zoom_summary_small";
											break;
										case CMD_SET_DISPLAY_SIZE_LARGE:
											strRefWanted = "screen_zoom_summary_large";
											break;
										case CMD_SET_DISPLAY_SIZE_LARGER:
											strRefWanted = "screen_zoom_summary_very_large";
											break;
										case CMD_SET_DISPLAY_SIZE_LARGEST:
											strRefWanted = "screen_zoom_summary_extremely_large";
											break;
										default:
											break;
										}
										if (strRefWanted != null) {
											srvc.matchText = srvc.getStringRes(srvc, srvc.ae, strRefWanted);
											srvc.targetClassName = RadioButton.class.getName();
										}
									}
									if (srvc.matchText != null) {
										srvc.waitForNodeRefresh(srvc.niTop, 500, false);
										// This is the only find in the step machine that passes
										// false for matchExact.
										srvc.matchExact = false;
										srvc.matchClickable = true;
										srvc.matchParent = false;
										srvc.useSecondFinder = true;
										final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
												srvc.idPattern, srvc.matchText, srvc.targetClassName, false, true, false)
												.findClickable();
										if (ni != null) {
											srvc.onClickDone(ni);
											return;
										}
										saveError(srvc, "Failed to find [Display size option] item");
									} else {
										LogFileManager.isLogEnabled(srvc, "acs: failed to get string res for R.string." + strRefWanted
												+ "(screen_zoom_summary_xxx)");
										saveError(srvc, "Failed to init [Display size option]");
									}
								} else {
									saveError(srvc, "Failed to init [Display size option]");
								}
							}
						}
					} else {
						LogFileManager.isLogEnabled(srvc, "acs: unhandled " + sCommandName(srvc.command) + ", abort!");
					}
				} else {
					// Move commands. API 23 and lower on one brand, excluding one model, uses a
					// separate five-step flow; every other device uses handleMoveApp.
					final int sdkInt = Build.VERSION.SDK_INT;
					if (sdkInt <= 23 && "zte".equalsIgnoreCase(Build.BRAND) && !Build.MODEL.contains("A462")) {
						final boolean toInternal = srvc.command == CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL;
						final VolumeInfo vol = StorageUtils2.getWritableVolume();
						final Boolean canMove;
						if (vol != null && vol.getPath() != null) {
							canMove = Boolean.TRUE;
						} else {
							canMove = StorageUtils2.isMoveAppsAllowed();
						}
						// canMove is true when a writable volume has a path; otherwise
						// StorageUtils2.isMoveAppsAllowed() decides. Null counts as not allowed,
						// and that case falls through to reportFindFailure without saving an
						// error.
						if (canMove != null && canMove) {
							boolean abort = true;
							// Steps: 1 is the Change Storage button, 2 the internal or SD option,
							// 3 the Move button, 4 only refreshes niTop, and 5 finds Change
							// storage again and finishes. abort stays true on every failure.
							final int zteStep = srvc.step;
							if (zteStep == 1) {
								if (!srvc.initChangeStorageButton()) {
									saveError(srvc, "Failed to init [Change Storage]");
								} else {
									srvc.matchExact = true;
									srvc.matchClickable = true;
									srvc.matchParent = false;
									srvc.useSecondFinder = true;
									final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
											srvc.matchText, srvc.targetClassName, true, true, false);
									final AccessibilityNodeInfo ni = finder.findClickable();
									if (ni != null) {
										if (!srvc.clickNode(finder, ni)) {
											saveError(srvc, "Failed to click [Change Storage] button");
										} else {
											abort = false;
										}
									} else {
										// A missing button is not a failure yet: the fallback
										// scroll event retries the find.
										srvc.postFallbackEvent(srvc.ae);
										abort = false;
									}
								}
							} else if (zteStep == 2) {
								if (!srvc.initMoveOptions(toInternal)) {
									saveError(srvc, "Failed to init internal/SD option");
								} else {
									srvc.matchExact = true;
									srvc.matchClickable = true;
									srvc.matchParent = true;
									srvc.useSecondFinder = true;
									final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
											srvc.matchText, srvc.targetClassName, true, true, true);
									final AccessibilityNodeInfo ni = finder.findClickable();
									if (ni == null) {
										saveError(srvc, "Failed to find internal/SD option");
									} else if (!srvc.clickNode(finder, ni)) {
										saveError(srvc, "Failed to click internal/SD option");
									} else {
										abort = false;
									}
								}
							} else if (zteStep == 3) {
								if (!srvc.initMoveButton1()) {
									saveError(srvc, "Failed to init [Move]");
								} else {
									srvc.matchExact = true;
									srvc.matchClickable = true;
									srvc.matchParent = false;
									srvc.useSecondFinder = true;
									final ViewFinder finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern,
											srvc.matchText, srvc.targetClassName, true, true, false);
									final AccessibilityNodeInfo ni = finder.findClickable();
									if (ni == null) {
										saveError(srvc, "Failed to find [Move] button");
									} else if (!srvc.clickNode(finder, ni)) {
										saveError(srvc, "Failed to click [Move] button");
									} else {
										abort = false;
									}
								}
							} else if (zteStep == 4) {
								srvc.initNodeFinder(0, "_Handle_CMD_ADOPTABLE_MOVE_APP_ZTE_V23: step " + srvc.step);
								abort = false;
							} else if (zteStep == 5) {
								if (sdkInt <= 24) {
									if (!srvc.initChangeStorageButton()) {
										saveError(srvc, "Failed to init [Change storage]");
									} else {
										srvc.matchExact = true;
										srvc.matchClickable = true;
										srvc.matchParent = false;
										srvc.useSecondFinder = true;
										final AccessibilityNodeInfo ni = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex,
												srvc.idPattern, srvc.matchText, srvc.targetClassName, true, true, false)
												.findClickable();
										if (ni == null) {
											saveError(srvc, "Failed to find [Change storage] button");
										} else {
											// Step 5 minus 4 gives 1 before onClickDone. For move
											// commands, onClickDone clicks nothing and finishes
											// the task.
											srvc.step -= 4;
											srvc.onClickDone(ni);
											abort = false;
										}
									}
								} else {
									srvc.initNodeFinder(0, "_Handle_CMD_ADOPTABLE_MOVE_APP_ZTE_V23: step " + srvc.step);
									abort = false;
								}
							}
							// A failure rewinds step to 1 from steps 3, 4 and 5; failures at steps
							// 1 and 2 keep their step. The failure is then reported below.
							if (abort) {
								final int failedStep = srvc.step;
								if (failedStep == 3) {
									srvc.step = failedStep - 2;
								} else if (failedStep == 4) {
									srvc.step = failedStep - 3;
								} else if (failedStep == 5) {
									srvc.step = failedStep - 4;
								}
							}
							if (!abort) {
								return;
							}
						}
					} else if (!srvc.handleMoveApp(srvc.command == CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL)) {
						return;
					}
				}
			} else {
				// we are the package caused this event
				final int cmd = getCommand(srvc);
				srvc.command = cmd;
				// With no command left, a leftover step is zeroed and nothing else happens.
				if (cmd == CMD_NONE && srvc.step > 0) {
					srvc.step = 0;
					return;
				}
				// Used only by the move commands on API 25 and later after step 4. The app's own
				// window coming back ends the move: as a success when no error is stored,
				// otherwise through reportFindFailure.
				if ((cmd != CMD_ADOPTABLE_MOVE_APP_TO_SD && cmd != CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL)
						|| Build.VERSION.SDK_INT < 25 || srvc.step < 4) {
					return;
				}
				srvc.step = 0;
				if (getLastError(srvc) == null) {
					srvc.onClickDone(null);
					return;
				}
			}
			// Every path in the window-change branch that did not return, including failed inits
			// that saved an error, ends the task here as failed.
			srvc.reportFindFailure();
			return;
		}
		if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
			srvc.command = getCommand(srvc);
			// Runs only while a find is pending: a command is set and an earlier step left a match
			// field filled. clickNode and resetState clear those fields, so scroll events after a
			// click do nothing.
			if (srvc.command != CMD_NONE
					&& (srvc.idPattern != null || srvc.matchText != null || srvc.targetClassName != null)) {
				LogFileManager.isLogEnabled(srvc, "acs: _Handle_TYPE_VIEW_SCROLLED started, cmd=" + sCommandName(srvc.command)
						+ ", event pkg name=" + srvc.ae.getPackageName());
				// Fetches niTop again so the rebuilt finder searches the current tree after any
				// scroll.
				if (!srvc.initNodeFinder(1000, "_Handle_TYPE_VIEW_SCROLLED")) {
					return;
				}
				final int curCmd = srvc.command;
				final ViewFinder finder;
				final AccessibilityNodeInfo ni;
				// For any other command no finder is built, ni stays null and the node counts as
				// not found.
				if (curCmd != CMD_CLEAR_CACHE_BTN && curCmd != CMD_CLEAR_ALL_CACHE && curCmd != CMD_FORCE_STOP_APP
						&& curCmd != CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL && curCmd != CMD_ADOPTABLE_MOVE_APP_TO_SD
						&& (curCmd < CMD_SET_DISPLAY_SIZE_DEFAULT || curCmd > CMD_SET_DISPLAY_SIZE_LARGEST)) {
					finder = null;
					ni = null;
				} else {
					finder = ViewFinder.create(srvc, srvc.niTop, srvc.itemIndex, srvc.idPattern, srvc.matchText,
							srvc.targetClassName, srvc.matchExact, srvc.matchClickable, srvc.matchParent);
					// useSecondFinder records which search the step used, so the retry calls the
					// same one.
					if (srvc.useSecondFinder) {
						ni = finder.findClickable();
					} else {
						ni = finder.findParentByClass();
					}
				}
				if (ni != null) {
					final int cmd = srvc.command;
					if (cmd == CMD_CLEAR_CACHE_BTN) {
						// The found node is handled as its step would have handled it. On the
						// isMiui path, step 2 uses clickClearCacheButton so its step skip still
						// applies. Otherwise step 1 clicks the Storage item and step 2 finishes
						// through onClickDone.
						if (Build.VERSION.SDK_INT >= 28 && srvc.isMiui) {
							if (srvc.step == 2) {
								srvc.clickClearCacheButton(finder, ni);
								return;
							}
							srvc.clickNode(finder, ni);
							return;
						}
						if (srvc.step == 1) {
							srvc.clickNode(finder, ni);
							return;
						}
						srvc.onClickDone(ni);
						return;
					}
					if (cmd == CMD_CLEAR_ALL_CACHE) {
						srvc.clickNode(finder, ni);
						return;
					}
					if (cmd == CMD_FORCE_STOP_APP) {
						srvc.clickNode(finder, ni);
						return;
					}
					if (cmd != CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL && cmd != CMD_ADOPTABLE_MOVE_APP_TO_SD) {
						if (cmd >= CMD_SET_DISPLAY_SIZE_DEFAULT && cmd <= CMD_SET_DISPLAY_SIZE_LARGEST) {
							srvc.clickNode(finder, ni);
						}
						return;
					}
					srvc.clickNode(finder, ni);
					return;
				}
				final AccessibilityNodeInfo niToScroll = srvc.niTop;
				// At most six scroll rounds per find. When a new screen begins, resetState sets
				// scrollCount back to 0.
				if (srvc.scrollCount < 6) {
					srvc.clearPendingEvents();
					srvc.scrollCount++;
					final LinkedList<AccessibilityNodeInfo> list = new LinkedList<>();
					// Up to two passes. If nothing scrolled on the first pass, the root is
					// refreshed after a one-second sleep and the scrollable nodes are collected
					// again.
					for (int i = 0; i < 2; i++) {
						list.clear();
						collectScrollable(niToScroll, list);
						if (list.size() == 0) {
							break;
						}
						final Iterator<AccessibilityNodeInfo> iterator = list.iterator();
						boolean scrolled = false;
						while (iterator.hasNext()) {
							final AccessibilityNodeInfo item = iterator.next();
							boolean success;
							// On Android 14 and later, the first three rounds swipe with a gesture
							// instead of using ACTION_SCROLL_FORWARD.
							if (DeviceChecks.isAndroid14OrLater() && srvc.scrollCount <= 3) {
								// swipe upward over the center of the scrollable node
								final Rect rect = new Rect();
								item.getBoundsInScreen(rect);
								// The centre of the bounds. For example, left 0, top 200, right
								// 1080 and bottom 1800 give (540, 1000), and the swipe goes 24 dp
								// upward from there.
								final Point pt = new Point((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
								final Path swipePath = new Path();
								swipePath.moveTo(pt.x, pt.y);
								swipePath.lineTo(pt.x, pt.y - DisplayUtil.dpToPx(24));
								final GestureDescription.Builder builder = PlatformCalls.createGestureBuilder();
								PlatformCalls.addGestureStroke(builder, PlatformApi.createStroke(swipePath));
								final AtomicBoolean bScrolled = new AtomicBoolean(false);
								PlatformCalls.dispatchGesture(srvc, PlatformApi.buildGesture(builder),
										new GestureCallback(bScrolled));
								Looper.myLooper();
								Looper.getMainLooper();
								// The callback sets bScrolled, and after 50 ms the flag is read.
								// If the gesture succeeded, a fallback event is queued so the find
								// is retried after the swipe.
								final long delay = 50;
								try {
									Thread.sleep(delay);
								} catch (final InterruptedException e) {
								}
								success = bScrolled.get();
								if (success) {
									srvc.postFallbackEvent(srvc.ae);
								}
							} else {
								success = item.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
							}
							// Every collected node is scrolled, not only the first one that
							// succeeds.
							if (success) {
								scrolled = true;
							}
						}
						if (scrolled) {
							// waiting screen refresh after scroll
							srvc.sleepMs(200);
							return;
						}
						// After the second pass, or when the root cannot be refreshed, scrolling
						// stops and the find counts as failed.
						if (i == 1 || !srvc.waitForNodeRefresh(niToScroll, 1000, true)) {
							break;
						}
					}
				}
				// Saves which pattern and label were not found, adding the index when one was set,
				// before the task ends.
				if (srvc.idPattern != null || srvc.matchText != null) {
					if (srvc.itemIndex == -1) {
						saveError(srvc, "Failed to find (" + srvc.idPattern + ", [" + srvc.matchText + "])");
					} else {
						saveError(srvc, "Failed to find (" + srvc.idPattern + ", [" + srvc.matchText + "], idx is "
								+ srvc.itemIndex + ")");
					}
				}
				srvc.reportFindFailure();
			}
		}
	}

	/**
	 * The current command from the store: CMD_NONE when nothing is stored or backendType is
	 * outside 1 to 3.
	 */
	public static int getCommand(final Context ctx) {
		initBackend();
		int cmd = CMD_NONE;
		if (backendType == 1) {
			cmd = MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getInt(CMD_NONE, PREF_KEY_COMMAND);
		} else if (backendType == 2) {
			cmd = getPrefStore(ctx).getInt(PREF_KEY_COMMAND, CMD_NONE);
		} else if (backendType == 3) {
			cmd = getDataStore().getInt(CMD_NONE, PREF_KEY_COMMAND);
		}
		return cmd;
	}

	/**
	 * A null or empty error removes the stored value, so getLastError then returns null; only
	 * non-null errors are logged. Only one error is kept, so each call replaces the previous
	 * message.
	 */
	public static void saveError(final Context ctx, final String error) {
		if (error != null) {
			LogFileManager.isLogEnabled(ctx, "acs srvc: error, " + error);
		}
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit1 = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			if (TextUtils.isEmpty(error)) {
				// The cross-process editor removes the key through its pending editor when it has
				// one; otherwise it records a null in its value set.
				final JsonLoader.Editor pending = edit1.crossEditor;
				if (pending != null) {
					pending.remove(PREF_KEY_LAST_ERROR);
				} else {
					synchronized (edit1.values) {
						edit1.values.putNull(PREF_KEY_LAST_ERROR);
					}
				}
			} else {
				edit1.putString(PREF_KEY_LAST_ERROR, error);
			}
			edit1.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit2 = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			if (TextUtils.isEmpty(error)) {
				edit2.remove(PREF_KEY_LAST_ERROR);
			} else {
				edit2.putString(PREF_KEY_LAST_ERROR, error);
			}
			edit2.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit3 = n.new Editor();
			if (TextUtils.isEmpty(error)) {
				edit3.remove(PREF_KEY_LAST_ERROR);
			} else {
				// MmkvStore.Editor takes (value, key) for strings. The other two editors take
				// (key, value).
				edit3.putString(error, PREF_KEY_LAST_ERROR);
			}
			edit3.apply(true);
		}
	}

	public static void setSfmEnabled(final Context ctx, final boolean bValue) {
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			edit.putBoolean(PREF_KEY_SFM, bValue);
			edit.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			edit.putBoolean(PREF_KEY_SFM, bValue);
			edit.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit = n.new Editor();
			edit.putBoolean(PREF_KEY_SFM, bValue);
			edit.apply(true);
		}
	}

	/**
	 * A null name removes the key, so getTargetPackage then returns null.
	 */
	public static void setTargetPackage(final Context ctx, final String name) {
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			if (name == null) {
				final JsonLoader.Editor pending = edit.crossEditor;
				if (pending != null) {
					pending.remove(PREF_KEY_PKG);
				} else {
					synchronized (edit.values) {
						edit.values.putNull(PREF_KEY_PKG);
					}
				}
			} else {
				edit.putString(PREF_KEY_PKG, name);
			}
			edit.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			if (name == null) {
				edit.remove(PREF_KEY_PKG);
			} else {
				edit.putString(PREF_KEY_PKG, name);
			}
			edit.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit = n.new Editor();
			if (name == null) {
				edit.remove(PREF_KEY_PKG);
			} else {
				edit.putString(name, PREF_KEY_PKG);
			}
			edit.apply(true);
		}
	}

	/**
	 * True only before Oreo, and only when DeviceChecks.isEmui() is false.
	 */
	public static boolean needsWorkaround() {
		if (DeviceChecks.isOreoOrLater()) {
			return false;
		}
		return !DeviceChecks.isEmui();
	}

	/**
	 * Log name for a command; unknown codes print as "CMD_UNKNOWN(n)".
	 */
	public static String sCommandName(final int cmd) {
		switch (cmd) {
		case CMD_NONE:
			return "CMD_NONE";
		case CMD_CLEAR_CACHE_BTN:
			return "CMD_CLEAR_CACHE_BTN";
		case CMD_CLEAR_ALL_CACHE:
			return "CMD_CLEAR_ALL_CACHE";
		case CMD_ADOPTABLE_MOVE_APP_TO_SD:
			return "CMD_ADOPTABLE_MOVE_APP_TO_SD";
		case CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL:
			return "CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL";
		case CMD_SET_DISPLAY_SIZE_DEFAULT:
			return "CMD_SET_DISPLAY_SIZE_DEFAULT";
		case CMD_SET_DISPLAY_SIZE_SMALL:
			return "CMD_SET_DISPLAY_SIZE_SMALL";
		case CMD_SET_DISPLAY_SIZE_LARGE:
			return "CMD_SET_DISPLAY_SIZE_LARGE";
		case CMD_SET_DISPLAY_SIZE_LARGER:
			return "CMD_SET_DISPLAY_SIZE_LARGER";
		case CMD_SET_DISPLAY_SIZE_LARGEST:
			return "CMD_SET_DISPLAY_SIZE_LARGEST";
		case CMD_FORCE_STOP_APP:
			return "CMD_FORCE_STOP_APP";
		default:
			return MiscHelpers.concatWithInt("CMD_UNKNOWN(", cmd, ")");
		}
	}

	/**
	 * The last saved error, or null. Backend 2 reads it without a default argument.
	 */
	public static String getLastError(final Context ctx) {
		initBackend();
		if (backendType == 1) {
			return MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getString(PREF_KEY_LAST_ERROR, null);
		}
		if (backendType == 2) {
			return getPrefStore(ctx).getString(PREF_KEY_LAST_ERROR);
		}
		if (backendType == 3) {
			return getDataStore().getString(PREF_KEY_LAST_ERROR, null);
		}
		return null;
	}

	/**
	 * Saves the rotation settings and locks the screen to its current rotation. It acts only with
	 * WRITE_SETTINGS and only when auto-rotation is on; otherwise nothing is saved, and a later
	 * restoreRotation does nothing as long as the keys still hold -1.
	 */
	public static void saveRotationSettings(final Context ctx) {
		if (!PermissionUtils.areGranted(ctx, "android.permission.WRITE_SETTINGS")) {
			return;
		}
		final ContentResolver contentResolver = ctx.getContentResolver();
		final int dr;
		if (Settings.System.getInt(contentResolver, "accelerometer_rotation", 0) != 0) {
			dr = 1;
		} else {
			dr = 0;
		}
		// Because of this early return, dr is always 1 when saved, and restoreRotation turns
		// auto-rotation back on.
		if (dr == 0) {
			return;
		}
		int ur;
		// A missing user_rotation is saved as -1, which restoreRotation skips.
		try {
			ur = Settings.System.getInt(contentResolver, "user_rotation");
		} catch (final Settings.SettingNotFoundException exc) {
			ur = -1;
		} catch (final Exception e) {
			BaseApplication.reportError("get USER_ROTATION", e);
			ur = -1;
		}
		initBackend();
		if (backendType == 1) {
			final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
			final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			edit.putInt(ur, PREF_KEY_UR);
			edit.putInt(dr, PREF_KEY_DR);
			edit.commit();
		} else if (backendType == 2) {
			final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
			final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
			edit.putInt(ur, PREF_KEY_UR);
			edit.putInt(dr, PREF_KEY_DR);
			edit.commit();
		} else if (backendType == 3) {
			final NamedItem n = getDataStore();
			final MmkvStore.Editor edit = n.new Editor();
			edit.putInt(ur, PREF_KEY_UR);
			edit.putInt(dr, PREF_KEY_DR);
			edit.apply(true);
		}
		// lock the current orientation
		try {
			// Rotation is locked by first setting user_rotation to the display's current rotation
			// and then turning auto-rotation off; a failure in either write is reported
			// separately.
			final int rotation = DisplayUtil.getDisplay(ctx).getRotation();
			Settings.System.putInt(contentResolver, "user_rotation", rotation);
			LogFileManager.isLogEnabled(ctx, "acs: set USER_ROTATION to " + DisplayUtil.rotationToString(rotation));
		} catch (final Exception e) {
			BaseApplication.reportError("set USER_ROTATION", e);
		}
		try {
			Settings.System.putInt(contentResolver, "accelerometer_rotation", 0);
			LogFileManager.isLogEnabled(ctx, "acs: disable ACCELEROMETER_ROTATION");
		} catch (final Exception e) {
			BaseApplication.reportError("set ACCELEROMETER_ROTATION", e);
		}
	}

	/**
	 * Depth-first dump below a node. The logged index is the child's position in its parent, so
	 * depth is not shown. Children whose getChild throws are skipped.
	 */
	public static void dumpChildren(final Context ctx, final AccessibilityNodeInfo ni, final StringBuilder sb) {
		final int childCount = ni.getChildCount();
		for (int i = 0; i < childCount; i++) {
			AccessibilityNodeInfo childNodeInfo = null;
			try {
				childNodeInfo = ni.getChild(i);
			} catch (final Exception e) {
			}
			if (childNodeInfo != null) {
				describeNode(ctx, i, childNodeInfo, sb);
				if (childNodeInfo.getChildCount() > 0) {
					dumpChildren(ctx, childNodeInfo, sb);
				}
			}
		}
	}

	/**
	 * Pre-order walk that adds every scrollable descendant, so a scrollable list and a scrollable
	 * node inside it are both added and both get scrolled. The start node itself is not checked.
	 */
	public static void collectScrollable(final AccessibilityNodeInfo ni, final LinkedList<AccessibilityNodeInfo> scrollable) {
		final int childCount = ni.getChildCount();
		for (int i = 0; i < childCount; i++) {
			AccessibilityNodeInfo childNodeInfo = null;
			try {
				childNodeInfo = ni.getChild(i);
			} catch (final Exception e) {
			}
			if (childNodeInfo != null) {
				if (childNodeInfo.isScrollable()) {
					scrollable.add(childNodeInfo);
				}
				if (childNodeInfo.getChildCount() > 0) {
					collectScrollable(childNodeInfo, scrollable);
				}
			}
		}
	}

	/**
	 * The backend 3 store, opened by the name "acs" from the shared holder.
	 */
	public static NamedItem getDataStore() {
		return MmkvCache.Holder.INSTANCE.getDb("acs");
	}

	/**
	 * Checks the system setting. The service counts as enabled when an enabled service id equals
	 * this component's full or short flattened name; any error is reported and gives false.
	 */
	public static boolean isAccessibilityEnabled(final ContextWrapper wrapper) {
		final ComponentName name = new ComponentName(wrapper, AutoAccessSrvc.class);
		final String fullName = name.flattenToString();
		final String shortName = name.flattenToShortString();
		try {
			for (final AccessibilityServiceInfo info : ((AccessibilityManager) wrapper.getSystemService("accessibility"))
					.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
				final String id = info.getId();
				if (!fullName.equals(id) && !shortName.equals(id)) {
					continue;
				}
				return true;
			}
		} catch (final Throwable e) {
			BaseApplication.reportError("is accessibility enabled", e);
		}
		return false;
	}

	/**
	 * Only the undecided value 4 is resolved: to 3 when the data store has an underlying store,
	 * and to 1 otherwise. Other values are kept, so once a backend is chosen it stays for the
	 * process.
	 */
	public static void initBackend() {
		if (backendType == 4) {
			if (getDataStore().store != null) {
				backendType = 3;
			} else {
				backendType = 1;
			}
		}
	}

	/**
	 * The target package or null, read from the store on each call.
	 */
	public static String getTargetPackage(final Context ctx) {
		initBackend();
		if (backendType == 1) {
			return MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getString(PREF_KEY_PKG, null);
		}
		if (backendType == 2) {
			return getPrefStore(ctx).getString(PREF_KEY_PKG);
		}
		if (backendType == 3) {
			return getDataStore().getString(PREF_KEY_PKG, null);
		}
		return null;
	}

	/**
	 * Stores a new command for the next events. The batch-tasker flag is forced false when
	 * PersistentWaitToastSrvc is not available. Both values are written only when the command
	 * differs from the stored one, so calling again with the same command keeps the earlier flag.
	 */
	public static void changeCommand(final Context ctx, final int cmd, boolean canUseBgBatchTasker) {
		final int oldCmd = getCommand(ctx);
		LogFileManager.isLogEnabled(ctx, "acs srvc: " + sCommandName(oldCmd) + " -> " + sCommandName(cmd) + " for "
				+ getTargetPackage(ctx) + ", use BgBatchTasker: " + canUseBgBatchTasker);
		if (canUseBgBatchTasker) {
			final BgBatchTaskerSrvc.Companion batchTasker = BgBatchTaskerSrvc.Companion;
			if (!PersistentWaitToastSrvc.isAvailable(ctx)) {
				canUseBgBatchTasker = false;
			}
		}
		if (cmd != oldCmd) {
			initBackend();
			if (backendType == 1) {
				final MultiProcessPreferencesProvider.CrossProcessPrefs prefs = MultiProcessPreferencesProvider.getPrefs(ctx, TAG);
				final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor edit = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
				edit.putInt(cmd, PREF_KEY_COMMAND);
				edit.putBoolean(PREF_KEY_CAN_USE_BG_BATCH_TASKER, canUseBgBatchTasker);
				edit.commit();
			} else if (backendType == 2) {
				final MultiProcessPreferencesProvider.PrefsAccessor p = getPrefStore(ctx);
				final MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor edit2 = new MultiProcessPreferencesProvider.PrefsAccessor.PrefsEditor(p);
				edit2.putInt(cmd, PREF_KEY_COMMAND);
				edit2.putBoolean(PREF_KEY_CAN_USE_BG_BATCH_TASKER, canUseBgBatchTasker);
				edit2.commit();
			} else if (backendType == 3) {
				final NamedItem n = getDataStore();
				final MmkvStore.Editor edit3 = n.new Editor();
				edit3.putInt(cmd, PREF_KEY_COMMAND);
				edit3.putBoolean(PREF_KEY_CAN_USE_BG_BATCH_TASKER, canUseBgBatchTasker);
				edit3.apply(true);
			}
		}
		// For a real command the order matters. The enabled flag lets events through, STARTING
		// makes the next event run the start setup in realOnAccessibilityEvent, and the old error
		// is cleared so getLastError reports only on this task.
		if (cmd != CMD_NONE) {
			setEnabled(ctx, true);
			setRunState(ctx, RS_STARTING);
			saveError(ctx, null);
		}
	}

	/** True when the system offers accessibility services, through which this service works. */
	public static boolean isSupported() {
		return null != BaseApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	/** Ends the finished task: the service is left with no command and no target package. */
	public static void finishTask(final Context ctx) {
		// The batch-tasker flag is written as false here only when a command other than CMD_NONE
		// was still stored.
		changeCommand(ctx, CMD_NONE, false);
		setTargetPackage(ctx, null);
	}

	/**
	 * The error is saved and the state set before the broadcast, so a receiver that reads
	 * getLastError or getState sees the cancellation. The batch flag is passed back so the
	 * broadcast picks the same action as the task would have.
	 */
	public static void cancelByUser(final Context ctx) {
		saveError(ctx, "Cancelled by the user!");
		setRunState(ctx, RS_FINISHED_FAILED);
		changeCommand(ctx, CMD_NONE, isBgBatchTasks(ctx));
		sendFinishedBroadcast(ctx, false);
	}

	/**
	 * One-line node summary for logs, shaped like "<id>(<text>[<desc>]), <class>[<index in
	 * parent>]". A null node is reported as an error, and that message is returned.
	 */
	public static String describeNodeDetail(final AccessibilityNodeInfo ni) {
		if (ni == null) {
			final String errMsg = "GNCIALFL: ni is null";
			BaseApplication.reportError(errMsg, new Exception(errMsg));
			return errMsg;
		}
		final String text = ni.getText() + "[" + ni.getContentDescription() + "]";
		return ni.getViewIdResourceName() + "(" + text +
			"), " + ni.getClassName() + "[" + StorageUtils2.indexInParent(ni) + "]";
	}

	public static boolean isFinishedSuccess(final Context ctx) {
		return getState(ctx) == RS_FINISHED_SUCCESS;
	}

	/**
	 * The stored run state: RS_UNKNOWN when missing or when backendType is outside 1 to 3.
	 */
	public static int getState(final Context ctx) {
		initBackend();
		if (backendType == 1) {
			return MultiProcessPreferencesProvider.getPrefs(ctx, TAG).getInt(RS_UNKNOWN, PREF_KEY_RS);
		}
		if (backendType == 2) {
			return getPrefStore(ctx).getInt(PREF_KEY_RS, RS_UNKNOWN);
		}
		if (backendType == 3) {
			return getDataStore().getInt(RS_UNKNOWN, PREF_KEY_RS);
		}
		return RS_UNKNOWN;
	}

	/**
	 * Wraps the real handler so any Throwable is reported instead of reaching the framework.
	 */
	@Override
	public final void onAccessibilityEvent(final AccessibilityEvent event) {
		try {
			realOnAccessibilityEvent(event);
		} catch (final Throwable e) {
			BaseApplication.reportError("onAccessibilityEvent", e);
		}
	}

	/**
	 * initService calls super.onCreate itself, before anything else it does.
	 */
	@Override
	public final void onCreate() {
		try {
			initService();
		} catch (final Throwable e) {
			BaseApplication.reportError("onCreate", e);
		}
	}

	/**
	 * Removes every pending message and quits the worker looper. super.onDestroy still runs even
	 * when this throws.
	 */
	@Override
	public final void onDestroy() {
		try {
			LogFileManager.isLogEnabled(this, "acs srvc: destroyed");
			final Handler handler = workHandler;
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				workHandler.getLooper().quit();
			}
		} catch (final Throwable e) {
			BaseApplication.reportError("onDestroy", e);
		}
		super.onDestroy();
	}

	@Override
	public final void onInterrupt() {
		try {
			LogFileManager.isLogEnabled(this, "acs srvc: interrupted");
		} catch (final Throwable e) {
			BaseApplication.reportError("onInterrupt", e);
		}
	}

	@Override
	public final void onRebind(final Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * On each connection the stored command is cleared, the enabled flag is turned off and the
	 * state is set to UNKNOWN, so nothing runs until changeCommand queues a new command.
	 */
	@Override
	public final void onServiceConnected() {
		try {
			LogFileManager.isLogEnabled(this, "acs srvc: connected");
			clearPendingEvents();
			changeCommand(this, CMD_NONE, false);
			setEnabled(this, false);
			setRunState(this, RS_UNKNOWN);
		} catch (final Throwable e) {
			BaseApplication.reportError("onServiceConnected", e);
		}
		super.onServiceConnected();
	}

	@Override
	public final boolean onUnbind(final Intent intent) {
		try {
			LogFileManager.isLogEnabled(this, "acs srvc: unbind, it=" + ((intent == null) ? "null" : intent.toString()));
		} catch (final Throwable e) {
			BaseApplication.reportError("onUnbind", e);
		}
		return super.onUnbind(intent);
	}

	/**
	 * Replaces any pending window-changed message. With hint the delay is two seconds instead of
	 * five, and one second with superFast.
	 */
	public final void postWindowChanged(final AccessibilityEvent event, final boolean hint) {
		removePendingMessage(MSG_WINDOW_CHANGED_EVENT);
		postEvent(event, MSG_WINDOW_CHANGED_EVENT, hint);
	}

	/**
	 * Sets up the find for the move wizard's Move button, returning true once the id pattern is
	 * set, without checking that the button is present. One brand below API 28 uses a fixed id;
	 * other devices use a regex on ids containing "_next".
	 */
	public final boolean initMoveButton1() {
		final boolean inited = initNodeFinder(1000, "InitForMoveBtn1_V23");
		boolean found = false;
		if (inited) {
			itemIndex = -1;
			idPattern = null;
			matchText = null;
			targetClassName = null;
			if (niTop.getChildCount() > 0) {
				if ("blu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 28) {
					idPattern = "com.android.settings:id/confirm";
				} else {
					idPattern = "com\\.android\\.settings:id/.*_next.*";
				}
			}
			if (idPattern != null) {
				waitForNodeRefresh(niTop, 500, false);
				found = true;
			}
		}
		return found;
	}

	/**
	 * Returns the root of the active settings window, or null. Errors from getWindows are reported
	 * and also give null.
	 */
	public final AccessibilityNodeInfo findActiveRoot() {
		try {
			final List<AccessibilityWindowInfo> windows = getWindows();
			if (windows != null) {
				final AccessibilityNodeInfo root = findRootOfActiveWindow(windows);
				for (final AccessibilityWindowInfo window : windows) {
				}
				if (root != null) {
					return root;
				}
			}
		} catch (final Exception e) {
			BaseApplication.reportError(null, e);
		}
		return null;
	}

	/**
	 * Ends the current command as failed. It logs what was being searched for, dumps niTop's tree
	 * and all windows, then stores FAILED, drops queued messages, clears the command, resets the
	 * search state and marks the finish broadcast as pending. With turbo the failure is broadcast
	 * now; otherwise performBackIfNeeded presses Back and sends it once step reaches 0.
	 */
	public final void reportFindFailure() {
		final int cmd = getCommand(this);
		final String pkg = getTargetPackage(this);
		final String forPkg;
		if (pkg == null) {
			forPkg = "";
		} else {
			forPkg = " for " + pkg;
		}
		final String cmdName = sCommandName(cmd);
		if (scrollCount > 0) {
			LogFileManager.isLogEnabled(this, "acs: " + cmdName + " still cannot find (" + idPattern + ", [" + matchText
					+ "]) after scroll " + scrollCount + " times, step:" + step + forPkg + ", abort!");
		} else if (idPattern == null && matchText == null) {
			LogFileManager.isLogEnabled(this, "acs: " + cmdName + " error, step:" + step + forPkg + ", abort!");
		} else {
			LogFileManager.isLogEnabled(this, "acs: " + cmdName + " cannot find (" + idPattern + ", [" + matchText + "]), step:"
					+ step + forPkg + ", abort!");
		}
		if (ae != null) {
			LogFileManager.isLogEnabled(this, "acs: event: " + ae);
		}
		final AccessibilityNodeInfo top = niTop;
		if (top == null) {
			LogFileManager.isLogEnabled(this, "acs: niTop is null");
		} else {
			final StringBuilder sb = new StringBuilder();
			describeNode(this, -1, top, sb);
			if (top.getChildCount() > 0) {
				dumpChildren(this, top, sb);
			}
		}
		dumpWindows();
		setRunState(this, RS_FINISHED_FAILED);
		clearPendingEvents();
		changeCommand(this, CMD_NONE, isBgBatchTasks(this));
		resetState();
		finishPending = true;
		if (cmd != CMD_NONE) {
			if (turbo) {
				sendFinishedBroadcast(this, false);
				step = 0;
			} else {
				performBackIfNeeded();
			}
		}
	}

	/**
	 * @return true if the click failed and the error was saved
	 */
	public final boolean clickClearCacheButton(final ViewFinder finder, final AccessibilityNodeInfo ni) {
		// Clicks a clear-data or clear-cache menu entry. If one of the node's direct children has
		// text or a description equal to the clear-cache label, the click hit that entry itself,
		// so step is advanced by one and the next window change goes to the dialog step. Returns
		// true only when the click failed and an error was saved.
		final String cacheText = getStringRes(this, ae, isMiui ? "app_manager_clear_cache" : "clear_cache_btn_text");
		boolean isClearCacheItem = false;
		if (cacheText != null) {
			final int allChildrenCount = ni.getChildCount();
			for (int i = 0; i < allChildrenCount; i++) {
				AccessibilityNodeInfo childNodeInfo = null;
				try {
					childNodeInfo = ni.getChild(i);
				} catch (final Exception e) {
				}
				if (childNodeInfo != null) {
					final CharSequence childText = childNodeInfo.getText();
					final CharSequence childDesc = childNodeInfo.getContentDescription();
					if ((childText != null && cacheText.contentEquals(childText)) ||
							(childDesc != null && cacheText.contentEquals(childDesc))) {
						isClearCacheItem = true;
						break;
					}
				}
			}
		}
		if (clickNode(finder, ni)) {
			if (isClearCacheItem) {
				LogFileManager.isLogEnabled(this, "acs: advance 1 step when tap the clear cache button");
				step++;
			}
			return false;
		}
		saveError(this, "Failed to click [Clear data/cache] item");
		return true;
	}

	public final boolean initCachedDataItem() {
		// Sets up a find for the Cached data item by its title id and label. Returns false when
		// there is no usable root or the label cannot be loaded.
		if (!initNodeFinder(1000, "InitForCachedDataItem_V23")) {
			return false;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		if (niTop.getChildCount() > 0) {
			idPattern = "android:id/title";
			matchText = getStringRes(this, ae, "storage_detail_cached");
		}
		if (matchText != null) {
			waitForNodeRefresh(niTop, 500, false);
			return true;
		}
		LogFileManager.isLogEnabled(this, "acs: failed to get string res for R.string.storage_detail_cached");
		return false;
	}

	/**
	 * @return true if the move was aborted
	 */
	public final boolean handleMoveApp(final boolean toInternal) {
		// Runs one step of the move flow: 1 the Storage item, 2 the Change button, 3 the internal
		// or SD option, 4 the Move button with two alternatives, 5 waiting for the progress view,
		// 6 a recheck, and 7 or later verifying where the app now lives. Returns true on abort,
		// which makes handleEvent end the task as failed.
		final VolumeInfo vol = StorageUtils2.getWritableVolume();
		final Boolean canMove;
		if (vol != null && vol.getPath() != null) {
			canMove = Boolean.TRUE;
		} else {
			canMove = StorageUtils2.isMoveAppsAllowed();
		}
		boolean abort = false;
		// Without a writable volume or permission to move apps, the step aborts without saving an
		// error.
		if (canMove == null || !canMove.booleanValue()) {
			LogFileManager.isLogEnabled(this, "acs: call _Handle_CMD_ADOPTABLE_MOVE_APP() illegally");
			return true;
		}
		final int curStep = step;
		if (curStep == 1) {
			if (initStorageItem()) {
				matchExact = true;
				matchClickable = true;
				matchParent = false;
				useSecondFinder = false;
				final ViewFinder finder = ViewFinder.create(this, niTop, itemIndex, idPattern, matchText,
						targetClassName, true, true, false);
				final AccessibilityNodeInfo ni = finder.findParentByClass();
				// At steps 1 and 2 a missing item posts a fallback scroll event instead of
				// aborting.
				if (ni == null) {
					postFallbackEvent(ae);
				} else if (!clickNode(finder, ni)) {
					saveError(this, "Failed to click [Storage] item");
					abort = true;
				}
			} else {
				saveError(this, "Failed to init [Storage]");
				abort = true;
			}
		} else if (curStep == 2) {
			if (initChangeButton()) {
				matchExact = true;
				matchClickable = true;
				matchParent = false;
				useSecondFinder = true;
				final ViewFinder finder = ViewFinder.create(this, niTop, itemIndex, idPattern,
						matchText, targetClassName, true, true, false);
				final AccessibilityNodeInfo ni = finder.findClickable();
				if (ni == null) {
					postFallbackEvent(ae);
				} else if (!clickNode(finder, ni)) {
					saveError(this, "Failed to click [Change] button at step 2");
					abort = true;
				}
			} else {
				saveError(this, "Failed to init [Change] at step 2");
				abort = true;
			}
		} else if (curStep == 3) {
			if (initMoveOptions(toInternal)) {
				matchExact = true;
				matchClickable = true;
				matchParent = true;
				useSecondFinder = true;
				final ViewFinder finder = ViewFinder.create(this, niTop, itemIndex, idPattern,
						matchText, targetClassName, true, true, true);
				final AccessibilityNodeInfo ni = finder.findClickable();
				if (ni != null) {
					if (!clickNode(finder, ni)) {
						saveError(this, "Failed to click internal/SD option");
						abort = true;
					}
				} else {
					saveError(this, "Failed to find internal/SD option");
					abort = true;
				}
			} else {
				saveError(this, "Failed to init internal/SD option");
				abort = true;
			}
		} else if (curStep == 4) {
			if (initMoveButton1()) {
				matchExact = true;
				matchClickable = true;
				matchParent = false;
				useSecondFinder = true;
				final ViewFinder finder = ViewFinder.create(this, niTop, itemIndex, idPattern,
						matchText, targetClassName, true, true, false);
				final AccessibilityNodeInfo ni = finder.findClickable();
				if (ni != null) {
					if (!clickNode(finder, ni)) {
						saveError(this, "Failed to click [Move] button1");
						abort = true;
					}
				} else {
					boolean clickFailed;
					boolean btn2Found;
					boolean btn2Inited;
					// Second alternative, Android 13 and later: a fixed focus-layout id.
					if (DeviceChecks.isAndroid13OrLater() && initNodeFinder(1000, "InitForMoveBtn2_V23")) {
						itemIndex = -1;
						idPattern = null;
						matchText = null;
						targetClassName = null;
						if (niTop.getChildCount() > 0) {
							idPattern = "com.android.settings:id/swg_linearlayout_focus";
						}
						if (idPattern != null) {
							waitForNodeRefresh(niTop, 500, false);
							matchExact = true;
							matchClickable = true;
							matchParent = false;
							useSecondFinder = true;
							final ViewFinder finder2 = ViewFinder.create(this, niTop, itemIndex, idPattern,
									matchText, targetClassName, true, true, false);
							final AccessibilityNodeInfo ni2 = finder2.findClickable();
							if (ni2 != null) {
								if (clickNode(finder2, ni2)) {
									clickFailed = false;
									btn2Found = true;
									btn2Inited = true;
								} else {
									saveError(this, "Failed to click [Move] button2");
									btn2Found = true;
									btn2Inited = true;
									clickFailed = true;
								}
							} else {
								btn2Found = false;
								clickFailed = false;
								btn2Inited = true;
							}
						} else {
							btn2Found = false;
							btn2Inited = false;
							clickFailed = false;
						}
					} else {
						btn2Found = false;
						btn2Inited = false;
						clickFailed = false;
					}
					boolean btn3Inited;
					boolean btn3Found = false;
					// Third alternative, Android 10 and later, tried only when the second found
					// nothing: the move_app label, or any Button when that label cannot be loaded.
					if (!btn2Found && DeviceChecks.isAndroid10OrLater() && initNodeFinder(1000, "InitForMoveBtn3_V23")) {
						itemIndex = -1;
						idPattern = null;
						matchText = null;
						targetClassName = null;
						if (niTop.getChildCount() > 0 && (matchText = getStringRes(this, ae, "move_app")) == null) {
							targetClassName = Button.class.getName();
							LogFileManager.isLogEnabled(this, "acs: cannot get text of R.string.move_app, change to use " + targetClassName);
						}
						if (matchText != null || targetClassName != null) {
							waitForNodeRefresh(niTop, 500, false);
							matchExact = true;
							matchClickable = true;
							matchParent = false;
							useSecondFinder = true;
							final ViewFinder finder3 = ViewFinder.create(this, niTop, itemIndex, idPattern,
									matchText, targetClassName, true, true, false);
							final AccessibilityNodeInfo ni3 = finder3.findClickable();
							if (ni3 != null) {
								if (clickNode(finder3, ni3)) {
									btn3Inited = true;
									btn3Found = true;
								} else {
									saveError(this, "Failed to click [Move] button3");
									btn3Inited = true;
									btn3Found = true;
									clickFailed = true;
								}
							} else {
								btn3Inited = true;
							}
						} else {
							btn3Inited = false;
						}
					} else {
						btn3Inited = false;
					}
					// If either alternative was found, the outcome depends only on whether its
					// click failed. If neither was found, both errors are saved; since only one
					// error is stored, the button3 message is the one kept.
					if (btn2Found || btn3Found) {
						abort = clickFailed;
					} else {
						if (!btn2Inited) {
							saveError(this, "Failed to init [Move] button2");
						} else {
							saveError(this, "Failed to find [Move] button2");
						}
						if (!btn3Inited) {
							saveError(this, "Failed to init [Move] button3");
						} else {
							saveError(this, "Failed to find [Move] button3");
						}
						abort = true;
					}
				}
			} else {
				saveError(this, "Failed to init [Move] button1");
				abort = true;
			}
		} else if (curStep == 5) {
			// With superFast the progress screen is not waited for: step goes from 5 to 2 and the
			// task finishes at once.
			if (superFast) {
				step = curStep - 3;
				onClickDone(null);
				return false;
			}
			if (initNodeFinder(1000, "InitForMoveAppProgress_V23")) {
				itemIndex = -1;
				idPattern = null;
				matchText = null;
				targetClassName = null;
				if (niTop.getChildCount() > 0) {
					idPattern = "com.android.settings:id/storage_wizard_progress";
				}
				if (idPattern != null) {
					waitForNodeRefresh(niTop, 500, false);
					matchExact = true;
					matchClickable = false;
					matchParent = false;
					useSecondFinder = true;
					// The progress view is gone, so the move counts as finished: step 5 becomes 2
					// before onClickDone.
					if (ViewFinder.create(this, niTop, itemIndex, idPattern, matchText, targetClassName,
							true, false, false).findClickable() == null) {
						// The step rewinds from 5 to 2 before finishing, as the superFast path
						// above does.
						step -= 3;
						onClickDone(null);
						return false;
					}
					// progress still displayed, keep waiting
					reportProgress(30000);
					// The move is still running: the progress text shows 30 s, and step goes back
					// by one so the next window change repeats step 5.
					step--;
				} else {
					saveError(this, "Failed to init [storage_wizard_progress]");
					abort = true;
				}
			} else {
				saveError(this, "Failed to init [storage_wizard_progress]");
				abort = true;
			}
		} else if (curStep == 6) {
			// On API 25 and later, step 6 only refreshes niTop and posts a window-changed event so
			// that step 7 checks the result. Earlier releases look for the Change button again and
			// finish with step 6 minus 4, which is 2.
			if (Build.VERSION.SDK_INT > 24) {
				initNodeFinder(0, "_Handle_CMD_ADOPTABLE_MOVE_APP: step " + step);
				postWindowChanged(ae, true);
			} else if (initChangeButton()) {
				matchExact = true;
				matchClickable = true;
				matchParent = false;
				useSecondFinder = true;
				final AccessibilityNodeInfo ni = ViewFinder.create(this, niTop, itemIndex, idPattern,
						matchText, targetClassName, true, true, false).findClickable();
				if (ni != null) {
					step -= 4;
					onClickDone(ni);
				} else {
					saveError(this, "Failed to find [Change] button at step 6");
					abort = true;
				}
			} else {
				saveError(this, "Failed to init [Change] at step 6");
				abort = true;
			}
		} else {
			initNodeFinder(0, "_Handle_CMD_ADOPTABLE_MOVE_APP: step " + step);
			// At step 7 on one brand below API 28 the task finishes with step set to 1; on other
			// devices, step 7 and later check the result.
			if (step == 7 && "blu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 28) {
				step = 1;
				onClickDone(null);
			} else {
				final String pkg = getTargetPackage(this);
				if (Build.VERSION.SDK_INT <= 24) {
					saveError(this, "Failed to move " + pkg + ", unknown error");
					abort = true;
				} else if (toInternal == !AppEnvironment.isOnExternalStorage(this, pkg)) {
					step = 0;
					onClickDone(null);
				} else {
					saveError(this, "Failed to move " + pkg
							+ ", may be the 'Not enough storage space' error. Read FAQ #22 for details.");
					abort = true;
				}
			}
		}
		// A failed step rewinds so that a retry starts from the Change button screen: 4-2, 5-3,
		// 6-4 and 7-5 all give 2.
		if (abort) {
			final int failedStep = step;
			if (failedStep == 4) {
				step = failedStep - 2;
			} else if (failedStep == 5) {
				step = failedStep - 3;
			} else if (failedStep == 6) {
				step = failedStep - 4;
			} else if (failedStep == 7) {
				step = failedStep - 5;
			}
		}
		return abort;
	}

	/**
	 * Clears the search state but leaves step, the match booleans, useSecondFinder and
	 * ignoreEvents, which each step sets again itself.
	 */
	public final void resetState() {
		if (niTop != null) {
			niTop = null;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		scrollCount = 0;
		command = CMD_NONE;
	}

	/**
	 * Finds the Internal storage entry. titleOnly restricts the match to views with the title id,
	 * while the move flow passes false and matches by text alone. On one brand, unless the device
	 * has the Go edition or Android One feature, that brand's own internal-storage label replaces
	 * the standard one when it can be loaded.
	 */
	public final boolean initInternalStorageItem(final boolean titleOnly) {
		if (!initNodeFinder(1000, "InitForInternalStorageItem_V23")) {
			return false;
		}
		itemIndex = -1;
		final String noPattern = null;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		if (niTop.getChildCount() > 0) {
			idPattern = titleOnly ? "android:id/title" : noPattern;
			matchText = getStringRes(this, ae, "storage_internal");
			if (titleOnly && "htc".equalsIgnoreCase(Build.MANUFACTURER) && !DeviceChecks.hasGoEdition(this)
					&& !DeviceChecks.hasAndroidOneFeature(this)) {
				final String htcText = getStringRes(this, ae, "htc_internal_sd_card_category_title");
				if (htcText != null) {
					matchText = htcText;
				}
			}
		}
		if (matchText != null) {
			// The result of the wait is not checked here; the wait gives the screen time to settle
			// before the find.
			waitForNodeRefresh(niTop, 1000, false);
			return true;
		}
		LogFileManager.isLogEnabled(this, "acs: failed to get string res for R.string.storage_internal");
		return false;
	}

	/**
	 * Walks the window list from the end and stops at the first active application window. If that
	 * window is in picture-in-picture mode, it takes instead the last application window in the
	 * list that is not. Either root is returned only when isTargetPackage accepts its package;
	 * otherwise the result is null, and no further windows are examined.
	 */
	public final AccessibilityNodeInfo findRootOfActiveWindow(final List<AccessibilityWindowInfo> list) {
		final ListIterator<AccessibilityWindowInfo> iterator = list.listIterator(list.size());
		while (iterator.hasPrevious()) {
			final AccessibilityWindowInfo info = iterator.previous();
			if (info == null || !info.isActive() || info.getType() != AccessibilityWindowInfo.TYPE_APPLICATION) {
				continue;
			}
			if (DeviceChecks.isOreoOrLater() && AndroidApi.isInPictureInPicture(info)) {
				// the active window is in PiP mode, use the topmost non-PiP application window
				final ListIterator<AccessibilityWindowInfo> iterator2 = list.listIterator(list.size());
				AccessibilityWindowInfo other;
				do {
					if (!iterator2.hasPrevious()) {
						return null;
					}
					other = iterator2.previous();
				} while (other == null || other.getType() != AccessibilityWindowInfo.TYPE_APPLICATION
						|| DeviceChecks.isOreoOrLater() && AndroidApi.isInPictureInPicture(other));
				AccessibilityNodeInfo root;
				try {
					root = other.getRoot();
				} catch (final Exception e) {
					BaseApplication.reportError("_GetRootNodeOfWindow", e);
					root = null;
				}
				if (root != null && isTargetPackage(root.getPackageName().toString())) {
					return root;
				}
				return null;
			}
			AccessibilityNodeInfo root;
			try {
				root = info.getRoot();
			} catch (final Exception e) {
				BaseApplication.reportError("_GetRootNodeOfWindow", e);
				root = null;
			}
			if (root != null && isTargetPackage(root.getPackageName().toString())) {
				return root;
			}
			break;
		}
		return null;
	}

	/**
	 * Gets a refreshed root of the active settings window, after an initial wait unless
	 * waitIfNeeded skips it. With no event, or with the app flag off, it returns null at once. A
	 * missing root is tried up to 30 times and a failed refresh up to 2 times, with timeout ms of
	 * sleep between tries. With timeout 0, as performBackIfNeeded passes, the tries run back to
	 * back.
	 */
	public final AccessibilityNodeInfo findTopNode(final int timeout, final String who) {
		waitIfNeeded(timeout, true);
		final Object[] holder = new Object[1];
		int loopCount = 0;
		int maxLoop;
		do {
			loopCount++;
			int result;
			test: {
				if (ae == null) {
					LogFileManager.isLogEnabled(this, "acs: " + who + ": event is null!");
					holder[0] = null;
					result = 0;
				} else if (isServiceEnabled(this)) {
					final AccessibilityNodeInfo niTopNodeInfo = getRootNode();
					if (niTopNodeInfo == null) {
						LogFileManager.isLogEnabled(this, "acs: " + who + ": root node of active wnd is null!");
						dumpWindows();
						holder[0] = null;
						result = -2;
					} else {
						refresh: {
							try {
								if (!niTopNodeInfo.refresh()) {
									break refresh;
								}
							} catch (final Exception e) {
								break refresh;
							}
							holder[0] = niTopNodeInfo;
							result = 1;
							break test;
						}
						holder[0] = null;
						result = -1;
					}
				} else {
					LogFileManager.isLogEnabled(this, "acs: " + who + ": _IsEnabled() is false!");
					holder[0] = null;
					result = 0;
				}
			}
			if (result == 1) {
				return (AccessibilityNodeInfo) holder[0];
			}
			if (result == -1) {
				maxLoop = 2;
			} else {
				if (result != -2) {
					return null;
				}
				maxLoop = 30;
			}
			sleepMs(timeout);
		} while (loopCount < maxLoop);
		return null;
	}

	/**
	 * Drops queued event, fallback and window-changed messages. It is called whenever a new screen
	 * or a click starts, so old retries cannot act on it.
	 */
	public final void clearPendingEvents() {
		if (workHandler != null) {
			removePendingMessage(MSG_ACCESSIBILITY_EVENT);
			removePendingMessage(MSG_FALLBACK_EVENT);
			removePendingMessage(MSG_WINDOW_CHANGED_EVENT);
		}
	}

	/**
	 * Every real sleep also sends a progress broadcast showing its length; values of zero or less
	 * do nothing. An interrupt only ends the sleep early.
	 */
	public final void sleepMs(final int timeout) {
		if (timeout > 0) {
			reportProgress(timeout);
			if (timeout > 0) {
				Looper.myLooper();
				Looper.getMainLooper();
				final long ms = timeout;
				try {
					Thread.sleep(ms);
				} catch (final InterruptedException ex) {
				}
			}
		}
	}

	/**
	 * Decides the isMiui flag from a secure setting read here. If the setting is present and 0,
	 * the flag is false; if present and non-zero, it is true; if missing, it is true only when
	 * DeviceChecks.getMiuiVersionCode() is 12 or more. The flag picks settingsPkg, and then the
	 * worker HandlerThread used by WorkHandler is started.
	 */
	public final void initService() {
		super.onCreate();
		// check whether MIUI optimization is active
		boolean miuiEnhanced = false;
		check: {
			if (DeviceChecks.isMiui()) {
				int miuiOpt;
				if (DeviceChecks.isMiui()) {
					miuiOpt = Integer.MIN_VALUE;
					try {
						miuiOpt = Settings.Secure.getInt(getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
					} catch (final Exception e) {
					}
				} else {
					miuiOpt = 0;
				}
				if (miuiOpt == Integer.MIN_VALUE || miuiOpt == 0) {
					if (DeviceChecks.isMiui()) {
						try {
							if (Settings.Secure.getInt(getContentResolver(), "miui_optimization", Integer.MIN_VALUE)
									!= Integer.MIN_VALUE) {
								break check;
							}
						} catch (final Exception e) {
						}
						if (DeviceChecks.getMiuiVersionCode() >= 12) {
							miuiEnhanced = true;
						}
					}
				} else {
					miuiEnhanced = true;
				}
			}
		}
		isMiui = miuiEnhanced;
		settingsPkg = miuiEnhanced ? "com.miui.securitycenter" : "com.android.settings";
		LogFileManager.isLogEnabled(this, "acs srvc: created, setting wnd is " + settingsPkg);
		final HandlerThread ht = new HandlerThread("AutoAccessSrvc");
		ht.start();
		workHandler = new WorkHandler(ht.getLooper());
	}

	/**
	 * Up to 10 more tries, 500 ms apart, stopping early if the app flag turns off, so a missing
	 * root can cost about five seconds.
	 */
	public final AccessibilityNodeInfo getRootNode() {
		AccessibilityNodeInfo root = findActiveRoot();
		if (root == null) {
			for (int i = 1; i <= 10 && isServiceEnabled(this); i++) {
				sleepMs(500);
				root = findActiveRoot();
				if (root != null) {
					return root;
				}
			}
			return null;
		}
		return root;
	}

	/**
	 * superFast skips every wait; minWait skips only the waits whose hint is false.
	 */
	public final void waitIfNeeded(final int timeout, final boolean hint) {
		if (superFast) {
			return;
		}
		if (!hint && minWait) {
			return;
		}
		sleepMs(timeout);
	}

	/**
	 * Replaces any queued fallback. It runs as a scroll event after one, two or five seconds, as
	 * postEvent chooses.
	 */
	public final void postFallbackEvent(final AccessibilityEvent event) {
		removePendingMessage(MSG_FALLBACK_EVENT);
		postEvent(event, MSG_FALLBACK_EVENT, true);
	}

	/**
	 * On Android 14 and later the ok button is matched by its label on any id; on earlier releases
	 * it is matched by a regex for any button1 id. Returns true once idPattern is set, even if the
	 * label could not be loaded.
	 */
	public final boolean initAlertOkButton() {
		if (!initNodeFinder(1000, "InitForAlertDialogOkBtn_V18")) {
			return false;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		if (niTop.getChildCount() > 0) {
			if (DeviceChecks.isAndroid14OrLater()) {
				idPattern = "_any_";
				matchText = getStringRes(this, ae, "ok");
			} else {
				idPattern = ".*:id/button1";
			}
		}
		if (idPattern != null) {
			waitForNodeRefresh(niTop, 1000, false);
			return true;
		}
		return false;
	}

	/**
	 * Stores the root in niTop even when the root has no children, but reports success only when
	 * it has some.
	 */
	public final boolean initNodeFinder(final int timeout, final String who) {
		final AccessibilityNodeInfo top = findTopNode(timeout, who);
		if (top != null) {
			niTop = top;
			if (top.getChildCount() > 0) {
				return true;
			}
			LogFileManager.isLogEnabled(this, "acs: " + who + ": no children of top window");
			return false;
		}
		LogFileManager.isLogEnabled(this, "acs: " + who + ": failed to get the top node!");
		return false;
	}

	public final void removePendingMessage(final int what) {
		final Handler handler = workHandler;
		if (handler == null) {
			return;
		}
		handler.removeMessages(what);
	}

	/**
	 * The Change button is matched by an id containing "button" plus the change label. On one
	 * brand, a different label is tried when the first one is missing.
	 */
	public final boolean initChangeButton() {
		if (!initNodeFinder(1000, "InitForChangeBtn_V23")) {
			return false;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		if (niTop.getChildCount() > 0) {
			idPattern = "com\\.android\\.settings:id/.*button.*";
			if ((matchText = getStringRes(this, ae, "change")) == null && "lge".equalsIgnoreCase(Build.MANUFACTURER)) {
				idPattern = "com\\.android\\.settings:id/.*button.*";
				matchText = getStringRes(this, ae, "sp_btn_font_change_SHORT");
			}
		}
		if (idPattern != null && matchText != null) {
			waitForNodeRefresh(niTop, 500, false);
			return true;
		}
		LogFileManager.isLogEnabled(this, "acs: failed to get string res for R.string.change");
		return false;
	}

	/**
	 * Sets up the find for the app's Storage entry. On Android 14 and later any id with item index
	 * 0 is used. The label may come from up to three string resources chosen by release and brand.
	 * The set removes duplicates; a single label is used as it is, and several become a quoted
	 * alternation in the set's iteration order.
	 */
	public final boolean initStorageItem() {
		if (!initNodeFinder(1000, "InitForStorageItem_V23")) {
			return false;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		final int childCount = niTop.getChildCount();
		String strRefWanted = "storage_settings";
		if (childCount > 0) {
			if (DeviceChecks.isAndroid14OrLater()) {
				idPattern = "_any_";
				itemIndex = 0;
			} else if (isMiui) {
				idPattern = "com.miui.securitycenter:id/am_title";
			} else {
				idPattern = "android:id/title";
			}
			final boolean isAndroid10 = DeviceChecks.isAndroid10OrLater();
			String strRefWanted2 = "storage_use";
			String strRefWanted3;
			// Example: on Android 10 or later on a device with no special case, the labels are
			// storage_settings_for_app and storage_settings. Before Android 10 without the brand
			// case both names are storage_settings, so only one label is used.
			if (isAndroid10) {
				if (isMiui) {
					strRefWanted = "app_manager_details_storage_title";
					strRefWanted3 = null;
					strRefWanted2 = strRefWanted;
					strRefWanted = "storage_settings_for_app";
				} else if (DeviceChecks.isVivo() || DeviceChecks.isOnePlus()) {
					strRefWanted3 = null;
					strRefWanted = "storage_settings_for_app";
				} else {
					final String manufacturer = Build.MANUFACTURER;
					if ("nubia".equalsIgnoreCase(manufacturer)) {
						strRefWanted = "permgrouplab_storage";
						strRefWanted3 = null;
						strRefWanted2 = strRefWanted;
						strRefWanted = "storage_settings_for_app";
					} else if (DeviceChecks.isSamsung()) {
						strRefWanted2 = "internal_storage";
						strRefWanted3 = "storage_settings";
						strRefWanted = "storage_settings_for_app";
					} else if ("lenovo".equalsIgnoreCase(manufacturer)) {
						strRefWanted3 = null;
						strRefWanted = "storage_settings_for_app";
						strRefWanted2 = strRefWanted;
					} else {
						strRefWanted3 = null;
						strRefWanted2 = strRefWanted;
						strRefWanted = "storage_settings_for_app";
					}
				}
			} else if (DeviceChecks.isVivo() || DeviceChecks.isOnePlus()) {
				strRefWanted3 = null;
			} else {
				strRefWanted3 = null;
				strRefWanted2 = strRefWanted;
			}
			final String res1 = getStringRes(this, ae, strRefWanted);
			final String res2 = getStringRes(this, ae, strRefWanted2);
			final String res3;
			if (strRefWanted3 != null) {
				res3 = getStringRes(this, ae, strRefWanted3);
			} else {
				res3 = null;
			}
			final Set set = new MutableScatterSet<>().asMutableSet();
			if (res1 != null) {
				set.add(res1);
			}
			if (res2 != null) {
				set.add(res2);
			}
			if (res3 != null) {
				set.add(res3);
			}
			final String[] empty = new String[0];
			final String[] resArray = (String[]) ((ScatterSet.SetWrapper) set).toArray(empty);
			if (resArray.length == 0) {
				matchText = null;
			} else if (resArray.length == 1) {
				matchText = resArray[0];
			} else {
				final StringBuilder matchStr = new StringBuilder("(");
				for (int i = 0; i < resArray.length; i++) {
					if (i >= 1) {
						matchStr.append('|');
					}
					matchStr.append(Pattern.quote(resArray[i]));
				}
				matchText = matchStr.append(')').toString();
			}
			// This value only feeds the failure log message below.
			strRefWanted = strRefWanted2;
		}
		if (matchText != null) {
			waitForNodeRefresh(niTop, 500, false);
			return true;
		}
		LogFileManager.isLogEnabled(this, "acs: failed to get string res for R.string." + strRefWanted);
		return false;
	}

	/**
	 * @return false if the node could not be refreshed
	 */
	public final boolean waitForNodeRefresh(final AccessibilityNodeInfo niSrc,
			final int timeout, final boolean shouldSleep) {
		// Up to two rounds of: wait timeout ms, refresh, then wait 1000 ms more. With shouldSleep
		// the waits always happen, so a node that never refreshes with timeout 500 costs 500 +
		// 1000 + 500 + 1000 = 3000 ms. Without it, waitIfNeeded may skip the waits.
		for (int i = 0; i < 2; i++) {
			if (shouldSleep) {
				sleepMs(timeout);
			} else {
				waitIfNeeded(timeout, false);
			}
			try {
				if (niSrc.refresh()) {
					return true;
				}
			} catch (final Exception e) {
			}
			if (shouldSleep) {
				sleepMs(1000);
			} else {
				waitIfNeeded(1000, false);
			}
		}
		return false;
	}

	/**
	 * Clicks a node with retries and always queues the next step. A disabled node is polled first;
	 * if it stays disabled an error is saved but the click is still tried. After a failed try, the
	 * node is either found again in a fresh root through finder or refreshed. Success posts a
	 * window-changed event with the five-second delay, or one second with superFast. When every
	 * try fails, the click is assumed done, a two-second event is posted, and true is still
	 * returned.
	 */
	public final boolean performClick(final ViewFinder finder, final AccessibilityNodeInfo ni,
			final boolean intermediateView, final String strAction, final String strSuccess) {
		AccessibilityNodeInfo target = ni;
		clearPendingEvents();
		final boolean enabled = ni.isEnabled();
		boolean result = true;
		waitEnabled: {
			if (!enabled) {
				LogFileManager.isLogEnabled(this, "acs: " + strAction + " is disabled! intermediate_view=" + intermediateView);
				// Polling is skipped on the main thread, because polling sleeps.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					break waitEnabled;
				}
				if (intermediateView || !DeviceChecks.isAndroid10OrLater()) {
					// One specific target package gets 30 polling rounds instead of 15. Each round
					// can take about three seconds.
					final int maxWait = "com.faceb@@k.k@tana".equals(getTargetPackage(this)) ? 30 : 15;
					for (int i = 0; i < maxWait && waitForNodeRefresh(ni, 2000, true); i++) {
						if (ni.isEnabled()) {
							break waitEnabled;
						}
						progressCount++;
					}
				} else if (waitForNodeRefresh(ni, 500, true)) {
					if (ni.isEnabled()) {
						break waitEnabled;
					}
					progressCount++;
				}
			}
			if (!ni.isEnabled()) {
				LogFileManager.isLogEnabled(this, "acs: wait for few seconds, " + strAction + " is still disabled! intermediate_view="
						+ intermediateView);
				saveError(this, strAction + " is disabled");
			}
		}
		// Retry budget: with superFast, 1 try without a finder and 3 with one; otherwise 2 and 10.
		final int maxCount = superFast ? ((finder == null) ? 1 : 3) : ((finder == null) ? 2 : 10);
		int tries = 0;
		boolean bOkay = false;
		while (tries < maxCount) {
			if (intermediateView) {
				bOkay = target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			} else {
				bOkay = target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			}
			if (bOkay) {
				ignoreEvents = false;
				if (strSuccess != null) {
					LogFileManager.isLogEnabled(this, "acs: " + strSuccess);
				} else {
					LogFileManager.isLogEnabled(this, "acs: click [" + strAction + "] okay");
				}
				LogFileManager.isLogEnabled(this, "acs:  => " + describeNodeDetail(target));
				break;
			}
			tries++;
			LogFileManager.isLogEnabled(this, "acs: click [" + strAction + "] error, try " + tries);
			LogFileManager.isLogEnabled(this, "acs:  => " + describeNodeDetail(target));
			if (finder != null) {
				// re-find the node in a freshly fetched top node
				final int stage = finder.stage;
				AccessibilityNodeInfo niNew;
				// finder.stage records which search found the node: 1 for findParentByClass and 2
				// for findClickable. It is set to 0 before that search is repeated in the fresh
				// root.
				if (stage == 1) {
					finder.stage = 0;
					final AccessibilityNodeInfo niTopNew = finder.service.findTopNode(2000, "ReFind");
					if (niTopNew == null) {
						niNew = null;
					} else {
						finder.root = niTopNew;
						niNew = finder.findParentByClass();
					}
				} else if (stage == 2) {
					finder.stage = 0;
					final AccessibilityNodeInfo niTopNew = finder.service.findTopNode(2000, "ReFind");
					if (niTopNew != null) {
						finder.root = niTopNew;
						niNew = finder.findClickable();
					} else {
						niNew = null;
					}
				} else {
					niNew = null;
				}
				LogFileManager.isLogEnabled(finder.service, " => re-find node " + ((niNew == null) ? "fail" : "success"));
				if (niNew != null) {
					finder.service.niTop = finder.root;
					target = niNew;
				}
				continue;
			}
			// Without a finder, the same node is refreshed and clicked again; a node that cannot
			// be refreshed ends the loop.
			if (!waitForNodeRefresh(target, 500, true)) {
				break;
			}
		}
		if (!bOkay) {
			ignoreEvents = false;
			LogFileManager.isLogEnabled(this, "acs:  => we now assume click is okay");
			postWindowChanged(ae, true);
		} else {
			postWindowChanged(ae, false);
			result = bOkay;
		}
		return result;
	}

	/**
	 * Once a step has been reached, presses Back up to ten times, stopping as soon as this app's
	 * own window is the active root, and then zeroes step. Because the own package is accepted as
	 * a root only while step is above 1, all ten presses run when step is 1. Afterwards a pending
	 * finish is broadcast with the stored success state.
	 */
	public final void performBackIfNeeded() {
		if (step > 0) {
			final String pkg = getPackageName();
			for (int i = 0; i < 10; i++) {
				final AccessibilityNodeInfo top = findTopNode(0, "_PerformBackIfNeeded_loop " + i);
				if (top != null && pkg.equals(top.getPackageName().toString())) {
					break;
				}
				if (!performGlobalAction(GLOBAL_ACTION_BACK)) {
					LogFileManager.isLogEnabled(this, "acs: failed to perform BACK action! left " + step);
				}
				waitIfNeeded(2000, true);
			}
			step = 0;
		}
		if (step == 0 && finishPending) {
			finishPending = false;
			sendFinishedBroadcast(this, isFinishedSuccess(this));
		}
	}

	public final String getStringRes(final Context ctx, final AccessibilityEvent event, final String strConst) {
		// Looks up a string resource by name. It starts from the resources of the event's
		// activity, or of its package, or the fallback when those fail. If the text is still empty
		// it tries settingsPkg, then com.android.settings, then the fallback, stopping at the
		// first non-empty text. If switching to settingsPkg or com.android.settings fails, it
		// returns null at once, and an empty result is also returned as null.
		final CharSequence evtPkg = event.getPackageName();
		final CharSequence evtClazz = event.getClassName();
		final boolean empty = TextUtils.isEmpty(evtPkg);
		final String none = null;
		if (empty) {
			LogFileManager.isLogEnabled(ctx, "acs: pkg name is null when get string res for " + strConst);
			return null;
		}
		final ResourceFinder resHolder = new ResourceFinder();
		if (!TextUtils.isEmpty(evtClazz)) {
			final String pkg = evtPkg.toString();
			final String clazz = evtClazz.toString();
			try {
				resHolder.packageName = pkg;
				resHolder.className = clazz;
				final ComponentName cn = new ComponentName(pkg, clazz);
				resHolder.resources = ctx.getPackageManager().getResourcesForActivity(cn);
			} catch (final Throwable t1) {
				if (!resHolder.tryPackage(ctx, evtPkg.toString()) && !resHolder.tryFallback()) {
					return null;
				}
			}
		} else if (!resHolder.tryPackage(ctx, evtPkg.toString()) && !resHolder.tryFallback()) {
			return null;
		}
		String text = resHolder.findString(strConst);
		if (TextUtils.isEmpty(text) && !settingsPkg.equals(evtPkg.toString())) {
			if (!resHolder.tryPackage(ctx, settingsPkg)) {
				return null;
			}
			text = resHolder.findString(strConst);
		}
		if (TextUtils.isEmpty(text) && !settingsPkg.equals("com.android.settings")
				&& !"com.android.settings".equals(evtPkg.toString())) {
			if (!resHolder.tryPackage(ctx, "com.android.settings")) {
				return null;
			}
			text = resHolder.findString(strConst);
		}
		if (TextUtils.isEmpty(text) && resHolder.tryFallback()) {
			text = resHolder.findString(strConst);
		}
		if (TextUtils.isEmpty(text)) {
			LogFileManager.isLogEnabled(ctx, "acs: " + resHolder.packageName + "/" + resHolder.className +
					" R.string." + strConst + " resource not found, " + evtPkg + "/" + evtClazz);
		}
		return (text == null || text.length() != 0) ? text : none;
	}

	/**
	 * For internal storage the option is found by text alone. For the SD card it uses the card's
	 * name from StorageUtils2, or the storage_sd_card label when no name is known.
	 */
	public final boolean initMoveOptions(final boolean toInternal) {
		if (toInternal) {
			return initInternalStorageItem(false);
		}
		if (!initNodeFinder(1000, "InitForMoveAppOptions_V23")) {
			return false;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		if (niTop.getChildCount() > 0 && (matchText = StorageUtils2.getSdCardName(this, true)) == null) {
			matchText = getStringRes(this, ae, "storage_sd_card");
		}
		if (matchText != null) {
			waitForNodeRefresh(niTop, 500, false);
			return true;
		}
		LogFileManager.isLogEnabled(this, "acs: failed to get SD card name or string res for R.string.storage_sd_card");
		return false;
	}

	/**
	 * Logs each window's package, active flag, type, child count and picture-in-picture state, or
	 * the window itself when it has no root node.
	 */
	public final void dumpWindows() {
		final List<AccessibilityWindowInfo> wndList = getWindows();
		if (wndList == null) {
			LogFileManager.isLogEnabled(this, "acs: getWindows returns null!");
		} else {
			int i = 0;
			for (final AccessibilityWindowInfo wi : wndList) {
				AccessibilityNodeInfo root;
				try {
					root = wi.getRoot();
				} catch (final Exception e) {
					BaseApplication.reportError("_GetRootNodeOfWindow", e);
					root = null;
				}
				final boolean bActive = wi.isActive();
				final int type = wi.getType();
				final boolean bPip;
				if (DeviceChecks.isOreoOrLater()) {
					bPip = AndroidApi.isInPictureInPicture(wi);
				} else {
					bPip = false;
				}
				if (root != null) {
					final int childCount = root.getChildCount();
					LogFileManager.isLogEnabled(this, FirebaseComponents.builderWithInt("acs: wnd #", i, " pkg=")
							.append((Object) root.getPackageName()).append(", active=").append(bActive)
							.append(", type=").append(sWndTypeName(type)).append(", child=").append(childCount)
							.append(", pip=").append(bPip).toString());
				} else {
					LogFileManager.isLogEnabled(this, "acs: wnd #" + i + " no root accessibility node, active=" + bActive
							+ ", type=" + sWndTypeName(type) + ", pip=" + bPip);
					LogFileManager.isLogEnabled(this, "acs: wnd #" + i + "  => " + wi);
				}
				i++;
			}
			for (final AccessibilityWindowInfo wi : wndList) {
			}
		}
	}

	/**
	 * Each call adds one to progressCount and broadcasts the text. Waits of 500 ms or less show
	 * "#n"; longer ones add a word and the rounded seconds, (time + 500) / 1000, so 2000 ms shows
	 * 2 s and 1499 ms shows 1 s. With superFast a lightning mark is appended.
	 */
	public final void reportProgress(final int time) {
		final int count = progressCount + 1;
		progressCount = count;
		if (count > 0) {
			final Intent intent = new Intent(ACTION_PROGRESS);
			intent.setPackage(getPackageName());
			final String text;
			if (time <= 500) {
				text = FirebaseComponents.concatInt("#", count);
			} else {
				text = MiscHelpers.appendIntAndString(FirebaseComponents.builderWithInt("#", count, ", ")
						.append(getString(2131886302).toLowerCase(LocaleHelper.getAppLocale())).append(" "),
						(time + 500) / 1000, "s");
			}
			intent.putExtra("pm", superFast ? FirebaseComponents.concat(text, " (\u26a1)") : text);
			BroadcastUtil.sendBroadcast(this, intent);
		}
	}

	/**
	 * Runs on the thread that delivers events, and only filters and queues them. With the app flag
	 * off, it restores the 1000 ms notification timeout. Click events are ignored. The first event
	 * after changeCommand sets up the run: step 0, turbo and minWait on, and superFast only when
	 * the stored fast-mode flag is set and the command is clear cache, force stop or a move.
	 */
	public final void realOnAccessibilityEvent(final AccessibilityEvent event) {
		final int curCmd = getCommand(this);
		if (!isServiceEnabled(this)) {
			updateServiceInfo(1000L);
			return;
		}
		if (curCmd == CMD_NONE) {
			return;
		}
		if (event == null) {
			return;
		}
		final int eventType = event.getEventType();
		if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
			return;
		}
		if (getState(this) == RS_STARTING) {
			step = 0;
			ignoreEvents = false;
			turbo = true;
			minWait = true;
			final boolean fast;
			if (isSfmEnabled(this) && (curCmd == CMD_CLEAR_CACHE_BTN || curCmd == CMD_FORCE_STOP_APP
					|| curCmd == CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL || curCmd == CMD_ADOPTABLE_MOVE_APP_TO_SD)) {
				fast = true;
			} else {
				fast = false;
			}
			superFast = fast;
			if (fast) {
				turbo = true;
				minWait = true;
			}
			LogFileManager.isLogEnabled(this, "acs: turbo=" + turbo + ", min_wait=" + minWait + ", super_fast=" + superFast
					+ ", sys settings=" + settingsPkg);
			LogFileManager.isLogEnabled(this, "acs: scr rotation=" + DisplayUtil.rotationToString(DisplayUtil.getDisplay(this).getRotation())
					+ ", portrait=" + CoroutineUtils.isPortrait(this));
			// Once the app has been used ten times or more, superFast and minWait are turned off
			// unless the counts from HistoryUtil.getClassesDexCounts add up to 3.
			if (PrefWnd.PrefsFragment.getPrefs(this).getInt("app_use_count", 0) >= 10) {
				final int[] counts = HistoryUtil.getClassesDexCounts(this);
				long total = 0L;
				for (final int c : counts) {
					total += (long) c;
				}
				if (total != 3L) {
					superFast = false;
					minWait = false;
				}
			}
			// Moving to RUNNING here also sets the notification timeout through setRunState.
			setRunState(this, RS_RUNNING);
		}
		// A real event replaces the queued synthetic message of the same kind, so the step does
		// not run twice for one screen.
		if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			removePendingMessage(MSG_WINDOW_CHANGED_EVENT);
		} else if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
			removePendingMessage(MSG_FALLBACK_EVENT);
		}
		// the event is processed on the worker thread
		postEvent(event, MSG_ACCESSIBILITY_EVENT, true);
	}

	/**
	 * Queues a copy of the event, because the worker reads it after this callback returns; below
	 * API 30 the copy comes from AccessibilityEvent.obtain, and WorkHandler recycles it. Fallback
	 * and window-changed messages wait one second with superFast, two with hint and five
	 * otherwise, and that wait is shown as progress. Real events wait 100 ms.
	 */
	public final void postEvent(final AccessibilityEvent event, final int what, final boolean hint) {
		if (workHandler == null) {
			return;
		}
		final AccessibilityEvent eventCopy;
		if (Build.VERSION.SDK_INT < 30) {
			eventCopy = AccessibilityEvent.obtain(event);
		} else {
			eventCopy = ApiCompat2.copyAccessibilityEvent(event);
		}
		int delay = 5000;
		if (what == MSG_FALLBACK_EVENT) {
			final Message msg = workHandler.obtainMessage(what, 0, 0, eventCopy);
			if (superFast) {
				delay = 1000;
			} else if (hint) {
				delay = 2000;
			}
			final Handler handler = workHandler;
			final SafeLazy holder = HasCallbacksHolder.hasCallbacksLookup;
			MessageCompat.isAsynchronous(msg);
			handler.sendMessageDelayed(msg, delay);
			reportProgress(delay);
		} else if (what == MSG_WINDOW_CHANGED_EVENT) {
			final Message msg = workHandler.obtainMessage(what, 0, 0, eventCopy);
			if (superFast) {
				delay = 1000;
			} else if (hint) {
				delay = 2000;
			}
			final Handler handler = workHandler;
			final SafeLazy holder = HasCallbacksHolder.hasCallbacksLookup;
			MessageCompat.isAsynchronous(msg);
			handler.sendMessageDelayed(msg, delay);
			reportProgress(delay);
		} else {
			final Message msg = workHandler.obtainMessage(what, 0, 0, eventCopy);
			final Handler handler = workHandler;
			final SafeLazy holder = HasCallbacksHolder.hasCallbacksLookup;
			MessageCompat.isAsynchronous(msg);
			handler.sendMessageDelayed(msg, 100L);
		}
	}

	/**
	 * Finds the Change storage button by a settings button id and its label. The separate move
	 * flow uses it at steps 1 and 5.
	 */
	public final boolean initChangeStorageButton() {
		if (!initNodeFinder(1000, "_InitForChangeStorageBtn_V23")) {
			return false;
		}
		itemIndex = -1;
		idPattern = null;
		matchText = null;
		targetClassName = null;
		if (niTop.getChildCount() > 0) {
			idPattern = "com\\.android\\.settings:id/.*button.*";
			matchText = getStringRes(this, ae, "change_storage");
		}
		if (idPattern != null && matchText != null) {
			waitForNodeRefresh(niTop, 500, false);
			return true;
		}
		LogFileManager.isLogEnabled(this, "acs: failed to get string res for R.string.change_storage");
		return false;
	}

	/**
	 * Clicks through performClick for every known command, passing the node's class name as the
	 * label. For CMD_NONE or an unknown code it returns false without clicking. resetState runs
	 * afterwards in every case, clearing the match fields so later scroll events do not retry this
	 * find.
	 */
	public final boolean clickNode(final ViewFinder finder, final AccessibilityNodeInfo ni) {
		final String className = ni.getClassName().toString();
		final int cmd = command;
		final boolean clicked;
		if (cmd == CMD_CLEAR_CACHE_BTN) {
			clicked = performClick(finder, ni, true, className, null);
		} else if (cmd == CMD_CLEAR_ALL_CACHE) {
			clicked = performClick(finder, ni, true, className, null);
		} else if (cmd == CMD_FORCE_STOP_APP) {
			clicked = performClick(finder, ni, true, className, null);
		} else if (cmd != CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL && cmd != CMD_ADOPTABLE_MOVE_APP_TO_SD) {
			if (cmd >= CMD_SET_DISPLAY_SIZE_DEFAULT && cmd <= CMD_SET_DISPLAY_SIZE_LARGEST) {
				clicked = performClick(finder, ni, true, className, null);
			} else {
				clicked = false;
			}
		} else {
			clicked = performClick(finder, ni, true, className, null);
		}
		resetState();
		return clicked;
	}

	/**
	 * @param ni may be null
	 */
	public final void onClickDone(final AccessibilityNodeInfo ni) {
		// Finishes a command as successful after its last find. Clear cache, clear all cache,
		// display size and force stop click the given node here; clear all cache and force stop
		// also step back one after the click, and the move commands click nothing. Then the state
		// becomes SUCCESS, the command is cleared and the finish broadcast is marked pending. With
		// turbo it is sent now; otherwise performBackIfNeeded runs or, for the two commands that
		// stepped back, a window-changed event is queued.
		final int cmd = command;
		final boolean performBack;
		if (cmd != CMD_CLEAR_CACHE_BTN) {
			if (cmd == CMD_CLEAR_ALL_CACHE) {
				if (performClick(null, ni, false, "clear all cache", "all cache cleared")) {
					step--;
				}
				performBack = false;
			} else if (cmd != CMD_FORCE_STOP_APP) {
				if (cmd != CMD_ADOPTABLE_MOVE_APP_TO_INTERNAL && cmd != CMD_ADOPTABLE_MOVE_APP_TO_SD
						&& cmd >= CMD_SET_DISPLAY_SIZE_DEFAULT && cmd <= CMD_SET_DISPLAY_SIZE_LARGEST) {
					performClick(null, ni, false, "display size option", "display size changed");
				}
				performBack = true;
			} else {
				if (performClick(null, ni, false, "force stop", "app stopped")) {
					step--;
				}
				performBack = false;
			}
		} else {
			performClick(null, ni, false, "clear cache button", "cache cleared for " + getTargetPackage(this));
			performBack = true;
		}
		final int prevCmd = getCommand(this);
		setRunState(this, RS_FINISHED_SUCCESS);
		clearPendingEvents();
		changeCommand(this, CMD_NONE, isBgBatchTasks(this));
		resetState();
		finishPending = true;
		if (prevCmd != CMD_NONE) {
			if (turbo) {
				sendFinishedBroadcast(this, true);
				step = 0;
			} else if (performBack) {
				performBackIfNeeded();
			} else {
				// The queued event reaches handleEvent with CMD_NONE stored; if the event's
				// package is settingsPkg, that path presses Back unless turbo is on.
				postWindowChanged(ae, true);
			}
		}
	}

	/**
	 * Writes the notification timeout only when it differs from the current one, so repeated state
	 * changes do not call setServiceInfo each time. Returns whether it changed, and false when the
	 * service info is unavailable.
	 */
	public final boolean updateServiceInfo(final long notificationTimeout) {
		final AccessibilityServiceInfo serviceInfo = getServiceInfo();
		boolean changed = false;
		if (serviceInfo == null) {
			LogFileManager.isLogEnabled(this, "acs: faield to get AccessibilityServiceInfo, _UpdateAccessSrvcInfo(" + notificationTimeout + ")");
			return false;
		}
		if (serviceInfo.notificationTimeout != notificationTimeout) {
			serviceInfo.notificationTimeout = notificationTimeout;
			changed = true;
		}
		if (changed) {
			setServiceInfo(serviceInfo);
		}
		return changed;
	}

	/**
	 * settingsPkg always counts as a target. This app's own package counts only from step 2 on.
	 */
	public final boolean isTargetPackage(final String pkg) {
		if (step > 1) {
			return settingsPkg.equals(pkg) || getPackageName().equals(pkg);
		}
		return settingsPkg.equals(pkg);
	}

	/**
	 * Processes the posted accessibility events on the worker thread.
	 */
	public final class WorkHandler extends Handler {
		/**
		 * WorkHandler runs on the HandlerThread started in initService. Each message's event is
		 * stored in ae only while handleEvent runs, and handleEvent is called only when the app
		 * flag is on. Below API 30 the pooled copy is recycled afterwards. Any Throwable is
		 * reported, so the looper keeps running.
		 */
		WorkHandler(final Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(final Message msg) {
			final AutoAccessSrvc srvc = AutoAccessSrvc.this;
			final int what = msg.what;
			if (what == MSG_ACCESSIBILITY_EVENT || what == MSG_FALLBACK_EVENT || what == MSG_WINDOW_CHANGED_EVENT) {
				final AccessibilityEvent event = (AccessibilityEvent) msg.obj;
				if (event != null) {
					try {
						srvc.ae = event;
						if (isServiceEnabled(srvc)) {
							handleEvent(srvc, msg.what);
						}
						srvc.ae = null;
						if (Build.VERSION.SDK_INT < 30) {
							try {
								event.recycle();
							} catch (final Exception ex) {
							}
						}
					} catch (final Throwable e) {
						BaseApplication.reportError("m_handler.handleMessage", e);
					}
				}
			}
		}
	}
}
