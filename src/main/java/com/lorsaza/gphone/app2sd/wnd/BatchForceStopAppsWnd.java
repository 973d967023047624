/*
 * Lists the packages passed in the intent, marks each as running or stopped from its
 * ApplicationInfo flags, and lets the user force-stop the running ones through the batch machinery
 * of BaseBatchAppsWnd with ForceStopAccessTask. ActivityLauncher builds the intent, drops this
 * app's own package, and starts the window for a result from an activity or a fragment. When a
 * batch finishes, the session's package data is cleared, pending moves are committed, and a
 * broadcast limited to this package is sent. finish then reports RESULT_OK. On first creation a
 * warning dialog (ean) may appear, unless the user chose not to see it again.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;

import unnamed.ConfirmDialogFragment;
import unnamed.BaseApplication;
import unnamed.AppInfoEntry;
import unnamed.ActivityTracker;
import unnamed.DontAskAgainDialog;
import unnamed.PreferenceUtils;
import unnamed.ReviewRequestTask;
import unnamed.CoreApp;
import unnamed.BaseDialogFragment3;
import unnamed.AppBaseActivity;
import unnamed.InAppReviewHelper;
import unnamed.BroadcastUtil;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleLaunchers;
import unnamed.PendingMoveTracker;
import unnamed.PkgSizeManager;
import unnamed.UsageTracker;
import unnamed.BaseDialogFragment5;
import unnamed.BaseResumeActivity;
import unnamed.ThemeHelper;
import unnamed.ForceStopAccessTask;
import unnamed.BaseBatchAppsWnd;

public final class BatchForceStopAppsWnd extends BaseBatchAppsWnd implements InterstitialAdManager.AdListener2 {

	public static final String TAG = BatchForceStopAppsWnd.class.getSimpleName();
	/**
	 * Extra keys for the package list and the caller component, plus two saved-state booleans;
	 * dismissedKey keeps actionDone across recreation.
	 */
	public static final String pkgNamesKey = BatchForceStopAppsWnd.class.getName() + ".pns";
	public static final String callerExtraKey = BatchForceStopAppsWnd.class.getName() + ".cr";
	public static final String appNameKey = BatchForceStopAppsWnd.class.getName() + ".naa";
	public static final String dismissedKey = BatchForceStopAppsWnd.class.getName() + ".d";
	public String labelNormal, labelAlt;
	public ComponentName callerComponent;
	/**
	 * Set once any batch finishes; decides whether finish reports RESULT_OK.
	 */
	public boolean actionDone;

	@Override
	public final void finish() {
		if (actionDone)
			setResult(RESULT_OK);

		super.finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		ArrayList<String> pns = intent.getStringArrayListExtra(pkgNamesKey);

		// With nothing to show, the window closes before the labels, the tracker listener or the
		// dialog are set up.
		if (pns == null || pns.isEmpty()) {
			finish();
			return;
		}

		labelNormal = getString(R.string.app_state_running);
		labelAlt = getString(R.string.app_state_stopped);
		callerComponent = (ComponentName) IntentCompat.getParcelableExtra(getIntent(), callerExtraKey, ComponentName.class);

		loadApps(pns, true, false, true, savedInstanceState);

		if (ActivityTracker.isComponentOfClass(callerComponent, AppBaseActivity.class))
			ActivityTracker.getInstance().addListener(this);

		// On recreation only actionDone is restored; the warning dialog and review prompt run only
		// on first creation.
		if (savedInstanceState != null) {
			savedInstanceState.getBoolean(appNameKey, false);
			actionDone = savedInstanceState.getBoolean(dismissedKey, false);
		} else {
			if (batchCheck.isChecked()) {
				if (!DontAskAgainDialog.isDontAskAgain("ForceStopAppsMsgDlgFrg")) {
					final FragmentManager fm = getSupportFragmentManager();

					// The tag lookup keeps a second copy of the dialog from being shown, and the
					// show is skipped when IsWndInvalid reports this window invalid.
					if (fm.findFragmentByTag("com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd$ean") == null
						&& !blBaseGgFrgWnd.IsWndInvalid(this)) {

						BaseDialogFragment3.FragmentShower.show(this, new ean(), fm,
								"com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd$ean");
					}
				}
			}

			// The review prompt is driven by the stored app_use_count, which is 0 when absent.
			final SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(this);
			final int lc = prefs.getInt("app_use_count", 0);

			InAppReviewHelper.maybeRequestReview(this, lc);
		}

		UsageTracker.trackEvent(this, "/BatchForceStopApps");
	}

	@Override
	public final void onDestroy() {
		ActivityTracker.getInstance().removeListener(this);

		super.onDestroy();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();

		if (GetResumeFragmentsCalledCount() == 1) {
			refreshAds("/Ad/BatchForceStopApps");
			ActivityTracker.trackActivity(this);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(appNameKey, false);
		outState.putBoolean(dismissedKey, actionDone);
	}

	@Override
	public final boolean processApp(AppInfoEntry app) {
		return true;
	}

	@Override
	public final void initViews() {
		currentLabel = getString(R.string.title_force_stop);
		acsFlags = 11;
		batchTaskFlag = 4;

		setTitle(R.string.title_force_stop);
		startFab.setImageDrawable(ThemeHelper.getThemedDrawable(this, R.attr.ic_fab_force_stop));
	}

	@Override
	public final ConfirmDialogFragment createAccessTask() {
		return (ForceStopAccessTask) BaseDialogFragment5.show(this, ForceStopAccessTask.class, true);
	}

	@Override
	public final boolean canSelect(AppInfoEntry item) {
		// Already-stopped apps cannot be selected, so only running apps are queued.
		return !item.isStopped;
	}

	@Override
	public final String getAppSubtitle(AppInfoEntry app) {
		// Returns null when the labels were never loaded, which happens if onCreate finished
		// early.
		if (app.isStopped) {
			if (labelAlt != null)
				return labelAlt;
		} else {
			if (labelNormal != null)
				return labelNormal;
		}

		return null;
	}

	@Override
	public final void onAppLoaded(AppInfoEntry ae) {
		// If the package is no longer found, isStopped keeps its previous value.
		ApplicationInfo ai = AppInfoEntry.findApplicationInfo(getPackageManager(), ae.packageName);
		if (ai != null) {
			ae.applicationInfo = ai;
			ae.isStopped = (ai.flags & ApplicationInfo.FLAG_STOPPED) != 0;
		}
	}

	@Override
	public final boolean shouldShowAutoAccess() {
		final SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(this);
		// Same key that onAutoAccessToggled writes; defaults to on.
		return prefs.getBoolean("freeze_app_1tap", true);
	}

	@Override
	public final boolean hasAutoAccessUi() {
		return true;
	}

	@Override
	public final void onAutoAccessToggled(boolean isChecked) {
		final SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(this);
		final SharedPreferences.Editor edt = prefs.edit();

		edt.putBoolean("freeze_app_1tap", isChecked);
		PreferenceUtils.apply(edt);
	}

	@Override
	public final void onBatchFinished() {
		// actionDone is set even when no package was processed, so the caller gets RESULT_OK
		// either way.
		actionDone = true;

		final int size = processedPackages.size();

		if (size > 0) {
			// The success hint is shown only on the auto-access path; for example, 3 processed
			// packages fill the message's count argument with "3".
			if (isAutoAccessEnabled()) {
				AutoAccessSrvc.finishTask(this);

				final String s = getString(R.string.msg_force_stop_succ, String.valueOf(size));

				if (TextUtils.isEmpty(s)) {
					hintView.setVisibility(View.GONE);
				} else {
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(s);
				}
			}

			final CoreApp app = (CoreApp) BaseApplication.getInstance();
			final PkgSizeManager psMgr = app.getSession();

			// Clears session data for every listed package, not only the processed ones.
			for (String pkg : allPackages) {
				psMgr.removePackage(this, pkg);
			}
			PendingMoveTracker.commit(this);

			if (!dirty) {
				LifecycleLaunchers.launchResumed(this, new ReviewRequestTask(3000L, this, null));
			}

			Intent intent = new Intent("com.lorsaza.gphone.app2sd.BatchForceStopAppsFinished");
			// Limited to this app's own package, so only its receivers get it.
			intent.setPackage(getPackageName());
			BroadcastUtil.sendBroadcast(this, intent);
		}
	}

	public static final class ActivityLauncher {

		/**
		 * Mutates the given list by removing this app's package. Starts nothing when the list ends
		 * up empty or thisObj is neither an Activity nor a Fragment.
		 */
		public static void launch(Object thisObj, ArrayList<String> packages, int requestCode) {
			if (packages.isEmpty()) {
				return;
			}

			final CoreApp app = (CoreApp) BaseApplication.getInstance();

			packages.remove(app.getPackageName()); // Don't force stop this app itself

			if (packages.isEmpty()) {
				return;
			}

			final Activity activity;

			if (thisObj instanceof Activity) {
				activity = (Activity) thisObj;
			} else if (thisObj instanceof Fragment) {
				activity = ((Fragment) thisObj).requireActivity();
			} else {
				return;
			}

			Intent i = new Intent(activity, BatchForceStopAppsWnd.class);
			ComponentName c = new ComponentName(activity, activity.getClass());
			i.putExtra(callerExtraKey, c);
			i.putStringArrayListExtra(pkgNamesKey, packages);

			// A fragment caller starts the window through the fragment, so the result is delivered
			// to that fragment.
			if (thisObj instanceof Fragment) {
				((Fragment) thisObj).startActivityForResult(i, requestCode, null);
			} else {
				activity.startActivityForResult(i, requestCode);
			}
		}
	}

	/**
	 * Warning dialog shown before force-stopping. It cannot be cancelled by back or outside taps,
	 * and its OK button has no listener, so it only dismisses.
	 */
	public static final class ean extends BaseResumeActivity {

		public static final int dialogId = 0;

		public ean() {
			setCancelable(false);
			dialogStyle = 0;
		}

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			final Context ctx = requireContext();

			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setPositiveButton(android.R.string.ok, null);

			// Uses the same key that onCreate passes to isDontAskAgain.
			setupMessage(ctx, "ForceStopAppsMsgDlgFrg", builder, getString(R.string.msg_force_stop_warning), savedInstanceState);

			return builder.create();
		}
	}
}
