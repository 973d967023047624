/*
 * Runs as a view-less activity whose intent carries a package name in the data URI host. It walks
 * that package through an optional explanation screen, a runtime-permission check, and then either
 * the root mover or the app's settings page. NotiHandler sequences the steps with delayed
 * messages: 102 opens AboutWnd, 101 moves the package or opens its settings, and 100 jumps to the
 * app entry activity. Results of the launched screens return through onActivityResultFragments,
 * whose request code picks the next step. finishAndLaunch ends the flow, dropping pending messages
 * and optionally restarting the entry activity.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;

import java.util.ArrayList;

import unnamed.BaseApplication;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.CoreApp;
import unnamed.HandlerUtils;
import unnamed.NotiActionListener;
import unnamed.PkgSizeManager;
import unnamed.ProgressDialogFragment;

final public class NotiWnd extends blBaseGgFrgWnd {
	/**
	 * An expCode equal to NONE skips the explanation step in onCreate.
	 */
	final static public int NONE = 0;

	final public static class NotiHandler extends HandlerUtils.WeakHandler {
		public NotiHandler(final FragmentActivity aActivity, final boolean aOneShot) {
			super(aActivity, aOneShot);
		}

		@Override
		public void processMessage(final Message aMsg) {
			final NotiWnd poExp = (NotiWnd)getOwner();
			if (null == poExp)
				return;

			if (100 == aMsg.what) {
				final Intent poIntent = new Intent(poExp, ((CoreApp)BaseApplication.getInstance()).getEntryClass());
				poExp.startActivity(poIntent);
				poExp.finishAndLaunch(false);
			} else if (102 == aMsg.what) {
				final String psAppName = (String)aMsg.obj;
				if (!TextUtils.isEmpty(poExp.packageName) && !TextUtils.isEmpty(psAppName)) {
					// arg1 carries expCode; both the window's package name and the app name must
					// be non-empty.
					AboutWnd.startWithExtras(poExp, null, true, aMsg.arg1, psAppName, poExp.packageName, 100);
				}
			} else if (101 == aMsg.what) {
				final String packageName = (String)aMsg.obj;
				// An empty package falls back to the entry activity. Otherwise the root mover is
				// used when enabled, else the settings page, and a failed settings launch also
				// falls back.
				if (TextUtils.isEmpty(packageName)) {
					poExp.handler.sendEmptyMessage(100);
				} else if (PrefWnd.isRootAppMoverEnabled(poExp)) {
					final ArrayList<String> packages = new ArrayList<>(1);
					packages.add(packageName);
					RootFuncWnd.startAppMove(poExp, null, packages, true, 10000);
				} else if (!AppListHelper.openAppSettings(poExp, null, packageName, 10000, false,  poExp.showToast, true, 0, null)) {
					poExp.handler.sendEmptyMessage(100);
				}
			}
		}

		public void launchPackage(final String aPkgName) {
			final NotiWnd poExp = (NotiWnd)getOwner();
			if (null == poExp)
				return;

			// The package is stored under pn so that, if permissions must be requested first, it
			// returns in the result bundle for the 101 request-code branch.
			final Bundle poExtra = new Bundle();
			poExtra.putString("pn", aPkgName);
			if (!RuntimePermissionsWnd.requestOrLaunch(poExp, null, 101, poExtra, RuntimePermissionsWnd.getRequiredPermissions())) {
				return;
			}

			// Permissions already granted: the move step is posted after 300 ms.
			sendMessageDelayed(obtainMessage(101, aPkgName), 300L);
		}
	}

	public NotiHandler handler;
	public int expCode;
	public String packageName;
	public String appName;
	public boolean finishOnExit;
	public boolean showToast;

	public static Intent createIntent(final Context aContext, final String aPkgName, final String aAppName, final int aExpCode,
			final boolean aFinishOnExit, final boolean aSupportToast) {
		final Intent poIntent = new Intent(aContext, NotiWnd.class);
		// onCreate reads the package name back with getHost.
		poIntent.setData(Uri.parse("data://" + aPkgName));
		poIntent.putExtra("nan", aAppName);
		poIntent.putExtra("naf", aExpCode);
		poIntent.putExtra("omw", aFinishOnExit);
		poIntent.putExtra("spt", aSupportToast);

		return poIntent;
	}

	@Override
	public void onActivityResultFragments(final int aReqCode, final int aResCode, final Intent aIntent) {
		// 10000 is the request code of both the root move and the settings launch.
		if (10000 == aReqCode) {
			PersistentToastSrvc.hide(this);
			finishAndLaunch(finishOnExit);
		} else if (102 == aReqCode) {
			finishAndLaunch(finishOnExit);
		} else if (100 == aReqCode) {
			// Result code 2 ends without relaunching the app.
			if (2 == aResCode) {
				finishAndLaunch(false);
			} else if (!TextUtils.isEmpty(packageName)) {
				handler.launchPackage(packageName);
			} else {
				finishAndLaunch(finishOnExit);
			}
		} else if (101 == aReqCode) {
			// Only a successful permission result that carries the "pn" bundle continues; a denied
			// or cancelled request finishes the window, anything else returns with no further action.
			if (RESULT_OK != aResCode) {
				finishAndLaunch(finishOnExit);
				return;
			}

			// RuntimePermissionsWnd returns the caller bundle, holding pn, under EXTRA_BUNDLE.
			final Bundle poBundle = null == aIntent ? null : aIntent.getBundleExtra(RuntimePermissionsWnd.EXTRA_BUNDLE);
			if (null == poBundle)
				return;

			final String psPkgName = poBundle.getString("pn");
			if (null == handler || TextUtils.isEmpty(psPkgName))
				return;

			handler.launchPackage(psPkgName);
		} else {
			super.onActivityResultFragments(aReqCode, aResCode, aIntent);
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(final Bundle aState) {
		super.onCreate(aState);

		setContentView(new FrameLayout(this));

		handler = new NotiHandler(this, false);
		final Intent poIntent = getIntent();
		if (null != poIntent) {
			final Uri poData = poIntent.getData();
			if (null != poData) {
				final String psPkgName = poData.getHost();
				if (!TextUtils.isEmpty(psPkgName)) {
					// consume the data uri
					poIntent.setData(null);

					packageName = psPkgName;
					expCode = poIntent.getIntExtra("naf", 0);
					appName = poIntent.getStringExtra("nan");
					finishOnExit = poIntent.getBooleanExtra("omw", false);
					showToast = poIntent.getBooleanExtra("spt", true);

					// With ubm set, a progress dialog is shown and a size task runs under
					// NotiActionListener instead of the normal flow.
					if (poIntent.getBooleanExtra("ubm", false)) {
						final PkgSizeManager poSession = ((CoreApp)BaseApplication.getInstance()).getSession();
						final ProgressDialogFragment poDlg = ProgressDialogFragment.show(this, getString(2131886315),
								getString(2131886303), new ProgressDialogFragment());
						poSession.startSizeTask(this, new NotiActionListener(this, poSession));
						return;
					}

					if (TextUtils.isEmpty(packageName)) {
						finishAndLaunch(finishOnExit);
						return;
					} else if (NONE != expCode && PrefWnd.PrefsFragment.getPrefs(this).getBoolean("show_exp_for_x_app", true)) {
						handler.sendMessageDelayed(handler.obtainMessage(102, expCode, 0, appName), 300L);
						return;
					}
					handler.launchPackage(packageName);
					return;
				}
			}
		}
		// Reached with no intent, no data or an empty host.
		finishAndLaunch(finishOnExit);
	}

	@Override
	public void onDestroy() {
		if (null != handler) {
			handler.release();
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		PersistentToastSrvc.hide(this);
	}

	public void finishAndLaunch(final boolean aLaunchApp) {
		if (null != handler) {
			// Clearing pending messages first stops a delayed step from starting a screen after
			// finish.
			handler.removeCallbacksAndMessages(null);
		}

		finish();

		if (aLaunchApp) {
			final Intent poEntryIntent = new Intent(this, ((CoreApp)BaseApplication.getInstance()).getEntryClass());
			// NEW_TASK with CLEAR_TASK replaces the whole task with the entry activity.
			poEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(poEntryIntent);
		}
	}
}
