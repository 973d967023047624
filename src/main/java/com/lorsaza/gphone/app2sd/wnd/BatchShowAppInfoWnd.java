/*
 * A batch screen, run with task flag 1, over a list of packages passed by intent, with auto-access
 * turned off. ShowAppInfoLauncher puts the packages and the caller's component into an Intent and
 * starts this activity for a result. onCreate finishes at once on a missing or empty list.
 * Otherwise it loads the apps, and it registers with ActivityTracker only when the caller was
 * ShowAppsOfGroupsWnd. The per-app hooks select and accept every entry.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;

import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.AppInfoEntry;
import unnamed.BaseBatchAppsWnd;
import unnamed.InterstitialAdManager;
import unnamed.ThemeHelper;
import unnamed.UsageTracker;

final public class BatchShowAppInfoWnd extends BaseBatchAppsWnd implements InterstitialAdManager.AdListener2 {
  public static final String EXTRA_PACKAGES = BatchShowAppInfoWnd.class.getName() + ".pns";
  public static final String EXTRA_CALLER = BatchShowAppInfoWnd.class.getName() + ".cr";
  public static final String EXTRA_SAVED_FLAG = BatchShowAppInfoWnd.class.getName() + ".naa";

  static public final class ShowAppInfoLauncher {
    /**
     * Does nothing for a null or empty list, or for a context that is neither an Activity nor a
     * Fragment. The result goes to the fragment when one is given.
     */
    static public void start(Object context, ArrayList<String> packages, int requestCode) {
      if (packages == null || packages.isEmpty()) return;

      Activity activity = null;
      if (context instanceof Activity) {
        activity = (Activity) context;
      } else if (context instanceof Fragment) {
        activity = ((Fragment)context).requireActivity();
      } else {
        return;
      }

      Intent intent = new Intent(activity, BatchShowAppInfoWnd.class);
      intent.putExtra(EXTRA_CALLER, new ComponentName(activity, activity.getClass()));
      intent.putStringArrayListExtra(EXTRA_PACKAGES, packages);

      if (context instanceof Fragment) {
        ((Fragment)context).startActivityForResult(intent, requestCode, null);
      } else {
        activity.startActivityForResult(intent, requestCode);
      }
    }
  }

  /**
   * Read from EXTRA_CALLER in onCreate. The launcher always sets it, but a direct launch may leave
   * it null.
   */
  public ComponentName callerComponent;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final ArrayList<String> packages = getIntent().getStringArrayListExtra(EXTRA_PACKAGES);
    if (packages == null || packages.isEmpty()) {
      finish();
      return;
    }

    callerComponent = (ComponentName) IntentCompat.getParcelableExtra(getIntent(), EXTRA_CALLER, ComponentName.class);

    loadApps(packages, true, false, false, savedInstanceState);

    if (ActivityTracker.isComponentOfClass(callerComponent, ShowAppsOfGroupsWnd.class)) {
      ActivityTracker.getInstance().addListener(this);
    }

    if (null != savedInstanceState && savedInstanceState.getBoolean(EXTRA_SAVED_FLAG, false)) {
    }

    UsageTracker.trackEvent(this, "/BatchShowAppInfo");
  }

  @Override
  public void initViews() {
    currentLabel = getString(2131886371);
    acsFlags = 1;
    // Both acsFlags and batchTaskFlag are 1 here, and the title and currentLabel come from the
    // same string resource.
    batchTaskFlag = 1;
    setTitle(2131886371);
    startFab.setImageDrawable(ThemeHelper.getThemedDrawable(this, 2130969185));
  }

  @Override
  public String getAppSubtitle(AppInfoEntry entry) {
    return entry.packageName;
  }

  @Override
  public boolean shouldShowAutoAccess() {
    // This hook and hasAutoAccessUi both answer false, and onAutoAccessToggled is left empty to
    // match.
    return false;
  }

  @Override
  public boolean canSelect(AppInfoEntry entry) {
    return true;
  }

  @Override
  public boolean processApp(AppInfoEntry entry) {
    return true;
  }

  @Override
  public void onAutoAccessToggled(boolean on) {
  }

  @Override
  public void onBatchFinished() {
  }

  @Override
  public boolean hasAutoAccessUi() {
    return false;
  }

  @Override
  public void onDestroy() {
    ActivityTracker.getInstance().removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onResumeFragments() {
    super.onResumeFragments();

    // Acts only on the first counted onResumeFragments call, so ads are refreshed and the activity
    // is tracked once per instance.
    if (GetResumeFragmentsCalledCount() == 1) {
      refreshAds("/Ad/BatchShowAppInfo");
      ActivityTracker.trackActivity(this);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putBoolean(EXTRA_SAVED_FLAG, false);
  }
}
