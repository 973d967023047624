/*
 * A batch screen that moves a list of apps to the SD card or, when movingBack is set, back to
 * internal storage. The static start either hands the work to RootFuncWnd when the root mover
 * preference is on, or launches this activity with the packages, the direction and, optionally,
 * the caller. onCreate reads the direction before super.onCreate, loads the apps and removes
 * ignored packages from the checked set. On a fresh start it also refreshes caches and commits
 * pending moves. canSelect, getAppSubtitle and isPendingMove combine movingBack with each entry's
 * isPreferExternal to decide which rows can be picked and how they are labelled. onBatchFinished
 * clears cached sizes, commits pending moves and broadcasts a change.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.storage.VolumeInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.collection.ArraySet;
import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AlertDialogFragment;
import unnamed.AppBaseActivity;
import unnamed.AppInfoEntry;
import unnamed.ActivityTracker;
import unnamed.BaseApplication;
import unnamed.BaseBatchAppsWnd;
import unnamed.BaseDialogFragment5;
import unnamed.BroadcastUtil;
import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialogFragment2;
import unnamed.MoveAppsAccessTask;
import unnamed.CoreApp;
import unnamed.ReviewRequestTask;
import unnamed.InAppReviewHelper;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleLaunchers;
import unnamed.CacheSizeTask;
import unnamed.PendingMoveTracker;
import unnamed.PkgSizeManager;
import unnamed.PreferenceUtils;
import unnamed.RootFragment;
import unnamed.StorageUtils2;
import unnamed.ThemeHelper;
import unnamed.UsageTracker;

final public class BatchMoveAppsWnd extends BaseBatchAppsWnd implements AlertDialogFragment.AlertListener, InterstitialAdManager.AdListener2 {
  public static final String EXTRA_PACKAGES = BatchMoveAppsWnd.class.getName() + ".pns";
  public static final String EXTRA_MOVE = BatchMoveAppsWnd.class.getName() + ".mt";
  public static final String EXTRA_CALLER = BatchMoveAppsWnd.class.getName() + ".cr";
  public static final String EXTRA_SAVED_FLAG = BatchMoveAppsWnd.class.getName() + ".naa";

  /**
   * Returns without doing anything for a null or empty list, or for a context that is neither an
   * Activity nor a Fragment. The direction flips between the two paths: RootFuncWnd receives move
   * = !movingBack, while this activity receives movingBack itself under EXTRA_MOVE. EXTRA_CALLER
   * is set only when autoDismiss is true.
   */
  static public void start(Object context, ArrayList<String> pkgs, boolean movingBack, int requestCode, boolean autoDismiss) {
    if (null == pkgs || 0 == pkgs.size()) return;

    Activity activity = null;

    if (context instanceof Activity) {
      activity = (Activity) context;
    } else if (context instanceof Fragment) {
      activity = ((Fragment) context).requireActivity();
    } else {
      return;
    }

    if (PrefWnd.isRootAppMoverEnabled(activity)) {
      boolean move = !movingBack;
      if (context instanceof Fragment) {
        final Fragment fragment = (Fragment) context;
        RootFuncWnd.startAppMove(fragment.getActivity(), fragment, pkgs, move, requestCode);
      } else {
        RootFuncWnd.startAppMove(activity, null, pkgs, move, requestCode);
      }
    } else {
      Intent intent = new Intent(activity, BatchMoveAppsWnd.class);
      if (autoDismiss) {
        ComponentName caller = new ComponentName(activity, activity.getClass());
        intent.putExtra(EXTRA_CALLER, caller);
      }
      intent.putStringArrayListExtra(EXTRA_PACKAGES, pkgs);
      intent.putExtra(EXTRA_MOVE, movingBack);
      if (context instanceof Fragment) {
        ((Fragment) context).startActivityForResult(intent, requestCode, null);
      } else {
        activity.startActivityForResult(intent, requestCode);
      }
    }
  }

  @Override
  public void onActivityResultFragments(final int requestCode, final int resultCode, final Intent data) {
    // Request 100 is the ignored-apps screen opened from the options menu. When it returns, the
    // ignore list is reloaded and now-ignored packages are unchecked. The whole list is then
    // redrawn so the ⊗ marks from getAppName match. Any other request code goes to the base class.
    if (requestCode == 100) {
      PrefWnd.loadIgnoredPackages(this);
      if (PrefWnd.ignoredPackages.size() > 0) {
        checkedPackages.removeAll(PrefWnd.ignoredPackages);
        adapter.setItems(appInfos);
        updateStartButton();
      }
      adapter.notifyAllChanged();
      int count = adapter.items.size();
      if (count > 0) {
        adapter.notifyContentChanged(count);
      }
    } else {
      super.onActivityResultFragments(requestCode, resultCode, data);
    }
  }
  /**
   * true: external2internal
   */
  public boolean movingBack;
  /**
   * Non-null only when start was called with autoDismiss true.
   */
  public ComponentName callerComponent;
  /**
   * The storage labels are upper-cased with Locale.US, so the result does not depend on the device
   * locale.
   */
  public String labelInternal;
  public String labelExternal;
  public String labelPending;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Set ahead of super.onCreate so that movingBack already holds the intent's direction before
    // any overridden hook that reads it can run. The default is false, meaning a move to external.
    movingBack = getIntent().getBooleanExtra(EXTRA_MOVE, false);

    super.onCreate(savedInstanceState);

    final ArrayList<String> packages = getIntent().getStringArrayListExtra(EXTRA_PACKAGES);
    // Only a null list closes the screen here. An empty list still goes through loadApps.
    if (null == packages) {
      finish();
      return;
    }

    callerComponent = (ComponentName) IntentCompat.getParcelableExtra(getIntent(), EXTRA_CALLER, ComponentName.class);

    labelInternal = getString(2131886423).toUpperCase(Locale.US);
    labelExternal = StorageUtils2.getSdCardName(this, false).toUpperCase(Locale.US);
    labelPending = getString(2131886550);
    loadApps(packages, true, true, true, savedInstanceState);

    // Ignored packages are first collected into a separate set, so checkedPackages is not changed
    // while it is being iterated. The adapter is reset and the start button updated only when at
    // least one package was removed.
    if (checkedPackages.size() > 0) {
      final ArraySet<String> invalidItems = new ArraySet<>();
      for (String pkg : checkedPackages) {
        if (PrefWnd.isPackageIgnored(this, pkg)) {
          invalidItems.add(pkg);
        }
      }
      if (invalidItems.size() > 0) {
        checkedPackages.removeAll(invalidItems);
        adapter.setItems(appInfos);
        updateStartButton();
      }
    }

    if (ActivityTracker.isComponentOfClass(callerComponent, AppBaseActivity.class)) {
      ActivityTracker.getInstance().addListener(this);
    }

    // On recreation the cache refresh, the pending-move commit and the review prompt are skipped,
    // so they run once per launch rather than on every configuration change.
    if (null != savedInstanceState) {
      savedInstanceState.getBoolean(EXTRA_SAVED_FLAG, false);
    } else {
      for (String pkg : packages) {
        CacheSizeTask.updatePackageCache(this, pkg);
      }
      PendingMoveTracker.commit(this);

      // Passes the stored app_use_count, or 0 if it was never saved.
      InAppReviewHelper.maybeRequestReview(this, PrefWnd.PrefsFragment.getPrefs(this).getInt("app_use_count", 0));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(2131623949, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    ActivityTracker.getInstance().removeListener(this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_ignored_apps) {
      IgnoredMovableAppsWnd.start(this, 100);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResumeFragments() {
    super.onResumeFragments();

    if (GetResumeFragmentsCalledCount() == 1) {
      refreshAds("/Ad/BatchMoveApps");
      ActivityTracker.trackActivity(this);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putBoolean(EXTRA_SAVED_FLAG, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    UsageTracker.getInstance().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    UsageTracker.getInstance().unregister();
  }

  @Override
  public boolean canSelect(AppInfoEntry entry) {
    // A row can be selected only when its isPreferExternal equals movingBack and its move is not
    // pending. For example, with movingBack false, only entries with isPreferExternal false can be
    // picked.
    return (entry.isPreferExternal == movingBack) && !isPendingMove(entry);
  }

  @Override
  public String getAppSubtitle(AppInfoEntry entry) {
    // Unless the move is pending, the subtitle is labelInternal when isPreferExternal is false and
    // labelExternal when it is true.
    boolean preferExternal = !entry.isPreferExternal;
    if (isPendingMove(entry)) {
      return labelPending;
    } else {
      return (preferExternal ? labelInternal : labelExternal);
    }
  }

  @Override
  public boolean isForceStopMode() {
    return true;
  }

  @Override
  public boolean processApp(final AppInfoEntry entry) {
    // This check applies only when auto access is off, the move goes outward, and the
    // show_exp_for_x_app preference is on (it defaults to true). In that case an entry with
    // non-zero permissionFlags is not moved directly: NotiWnd opens with request code 10000 and
    // false is returned for the entry. singleApp tells NotiWnd whether processedPackages holds
    // exactly one package.
    if (!isAutoAccessEnabled() && !movingBack && PrefWnd.PrefsFragment.getPrefs(this).getBoolean("show_exp_for_x_app", true)) {
      if (entry.permissionFlags != 0) {
        String label = entry.label;
        boolean singleApp = processedPackages.size() == 1;
        startActivityForResult(NotiWnd.createIntent(this, entry.packageName, label, entry.permissionFlags, false, singleApp), 10000);
        return false;
      }
    }

    return true;
  }

  @Override
  public boolean shouldShowAutoAccess() {
    return PrefWnd.isMoveAppOneTapEnabled(this);
  }

  @Override
  public void showErrorDialog(final String pkg, final String msg) {
    String label = getString(2131886442);
    String hint = getString(2131886174, label);
    // The dialog is tagged dlg_move_app_error. onPositive matches this tag to open AboutWnd.
    RootFragment dlg = (RootFragment) AlertDialogFragment.show(this, "dlg_move_app_error", pkg, msg + "\n\n" + hint, label, getString(2131886337), new RootFragment());
  }

  @Override
  public void onCancel2(String tag) {
  }

  @Override
  public String getAppName(final AppInfoEntry entry) {
    String name = entry.label;
    // Ignored packages get a ⊗ prefix, and entries with any permissionFlags get a [x] suffix. For
    // example, an ignored and flagged app labelled Foo becomes "⊗ Foo [x]".
    if (PrefWnd.isPackageIgnored(this, entry.packageName)) {
      name = "⊗ " + name;
    }
    if (0 != entry.permissionFlags) {
      name = name + " [x]";
    }
    return name;
  }

  @Override
  public boolean hasAutoAccessUi() {
    VolumeInfo v = StorageUtils2.getWritableVolume();
    // When there is no writable volume or it has no path, the answer comes from isMoveAppsAllowed,
    // and a null answer counts as false. A volume with a path always yields true.
    Boolean allowApp = (null == v || null == v.getPath()) ? StorageUtils2.isMoveAppsAllowed() : Boolean.TRUE;
    return null != allowApp && allowApp;
  }

  @Override
  public void initViews() {
    currentLabel = getString(2131886547);
    // acsFlags is 5 when moving back and 4 when moving out. batchTaskFlag is always 0 for this
    // screen.
    acsFlags = (movingBack ? 5 : 4);
    batchTaskFlag = 0;
    setTitle((movingBack ? 2131886128 : 2131886129));
    startFab.setImageDrawable(ThemeHelper.getThemedDrawable(this, 2130969185));
  }

  @Override
  public void onPositive(String tag) {
    if ("dlg_move_app_error".equals(tag)) {
      AboutWnd.startForResult(this, 10, -1);
    }
  }

  @Override
  public void onAutoAccessToggled(boolean on) {
    SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(this).edit();
    editor.putBoolean("move_app_1tap2", on);
    PreferenceUtils.apply(editor);
  }

  @Override
  public void onBatchFinished() {
    // Every package in allPackages is dropped from the size session, and then pending moves are
    // committed. The PkgChanged broadcast is limited by setPackage to this app's own package.
    PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
    for (String pkg : allPackages) {
      session.removePackage(this, pkg);
    }
    PendingMoveTracker.commit(this);

    Intent i = new Intent("com.lorsaza.gphone.app2sd.PkgChanged");
    i.setPackage(getPackageName());
    BroadcastUtil.sendBroadcast(this, i);

    if (allPackages.size() > 0) {
      // The review request is scheduled with a 3000 ms delay, and only when there were packages
      // and dirty is false.
      if (!dirty) {
        LifecycleLaunchers.launchResumed(this, new ReviewRequestTask(3000L, this, null));
      }
    }
  }

  public boolean isPendingMove(final AppInfoEntry entry) {
    // An entry is pending only when all three tests hold. It must be in processedPackages. Its
    // stored error must equal "", and a null map or a missing key never matches. Finally,
    // movingBack != !isPreferExternal must hold, which means isPreferExternal equals movingBack.
    // Example: movingBack false, with the entry processed, its error "" and isPreferExternal
    // false, gives true.
    boolean preferExternal = !entry.isPreferExternal;

    String error;
    if (processedPackages.contains(entry.packageName)
            && "".equals(error = (null == errorMessages ? null : errorMessages.get(entry.packageName)))
            && (movingBack != preferExternal)) {
      return true;
    }
    return false;
  }

  @Override
  public ConfirmDialogFragment createAccessTask() {
    // Shows MoveAppsAccessTask through BaseDialogFragment5 and returns it as this screen's access
    // task.
    return (MoveAppsAccessTask) BaseDialogFragment5.show(this, MoveAppsAccessTask.class, true);
  }
}
