/*
 * Top-level window with a left drawer that hosts ManageAllAppsFrg in R.id.contents and shows its
 * count in a custom action-bar view. Option items are offered to the fragment first and then
 * handled here. Two toggles flip the show_sys_apps and show_non_openable_apps preferences and
 * reload the fragment, and onPrepareOptionsMenu reflects those preferences as check marks.
 * onResumeFragments shows or hides ad views by grid mode on the first resume and whenever the grid
 * preference has changed since the last resume. Drawer items open the sibling windows.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd;
import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.ActivityTracker;
import unnamed.AdViewHelper;
import unnamed.AppSettings;
import unnamed.CoroutineUtils;
import unnamed.DeviceChecks;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;
import unnamed.ManageAppsCallback;
import unnamed.SearchMenuHelper;
import unnamed.PreferenceUtils;
import unnamed.RootUtils;
import unnamed.StorageUtils2;
import unnamed.StorageUtils3;
import unnamed.blBaseActivity;

public final class ManageAllAppsWnd extends blBaseActivity implements
        ManageAllAppsFrg.HostCallback,
        InterstitialAdManager.AdListener2 {
    /**
     * Looked up from the action-bar custom view in onCreate and updated by onBatchStarted; a count
     * of 42 is shown as "42" using the app locale.
     */
    public TextView countView;

    @Override
    public void OnLeftDrawerClosed(View view) {
        super.OnLeftDrawerClosed(view);
    }

    @Override
    public void OnLeftDrawerOpened(View view) {
        super.OnLeftDrawerOpened(view);
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFragments(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetTopWnd(true);
        setContentView(R.layout.wnd_manage_all_apps);
        SetSupportActionBar(R.id.toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The count layout is placed at the start of the action bar, centred vertically, and its
        // R.id.value view becomes countView.
        View customView = blBaseGgFrgWnd.SetActionBarCustomView(actionBar, R.layout.manage_all_apps_count,
                Gravity.START | Gravity.CENTER_VERTICAL);
        countView = customView.findViewById(R.id.value);
        actionBar.show();

        // Baseline for the grid preference; onResumeFragments compares against it to detect a
        // change made while away.
        wasPrefEnabled = PrefWnd.isGridView(this);
    }

    /**
     * invoked by UI thread.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        InflateMenu(R.menu.manage_all_apps_wnd, menu);

        MenuItem navMode = menu.findItem(R.id.navi_mode_ph);
        // The helper is built with the menu, the navi_mode_ph item and a callback bound to this
        // window; the reference is not kept.
        new SearchMenuHelper(menu, navMode, new ManageAppsCallback(this));

        // If app enabling is not busy, show 'Enable' menu item
        // else, show 'Cancel' menu item.
        AppSettings settings = AppSettings.INSTANCE;
        MenuItem item = menu.findItem(R.id.app_s_enable);
        // With the pro check on and not yet loaded, Enable shows and Cancel hides; once loaded
        // they swap. With the check off, neither shows.
        item.setVisible(settings.isProCheckEnabled.get() && !settings.isProLoaded.get());
        item = menu.findItem(R.id.app_s_cancel);
        item.setVisible(settings.isProCheckEnabled.get() && settings.isProLoaded.get());

        // Unless enabled and not busy, show the navigation mode item in the action bar instead.
        if (!settings.isProCheckEnabled.get() || settings.isProLoaded.get()) {
            item = menu.findItem(R.id.A_more_app);
            if (null != item) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }

            item = menu.findItem(R.id.navi_mode_ph);
            if (null != item) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm = getSupportFragmentManager();
        // Assumes the fragment in R.id.contents is a ManageAllAppsFrg; any other type there would
        // throw ClassCastException.
        ManageAllAppsFrg frg = (ManageAllAppsFrg) fm.findFragmentById(R.id.contents);
        boolean filtering = false;

        if (frg != null) {
            // The filtering state is read before the fragment handles the item, so the wi branch
            // below sees the value from before the click.
            filtering = frg.isFiltering();
            if (frg.onOptionsItemSelected(item)) {
                return true;
            }
        }

        int itemId = item.getItemId();
        if (itemId == R.id.wh) {
            AboutWnd.startForResult(this, 4, -1);
            return true;
        } else if (itemId == R.id.wi) {
            // While the fragment is filtering, a toast is shown instead of opening LargeCacheWnd.
            if (filtering) {
                CoroutineUtils.showToast(0, this, StorageUtils3.getDefaultLabel(this));
            } else {
                LargeCacheWnd.launch(this);
            }
            return true;
        } else if (itemId == R.id.app_s_show_sys_dlos || itemId == R.id.app_s_show_non_op_apps) {
            if (itemId == R.id.app_s_show_sys_dlos) {
                // Reads the current value with default true and writes its inverse, so with no
                // saved value the first click stores false.
                boolean sysApps = !PrefWnd.PrefsFragment.getPrefs(this).getBoolean("show_sys_apps", true);
                SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(this).edit();
                editor.putBoolean("show_sys_apps", sysApps);
                PreferenceUtils.apply(editor);
            }
            if (itemId == R.id.app_s_show_non_op_apps) {
                boolean nonOpApps = !PrefWnd.PrefsFragment.getPrefs(this).getBoolean("show_non_openable_apps", false);
                SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(this).edit();
                editor.putBoolean("show_non_openable_apps", nonOpApps);
                PreferenceUtils.apply(editor);
            }
            // Both preferences are read back into the fragment, and its builder is marked dirty
            // before reloadAll so the list is rebuilt with the new filters.
            if (frg != null) {
                Context oc = frg.requireContext();
                frg.showSystemApps = PrefWnd.PrefsFragment.getPrefs(oc).getBoolean("show_sys_apps", true);
                frg.showNonOpenable = PrefWnd.PrefsFragment.getPrefs(oc).getBoolean("show_non_openable_apps", false);
                frg.appBuilder.dirty = true;
                frg.reloadAll();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Check marks use the same keys and defaults as the toggles in onOptionsItemSelected, so
        // the shown state matches what the next click will invert.
        MenuItem item = menu.findItem(R.id.app_s_rev_order);
        if (item != null) {
            item.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("reverse_sort", false));
        }
        item = menu.findItem(R.id.app_s_show_sys_dlos);
        if (item != null) {
            item.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("show_sys_apps", true));
        }
        item = menu.findItem(R.id.app_s_show_non_op_apps);
        if (item != null) {
            item.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("show_non_openable_apps", false));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean wasPrefEnabled;

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        boolean isEnabledNow = PrefWnd.isGridView(this);
        // Runs only when the grid preference changed since the last resume; grid mode hides ad
        // views, list mode shows them.
        if (isEnabledNow != wasPrefEnabled) {
            wasPrefEnabled = isEnabledNow;
            if (AppGridFrg.shouldShowGrid(this)) {
                AdViewHelper.hideAdViews(this);
            } else {
                ((AdViewHelper) GetAdManager()).showAdView(this);
            }
        }
        // On the first resume ads are set up once; if the preference also changed, the block above
        // has already run with the same result.
        if (GetResumeFragmentsCalledCount() == 1) {
            if (AppGridFrg.shouldShowGrid(this)) {
                AdViewHelper.hideAdViews(this);
            } else {
                ((AdViewHelper) GetAdManager()).showAdView(this);
            }

            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        setActionModeActive(true);
    }

    @Override
    public final void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        setActionModeActive(false);
    }

    @Override
    public final void onBatchStarted(ManageAllAppsFrg frg, int count) {
        countView.setText(String.format(LocaleHelper.getAppLocale(), "%d", count));
    }

    /**
     * Three destinations use FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is
     * brought forward and the activities above it are closed.
     */
    @Override
    public final void onDrawerMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.mv) {
            MoveAppsWnd.start(this);
        } else if (itemId == R.id.manage_all_apps) {
            // already in this window
        } else if (itemId == R.id.hide) {
            HideAppsWnd.start(this);
        } else if (itemId == R.id.freeze) {
            Intent intent = new Intent(this, FreezeAppsWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (itemId == R.id.group_apps) {
            Intent intent = new Intent(this, ShowAppsOfGroupsWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (itemId == R.id.dash) {
            Intent intent = new Intent(this, DashboardWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (itemId == R.id.device_history) {
            // The device history window opens only on Android 10 or later; hasCustomMenu hides its
            // item on older versions.
            if (DeviceChecks.isAndroid10OrLater() && DeviceChecks.isAndroid10OrLater()) {
                Intent intent = new Intent(this, DeviceSizeHistoryWnd.class);
                startActivity(intent);
            }
        } else if (itemId == R.id.wb) {
            PrefWnd.startMainPage(this);
        } else if (itemId == R.id.about) {
            AboutWnd.startDefault(this);
        } else if (itemId == R.id.wc) {
            PrefWnd.startRootPage(this);
        } else if (itemId == R.id.A_more_app) {
            PrefWnd.openMoreApps(this);
        } else if (itemId == R.id.share_this_app) {
            StorageUtils2.shareApp(this, 400);
        }
    }

    @Override
    public final boolean accepts(Fragment fragment) {
        return true;
    }

    @Override
    public final boolean hasCustomMenu(MenuBuilder menu) {
        // Returns true if any item was changed. The wc item is enabled only when
        // RootUtils.hasSuBinary reports an su binary.
        boolean modified = false;
        MenuItem item = menu.findItem(R.id.wc);
        if (item != null) {
            item.setEnabled(RootUtils.hasSuBinary());
            modified = true;
        }
        if (!DeviceChecks.isAndroid10OrLater()) {
            item = menu.findItem(R.id.device_history);
            if (item != null) {
                item.setVisible(false);
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public final void onCreateDrawerMenu(MenuBuilder menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main_left_drawer, menu);
        // Marks this window's own entry as checked in the inflated drawer menu.
        menu.findItem(R.id.manage_all_apps).setChecked(true);
    }

    @Override
    public final void onUsageAccessChanged(boolean hasPermission) {
        // Only a newly granted usage access triggers a full list refresh; losing access leaves the
        // list as it is.
        if (hasPermission) {
            // rebuild list
            FragmentManager fm = getSupportFragmentManager();
            ManageAllAppsFrg frg = (ManageAllAppsFrg) fm.findFragmentById(R.id.contents);
            if (frg != null) {
                frg.refreshList(true);
            }
        }
    }
}
