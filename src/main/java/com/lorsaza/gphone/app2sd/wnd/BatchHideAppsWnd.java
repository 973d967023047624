/*
 * A batch screen, built on BaseBatchAppsWnd, that either hides or unhides a list of packages
 * passed in by intent. HideAppsLauncher puts the package list, the hide flag and the calling
 * component into an Intent and starts this activity for a result. onCreate reads the list and
 * closes at once if it is missing or empty; otherwise it loads those apps. The two SafeLazy fields
 * get the hide flag and the caller from that intent. initViews uses the flag to choose the title,
 * the task flag and the prompt text. The per-app hooks select and accept every entry and add no
 * work of their own.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;

import java.util.ArrayList;

import unnamed.AbstractLambda;
import unnamed.AppInfoEntry;
import unnamed.ActivityTracker;
import unnamed.BaseBatchAppsWnd;
import unnamed.InterstitialAdManager;
import unnamed.MessageDialog;
import unnamed.ResultSupplier;
import unnamed.SafeLazy;
import unnamed.ThemeHelper;
import unnamed.UsageTracker;

final public class BatchHideAppsWnd extends BaseBatchAppsWnd implements InterstitialAdManager.AdListener2 {
    /**
     * Each extra key starts with the class name, so it cannot clash with extras from other
     * activities. EXTRA_SAVED_FLAG is a key in the saved-instance Bundle, not in the intent.
     */
    public static final String EXTRA_PACKAGES = BatchHideAppsWnd.class.getName() + ".pns";
    public static final String EXTRA_HIDE = BatchHideAppsWnd.class.getName() + ".h";
    public static final String EXTRA_CALLER = BatchHideAppsWnd.class.getName() + ".cr";
    public static final String EXTRA_SAVED_FLAG = BatchHideAppsWnd.class.getName() + ".naa";

    /**
     * Wraps a supplier that reads the hide flag from the launching intent. The flag defaults to
     * true when EXTRA_HIDE is absent, so an intent without it means hide.
     */
    public final SafeLazy hideFlag = new SafeLazy(new HideFlagSupplier());
    /**
     * Wraps a supplier that returns the ComponentName stored under EXTRA_CALLER, or null when the
     * intent has none.
     */
    public final SafeLazy callerComponent = new SafeLazy(new CallerSupplier());

    private final class HideFlagSupplier extends AbstractLambda implements ResultSupplier {
        HideFlagSupplier() {
            super(0);
        }

        @Override
        public final Object getResult() {
            return getIntent().getBooleanExtra(EXTRA_HIDE, true);
        }
    }

    private final class CallerSupplier extends AbstractLambda implements ResultSupplier {
        CallerSupplier() {
            super(0);
        }

        @Override
        public final Object getResult() {
            return (ComponentName) IntentCompat.getParcelableExtra(getIntent(), EXTRA_CALLER, ComponentName.class);
        }
    }

    static public final class HideAppsLauncher {
        /**
         * Does nothing for a null or empty list. The caller's own activity class is stored as
         * EXTRA_CALLER so that onCreate can decide whether to register with ActivityTracker. When
         * a fragment is given, the result is routed back to that fragment with the same
         * requestCode.
         */
        static public void start(Fragment context, ArrayList<String> packages, boolean hide, int requestCode) {
            if (packages == null || packages.isEmpty() || packages.isEmpty()) return;

            Activity activity = null;
            if ((Object) context instanceof Activity) {
                activity = (Activity) (Object) context;
            } else if (context instanceof Fragment) {
                activity = context.requireActivity();
            } else {
                return;
            }

            Intent intent = new Intent(activity, BatchHideAppsWnd.class);
            intent.putExtra(EXTRA_CALLER, new ComponentName(activity, activity.getClass()));
            intent.putStringArrayListExtra(EXTRA_PACKAGES, packages);
            intent.putExtra(EXTRA_HIDE, hide);

            if (context instanceof Fragment) {
                context.startActivityForResult(intent, requestCode, null);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ArrayList<String> packages = getIntent().getStringArrayListExtra(EXTRA_PACKAGES);
        // Without packages there is nothing to list, so the screen finishes before loadApps runs.
        if (packages == null || packages.isEmpty()) {
            finish();
            return;
        }

        loadApps(packages, true, false, true, savedInstanceState);

        // Registers as an ActivityTracker listener only when the caller is one of the three listed
        // screens. onDestroy calls removeListener whether or not registration happened here.
        if (ActivityTracker.isComponentOfClass((ComponentName) callerComponent.getValue(), ShowAppsOfGroupsWnd.class)
                || ActivityTracker.isComponentOfClass((ComponentName) callerComponent.getValue(), HideAppsWnd.class)
                || ActivityTracker.isComponentOfClass((ComponentName) callerComponent.getValue(), DashboardWnd.class)) {
            ActivityTracker.getInstance().addListener(this);
        }

        if (null != savedInstanceState && savedInstanceState.getBoolean(EXTRA_SAVED_FLAG, false)) {
        }

        UsageTracker.trackEvent(this, "/BatchHideApps");
    }

    @Override
    public void initViews() {
        // A true hide flag picks the first string and batchTaskFlag 2; a false flag picks the
        // second string and flag 3. For example, EXTRA_HIDE=false gives task flag 3 and the second
        // title.
        currentLabel = getString(((true == (boolean) hideFlag.getValue()) ? 2131886410 : 2131886795));
        acsFlags = 1;
        batchTaskFlag = (true == (boolean) hideFlag.getValue() ? 2 : 3);
        setTitle(currentLabel);
        startFab.setImageDrawable(ThemeHelper.getThemedDrawable(this, 2130969185));

        // The message string is chosen from batchTaskFlag, so this call must stay after the
        // assignment above.
        MessageDialog.newInstance(BatchHideAppsWnd.this, currentLabel, getString((batchTaskFlag == 2 ? 2131886411 : 2131886794)));
    }

    @Override
    public String getAppSubtitle(AppInfoEntry entry) {
        return entry.packageName;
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
    public void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // Acts only when the base class counts this as the first onResumeFragments call. That way
        // ads are refreshed and the activity is tracked once per instance, not on every resume.
        if (GetResumeFragmentsCalledCount() == 1) {
            refreshAds("/Ad/BatchHideApps");
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores false under EXTRA_SAVED_FLAG, so the check in onCreate reads false after
        // recreation.
        outState.putBoolean(EXTRA_SAVED_FLAG, false);
    }
}
