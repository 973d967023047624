/*
 * Hosts a view-less activity that requests the permissions passed in EXTRA_PERMISSIONS and reports
 * back to its caller. Static helpers launch it only when some permissions are missing, forwarding
 * an optional caller bundle. onCreate records which permission groups were asked for as bit flags
 * and sets a cancelled result holding permissions, flags and bundle. It then hands control to
 * PermissionHelper, whose callbacks finish with RESULT_OK or with that cancelled result. Results
 * of launched screens pass through PermissionHandler, which on newer Android shows a wait dialog
 * and delays them.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.FirebaseComponents;
import unnamed.BaseDialogFragment;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.CoreApp;
import unnamed.DeviceChecks;
import unnamed.HandlerUtils;
import unnamed.LogFileManager;
import unnamed.LowRamCheck;
import unnamed.MessageDialog;
import unnamed.PermissionHelper;
import unnamed.PermissionTable;
import unnamed.PermissionUtils;
import unnamed.RequiresIds;
import unnamed.UsageTracker;

final public class RuntimePermissionsWnd extends blBaseGgFrgWnd implements PermissionHelper.PermissionCallbacks {
	public static final class PermissionHandler extends HandlerUtils.WeakHandler {
		/**
		 * Tag of the wait dialog shown while a result is delayed; null when none is pending.
		 */
		public String pendingTag;

		public PermissionHandler(final Activity aActivity) {
			super(aActivity);
		}

		@Override
		public void processMessage(final Message aMsg) {
			// arg1 holds the request code; the wait dialog is dismissed before the helper sees the
			// result.
			if (100 == aMsg.what) {
				final RuntimePermissionsWnd poExp = (RuntimePermissionsWnd)getOwner();
				if (null == poExp)
					return;

				final BaseDialogFragment poDlg = getFrag(poExp);
				if (null != poDlg) {
					poDlg.dismissSafely();
				}
				pendingTag = null;

				if (null != poExp.permHelper) {
					poExp.permHelper.onSettingsResult(aMsg.arg1);
				}
			}
		}

		private BaseDialogFragment getFrag(final RuntimePermissionsWnd aWnd) {
			Fragment poFrag = null;
			if (null != pendingTag) {
				poFrag = aWnd.getSupportFragmentManager().findFragmentByTag(pendingTag);
			}
			// Returns null when no tag is pending, or when the tagged fragment is absent or not a
			// BaseDialogFragment.
			return poFrag instanceof BaseDialogFragment ? (BaseDialogFragment)poFrag : null;
		}

		@Override
		public void release() {
			final RuntimePermissionsWnd poExp = (RuntimePermissionsWnd)getOwner();
			if (null != poExp) {
				final BaseDialogFragment poDlg = getFrag(poExp);
				if (null != poDlg) {
					poDlg.dismissSafely();
				}
				pendingTag = null;
			}

			super.release();
		}
	}

	public final static String EXTRA_PERMISSIONS = FirebaseComponents.concat(RuntimePermissionsWnd.class.getName(), ".ps");
	public final static String EXTRA_BUNDLE = FirebaseComponents.concat(RuntimePermissionsWnd.class.getName(), ".cd");
	public final static String EXTRA_FLAGS = FirebaseComponents.concat(RuntimePermissionsWnd.class.getName(), ".pc");

	/**
	 * Display label for each permission, filled from PermissionTable in onCreate and given to
	 * PermissionHelper.
	 */
	public final ArrayMap<String, CharSequence> labels = new ArrayMap<>();

	/**
	 * Bit 1 is set when the request contains every required permission, bit 2 for WRITE_SETTINGS,
	 * and bit 4 for both storage permissions.
	 */
	public int grantedFlags;
	public Bundle extras;
	public String[] permissions;
	public PermissionHelper permHelper;
	public PermissionHandler handler;

	public static boolean ensurePermissions(final Activity aActivity, final int aReqCode) {
		final List<String> psPermList = new ArrayList<>();
		Collections.addAll(psPermList, RuntimePermissionsWnd.getRequiredPermissions());
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			Collections.addAll(psPermList, "android.permission.WRITE_SETTINGS");
		}

		return requestOrLaunch(aActivity, null, aReqCode, null, psPermList.toArray(new String[0]));
	}

	/**
	 * Returns true if POST_NOTIFICATIONS is already granted; otherwise it launches this activity
	 * through aLauncher and returns false.
	 */
	public static boolean ensureNotificationPermission(final Context aContext, final ActivityResultLauncher<Intent> aLauncher) {
		final String[] psPerms = {"android.permission.POST_NOTIFICATIONS"};
		if (PermissionUtils.areGranted(aContext, psPerms)) {
			return true;
		}

		final Intent poIntent = new Intent(aContext, RuntimePermissionsWnd.class);
		poIntent.putExtra(RuntimePermissionsWnd.EXTRA_PERMISSIONS, psPerms);
		aLauncher.launch(poIntent);
		return false;
	}

	public static boolean requestRuntimePermissions(final Activity aActivity, final int aReqCode) {
		return RuntimePermissionsWnd.requestOrLaunch(aActivity, null, aReqCode, null, RuntimePermissionsWnd.getRequiredPermissions());
	}

	public static boolean hasStoragePermissions(final Context aContext) {
		return PermissionUtils.areGranted(aContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean requestOrLaunch(final Activity aActivity, final Fragment aFragment,
			final int aReqCode, final Bundle aExtra, final String[] aReqPermissionList) {
		// aFragment must be non-null whenever aActivity is null.
		final Activity poActivity = null == aActivity ? aFragment.getActivity() : aActivity;

		// true means nothing is missing and the caller may go on at once. false means this
		// activity was started and the answer arrives as a result for aReqCode.
		if (PermissionUtils.areGranted(poActivity, aReqPermissionList)) {
			return true;
		}

		final Intent poIntent = new Intent(poActivity, RuntimePermissionsWnd.class);
		poIntent.putExtra(RuntimePermissionsWnd.EXTRA_PERMISSIONS, aReqPermissionList);
		if (null != aExtra) {
			poIntent.putExtra(RuntimePermissionsWnd.EXTRA_BUNDLE, aExtra);
		}

		if (null == aFragment) {
			poActivity.startActivityForResult(poIntent, aReqCode);
		} else {
			aFragment.startActivityForResult(poIntent, aReqCode, null);
		}

		return false;
	}

	/**
	 * The first matching case wins: the picture-in-picture permission when PersistentWaitToastSrvc
	 * is available, none on low-RAM devices running Android 10 or later, and otherwise
	 * SYSTEM_ALERT_WINDOW.
	 */
	public static String[] getRequiredPermissions() {
		final CoreApp poApp = (CoreApp)BaseApplication.getInstance();
		if (PersistentWaitToastSrvc.isAvailable(poApp)) {
			return new String[]{"com.lorsaza.gphone.permission.PICTURE_IN_PICTURE"};
		} else if (DeviceChecks.isAndroid10OrLater() && LowRamCheck.isLowRamDevice(poApp)) {
			return new String[0];
		}

		return new String[]{"android.permission.SYSTEM_ALERT_WINDOW"};
	}

	@Override
	public void onActivityResultFragments(final int aReqCode, final int aResCode, final Intent aIntent) {
		// Above Android 7.1 the result is handled 800 ms later behind a wait dialog; older
		// versions pass the request code straight to the helper.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			final RuntimePermissionsWnd poExp = (RuntimePermissionsWnd)handler.getOwner();
			if (null == poExp)
				return;

			// show a wait dialog and handle the result after a delay
			final BaseDialogFragment poDlg = handler.getFrag(poExp);
			if (null == poDlg) {
				final Fragment poFrag = MessageDialog.newInstance(poExp, null, poExp.getString(2131886303));
				if (null != poFrag) {
					handler.pendingTag = poFrag.getTag();
				} else {
					handler.pendingTag = null;
				}
			}

			// Any earlier delayed result is dropped, so only the last one within 800 ms reaches
			// the helper.
			handler.removeMessages(100);
			handler.sendMessageDelayed(Message.obtain(handler, 100, aReqCode, aResCode, aIntent), 800L);
		} else if (null != permHelper) {
			permHelper.onSettingsResult(aReqCode);
		}
	}

	@Override
	public void onCreate(final Bundle aState) {
		super.onCreate(aState);

		setContentView(new FrameLayout(this));
		SetBackPressToCloseWndDisabled(true);

		// This bare cancelled result covers the early finish below when no permissions were
		// passed.
		setResult(RESULT_CANCELED);

		handler = new PermissionHandler(this);
		permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		if (null == permissions || 0 == permissions.length) {
			finish();
			return;
		}

		for (final PermissionTable.Entry loEntry : PermissionTable.ENTRIES) {
			labels.put(loEntry.permission, loEntry.label);
		}

		extras = getIntent().getBundleExtra(EXTRA_BUNDLE);

		// bit flags of the permission groups asked for here
		grantedFlags = 0;
		// An empty required list never sets bit 1. For example, a request of only
		// SYSTEM_ALERT_WINDOW sets it when that is the required list.
		if (((getRequiredPermissions().length > 0) && hasAllPermissions(getRequiredPermissions()))) {
			grantedFlags |= 1;
		}
		if (hasAllPermissions("android.permission.WRITE_SETTINGS")) {
			grantedFlags |= 2;
		}
		if (hasAllPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
			grantedFlags |= 4;
		}

		// Any finish not reported as granted still returns the permissions, flags and caller
		// bundle.
		final Intent poIntent = new Intent();
		poIntent.putExtra(EXTRA_PERMISSIONS, permissions);
		poIntent.putExtra(EXTRA_FLAGS, grantedFlags);
		poIntent.putExtra(EXTRA_BUNDLE, extras);
		setResult(RESULT_CANCELED, poIntent);

		if (null == permHelper) {
			permHelper = PermissionHelper.create(this, grantedFlags, true, labels, permissions);
		}

		permHelper.checkAndRequest();
	}

	@Override
	public void onDestroy() {
		if (null != handler) {
			handler.release();
		}

		super.onDestroy();
	}

	@Override
	public void onPermissionsDenied(final List<String> aDeniedPerms) {
		LogFileManager.isLogEnabled(this, "denied permissions:" + aDeniedPerms);

		final Intent poIntent = new Intent();
		poIntent.putExtra(EXTRA_PERMISSIONS, permissions);
		poIntent.putExtra(EXTRA_FLAGS, grantedFlags);
		poIntent.putExtra(EXTRA_BUNDLE, extras);
		setResult(RESULT_CANCELED, poIntent);

		finish();
	}

	@Override
	public void onPermissionsGranted(final ArrayList<String> aGrantedPerms) {
		// Only logs; this callback sets no result and does not finish.
		LogFileManager.isLogEnabled(this, "granted permissions:" + aGrantedPerms);
	}

	@RequiresIds(RESULT_OK)
	public void OnRequiredPermissionsGranted() {
		LogFileManager.isLogEnabled(this, permissions.length + " permissions granted");

		final Intent poIntent = new Intent();
		poIntent.putExtra(EXTRA_PERMISSIONS, permissions);
		poIntent.putExtra(EXTRA_FLAGS, grantedFlags);
		poIntent.putExtra(EXTRA_BUNDLE, extras);
		setResult(RESULT_OK, poIntent);

		finish();
	}

	@Override
	public void onRequestPermissionsResult(final int aReqCode, final String[] aPermList, final int[] aGrant) {
		// Results the helper consumes stop here; others go to the base class.
		if (null != permHelper && permHelper.handleRequestResult(aReqCode, aPermList, aGrant))
			return;

		super.onRequestPermissionsResult(aReqCode, aPermList, aGrant);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with unregister in onStop.
		UsageTracker.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		UsageTracker.getInstance().unregister();
	}

	public boolean hasAllPermissions(final String... aPermsToCheck) {
		// Checks that every name appears in the requested array, not whether it is granted;
		// permissions must be non-null.
		for (final String pbPerm : aPermsToCheck) {
			boolean pbFound = false;
			for (final String pbPerm3 : permissions) {
				if (pbPerm.equals(pbPerm3)) {
					pbFound = true;
					break;
				}
			}
			if (!pbFound) {
				return false;
			}
		}

		return true;
	}
}
