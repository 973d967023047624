/*
 * Hosts a paged set of app-list fragments under a toolbar whose custom view shows a count, and
 * keeps the pager, a tab strip and an action-bar spinner pointing at the same page through
 * selectTab. FragmentTabAdapter decides which pages exist and their titles, and both the tablet
 * tab strip and the phone spinner are built from it. Menu actions go to the current
 * ManageAllAppsFrg first, then to this activity's own cases. Drawer items open sibling screens.
 * Paging is turned off while an action mode runs. Each fresh creation bumps an open counter in
 * preferences.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd;
import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;
import com.lorsaza.gphone.app2sd.fragment.MyPagerSlidingTabStrip;
import com.lorsaza.gphone.app2sd.fragment.MyViewPager;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import unnamed.AppBaseActivity;
import unnamed.ActivityFragmentPagerAdapter;
import unnamed.StorageUtils2;
import unnamed.ActivityTracker;
import unnamed.RootUtils;
import unnamed.DeviceChecks;
import unnamed.PreferenceUtils;
import unnamed.DisplayUtil;
import unnamed.AppSettings;
import unnamed.AppsTabFragment;
import unnamed.BaseMenuFragment;
import unnamed.SearchMenuHelper;
import unnamed.InterstitialAdManager;
import unnamed.CoroutineUtils;
import unnamed.StorageUtils3;
import unnamed.LocaleHelper;
import unnamed.AdViewHelper;
import unnamed.AllAppsFragment;
import unnamed.FabProvider;
import unnamed.FreezeAppsCallback;

public final class FreezeAppsWnd extends AppBaseActivity implements ManageAllAppsFrg.HostCallback,
        FabProvider, InterstitialAdManager.AdListener2 {
    public static final int defaultTab = 0;

    public FloatingActionButton fab;
    /**
     * Last value read from PrefWnd.isGridView; onResumeFragments compares the preference against
     * it to detect a change made while the screen was away.
     */
    public boolean nightMode;
    /**
     * Count label inside the custom action-bar view. onBatchStarted sets it for the visible page
     * and CountResetFrg sets it back to 0.
     */
    public TextView countText;
    public MyViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;
    public MyPagerSlidingTabStrip tabStrip;
    /**
     * Read from a boolean resource. When false, the tab strip is hidden and the action bar's list
     * navigation is used instead.
     */
    public boolean isTabletLayout;

    /**
     * Shared by the pager listener and the spinner listener. The current-item check stops a page
     * that is already shown from being set again, so a selection that started in the pager is not
     * pushed back into it.
     */
    public static void selectTab(FreezeAppsWnd wnd, int pos) {
        ActionBar bar = wnd.getSupportActionBar();
        // List navigation is only set up in the non-tablet layout, so the action bar's selected
        // item is only kept in step there.
        if (!wnd.isTabletLayout) {
            bar.setSelectedNavigationItem(pos);
        }
        if (pos != wnd.viewPager.getCurrentItem()) {
            wnd.viewPager.setCurrentItem(pos);
        }
    }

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
        setContentView(R.layout.freeze_apps);
        SetSupportActionBar(R.id.toolbar);
        ActionBar bar = getSupportActionBar();
        View view = blBaseGgFrgWnd.SetActionBarCustomView(
                bar, R.layout.blsrc_action_bar_main, Gravity.START | Gravity.CENTER_VERTICAL);
        // Requires the blsrc_action_bar_main layout to contain text_count; onBatchStarted and
        // CountResetFrg write to this reference.
        countText = (TextView) view.findViewById(R.id.text_count);
        bar.show();
        // Seeds the stored value so the first onResumeFragments sees no change unless the
        // preference moves later.
        nightMode = PrefWnd.isGridView(this);

        fab = (FloatingActionButton) requireView(R.id.fab);
        viewPager = (MyViewPager) requireView(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive. With this adapter's page
        // count, every page stays created while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMarginDrawable(R.drawable.blsrc_page_margin);
        viewPager.setPageMargin(DisplayUtil.dpToPxRounded(4));
        // Created before the spinner is built below, because the spinner reads its titleRes array
        // and activity reference.
        pagerAdapter = new FragmentTabAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (MyPagerSlidingTabStrip) requireView(R.id.tab_strip);
        tabStrip.setViewPager(viewPager);
        isTabletLayout = getResources().getBoolean(R.bool.blsrc_is_tablet_layout);
        // Swipes and tab taps both reach onPageSelected, which hands the position to selectTab so
        // the spinner follows.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public final void onPageSelected(int i) {
                selectTab(FreezeAppsWnd.this, i);
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }
        });

        if (!isTabletLayout) {
            tabStrip.setVisibility(View.GONE);
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            Context ctx = bar.getThemedContext();
            // Tab titles for the toolbar spinner
            Activity activity = (Activity) pagerAdapter.activityRef.get();
            String[] titles;
            if (activity == null) {
                titles = null;
            } else {
                // Spinner titles are in the adapter's titleRes order, so spinner position i always
                // names pager page i.
                titles = new String[pagerAdapter.titleRes.length];
                for (int i = 0; i < titles.length; ++i) {
                    titles[i] = activity.getString(pagerAdapter.titleRes[i]);
                }
            }
            ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(
                    ctx, R.layout.blsrc_main_toolbar_spinner_item, titles);
            titleAdapter.setDropDownViewResource(R.layout.blsrc_main_toolbar_spinner_dropdown_item);
            bar.setListNavigationCallbacks(titleAdapter,
                    new ActionBar.OnNavigationListener() {
                        @Override
                        public final boolean onNavigationItemSelected(int pos, long itemId) {
                            selectTab(FreezeAppsWnd.this, pos);
                            return true;
                        }
                    });
        }

        // Skipped when the activity is recreated from saved state, such as after rotation, so only
        // real openings are counted; a stored 0 becomes 1 on the first open.
        if (savedInstanceState == null) {
            int count = PrefWnd.PrefsFragment.getPrefs(this).getInt("freeze_app_open_count", 0);
            SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(this).edit();
            editor.putInt("freeze_app_open_count", count + 1);

            PreferenceUtils.apply(editor);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        // Flag holder read several times below to decide menu item visibility and placement.
        final AppSettings appSet = AppSettings.INSTANCE;

        InflateMenu(R.menu.freeze_apps, menu);
        // Hides every item in menu_group for this screen.
        menu.setGroupVisible(R.id.menu_group, false);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        new SearchMenuHelper(menu, menuItem, new FreezeAppsCallback(this));
        menuItem = menu.findItem(R.id.menu_sort_reverse);
        if (menuItem != null) {
            // Check state mirrors the "reverse_sort" preference, defaulting to unchecked when it
            // was never stored.
            menuItem.setChecked(PrefWnd.PrefsFragment.getPrefs(this)
                    .getBoolean("reverse_sort", false));
        }

        menuItem = menu.findItem(R.id.menu_fix_usage_access);
        if (menuItem != null) {
            // When the pro check is enabled, exactly one of the fix and snooze items shows: fix
            // before the pro state loads, snooze after. Both are hidden when the check is
            // disabled.
            menuItem.setVisible(appSet.isProCheckEnabled.get() && !appSet.isProLoaded.get());
        }
        menuItem = menu.findItem(R.id.menu_snooze_usage_access);
        if (menuItem != null) {
            menuItem.setVisible(appSet.isProCheckEnabled.get() && appSet.isProLoaded.get());
        }

        // Runs when the pro check is off or already loaded: settings moves into overflow and
        // search is pinned to the bar as a collapsible action view.
        if (!appSet.isProCheckEnabled.get() || appSet.isProLoaded.get()) {
            menuItem = menu.findItem(R.id.menu_setting);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            menuItem = menu.findItem(R.id.menu_search);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        // Untracks before the superclass tears down, pairing with trackActivity in
        // onResumeFragments.
        ActivityTracker.getInstance().untrackActivity(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle all of the possible menu actions.
        boolean filtering = false;
        // The visible fragment gets the first chance at the item, and its filtering state is read
        // before that, for use by the large-cache case.
        Fragment fragment = pagerAdapter.currentFragment;
        if (fragment instanceof ManageAllAppsFrg) {
            ManageAllAppsFrg allFrg = (ManageAllAppsFrg) fragment;
            filtering = allFrg.isFiltering();
            if (allFrg.onOptionsItemSelected(item)) {
                return true;
            }
        }

        switch (item.getItemId()) {
            case R.id.menu_about:
                // Request code 7 identifies the About screen's result.
                AboutWnd.startForResult(this, 7, Activity.RESULT_OK);
                return true;
            case R.id.menu_large_cache: {
                // While the current list is filtering, a short toast is shown instead of opening
                // LargeCacheWnd.
                if (filtering) {
                    CoroutineUtils.showToast(Toast.LENGTH_SHORT, this, StorageUtils3.getDefaultLabel(this));
                } else {
                    LargeCacheWnd.launch(this);
                }
            }
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Rechecks the preference on each resume; when it changed, ad views are hidden for grid
        // display and shown otherwise.
        boolean curMode = PrefWnd.isGridView(this);
        if (curMode != nightMode) {
            nightMode = curMode;
            if (AppGridFrg.shouldShowGrid(this)) {
                ((AdViewHelper) GetAdManager()).hideAdViews(this);
            } else {
                ((AdViewHelper) GetAdManager()).showAdView(this);
            }
        }
        // On the call where the resume counter equals 1, ad visibility is applied and the activity
        // is tracked, matching the untrack in onDestroy.
        if (GetResumeFragmentsCalledCount() == 1) {
            if (AppGridFrg.shouldShowGrid(this)) {
                ((AdViewHelper) GetAdManager()).hideAdViews(this);
            } else {
                ((AdViewHelper) GetAdManager()).showAdView(this);
            }

            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        // Restores swiping, tab taps and the drawer that were turned off when the action mode
        // began.
        setPagingEnabled(true);
    }

    @Override
    public final void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // Freezes page changes while an action mode is active so the selection stays on one
        // fragment.
        setPagingEnabled(false);
    }

    @Override
    public final void onBatchStarted(ManageAllAppsFrg frg, int count) {
        // Off-screen pages are alive too and also report batches; only the page the adapter says
        // is current may change the label.
        if (pagerAdapter.isCurrentFragment(frg)) {
            // Formats with the app's locale so the digits match the app's language.
            countText.setText(String.format(LocaleHelper.getAppLocale(), "%d", count));
        }
    }

    /**
     * The drawer, pager swiping and tab strip children are switched together; a change here should
     * keep all three in step.
     */
    public final void setPagingEnabled(boolean enabled) {
        setDrawerEnabled(enabled);
        viewPager.swipeEnabled = enabled;
        tabStrip.setChildrenEnabled(enabled);
    }

    @Override
    public final void onDrawerMenuItemClick(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.drawer_all_apps:
                MoveAppsWnd.start(this);
                break;
            case R.id.drawer_auto_encrypt:
                // CLEAR_TOP brings an existing instance of the target forward and drops activities
                // above it, instead of stacking a new copy.
                Intent intent = new Intent(this, ManageAllAppsWnd.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.drawer_hidden:
                HideAppsWnd.start(this);
                break;
            case R.id.drawer_freeze:
                // Already on this screen, so nothing is launched.
                break;
            case R.id.drawer_show_group_options:
                intent = new Intent(this, ShowAppsOfGroupsWnd.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.drawer_dashboard:
                intent = new Intent(this, DashboardWnd.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.drawer_history_size:
                // Matches hasCustomMenu, which hides this drawer item below Android 10.
                if (DeviceChecks.isAndroid10OrLater()) {
                    if (DeviceChecks.isAndroid10OrLater()) {
                        startActivity(new Intent(this, DeviceSizeHistoryWnd.class));
                    }
                }
                break;
            case R.id.drawer_setting:
                PrefWnd.startMainPage(this);
                break;
            case R.id.drawer_pro:
                AboutWnd.startDefault(this);
                break;
            case R.id.drawer_root_tools:
                PrefWnd.startRootPage(this);
                break;
            case R.id.menu_setting:
                PrefWnd.openMoreApps(this);
                break;
            case R.id.drawer_share_app:
                StorageUtils2.shareApp(this, 400);
                break;
        }
    }

    public static final class FragmentTabAdapter extends ActivityFragmentPagerAdapter {
        /**
         * Shared across all adapter instances. Integer.MIN_VALUE marks the value as never set, and
         * each constructor call stores -1 here.
         */
        public static int cachedMode = Integer.MIN_VALUE;

        public final int[] titleRes;
        public final int[] pageTypes;

        public FragmentTabAdapter(Activity activity, FragmentManager mgr) {
            super(activity, mgr);

            if (cachedMode == Integer.MIN_VALUE) {
                cachedMode = -1;
            } else {
                cachedMode = -1;
            }
            // With mode -1 the last branch runs, giving two pages: all apps (type 4) and disable
            // (type 5).
            int mode = cachedMode;
            if (mode != -1) {
                if (mode == 1) {
                    titleRes = new int[]{
                            R.string.my_apps_all_apps,
                            R.string.my_apps_freeze,
                            R.string.my_apps_disable,
                    };
                    pageTypes = new int[]{
                            4,
                            7,
                            5,
                    };
                } else {
                    titleRes = new int[]{
                            R.string.my_apps_all_apps,
                            R.string.my_apps_disable,
                            R.string.my_apps_freeze,
                    };
                    pageTypes = new int[]{
                            4,
                            5,
                            7,
                    };
                }
            } else {
                titleRes = new int[]{
                        R.string.my_apps_all_apps,
                        R.string.my_apps_disable,
                };
                pageTypes = new int[]{
                        4,
                        5,
                };
            }
        }

        @Override
        public final int getCount() {
            return titleRes.length;
        }

        @Override
        public final Fragment getItem(int index) {
            // An index outside pageTypes falls back to type 4, so it yields an AllAppsFragment.
            int pageType = 4;
            if (index >= 0 && index < pageTypes.length) {
                pageType = pageTypes[index];
            }

            // Page type 7 has no fragment
            Fragment frg = null;
            // Type 4 builds AllAppsFragment and type 5 builds AppsTabFragment; any other type
            // returns null.
            switch (pageType) {
                case 4:
                    frg = new AllAppsFragment();
                    break;
                case 5:
                    frg = new AppsTabFragment();
                    break;
            }
            return frg;
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            // Returns null once the adapter's activity reference is gone, so callers must accept a
            // missing title.
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                return activity.getString(titleRes[i]);
            }
            return null;
        }
    }

    @Override
    public final boolean accepts(Fragment fragment) {
        // Lets fragments ask whether they are the visible page, using the same test onBatchStarted
        // uses.
        return pagerAdapter.isCurrentFragment(fragment);
    }

    @Override
    public final FloatingActionButton getFab() {
        return fab;
    }

    @Override
    public final boolean hasCustomMenu(MenuBuilder menu) {
        // True when at least one drawer item was found and adjusted. Root tools is enabled only
        // when a su binary is detected, and size history is hidden below Android 10.
        boolean handled = false;
        MenuItem menuItem;
        menuItem = menu.findItem(R.id.drawer_root_tools);
        if (menuItem != null) {
            handled = true;
            menuItem.setEnabled(RootUtils.hasSuBinary());
        }
        if (!DeviceChecks.isAndroid10OrLater()) {
            menuItem = menu.findItem(R.id.drawer_history_size);
            if (menuItem != null) {
                handled = true;
                menuItem.setVisible(false);
            }
        }
        return handled;
    }

    @Override
    public final void onCreateDrawerMenu(MenuBuilder menu, MenuInflater inflater) {
        inflater.inflate(R.menu.drawer_freeze_apps, menu);

        // Marks this screen's own entry as selected in the drawer.
        menu.findItem(R.id.drawer_freeze).setChecked(true);
    }

    @Override
    public final void onUsageAccessChanged(boolean accessible) {
        // Only gaining access refreshes anything, and only the visible ManageAllAppsFrg; losing
        // access changes nothing here.
        if (accessible) {
            Fragment fragment = pagerAdapter.currentFragment;
            if (fragment instanceof ManageAllAppsFrg) {
                final ManageAllAppsFrg appsFrg = (ManageAllAppsFrg) fragment;
                appsFrg.refreshList(true);
            }
        }
    }

    /**
     * On stop, resets the host's count label to 0. getHostActivity may return null, so the label
     * is only touched while a host is attached, and the cast assumes that host is a FreezeAppsWnd.
     */
    public static final class CountResetFrg extends BaseMenuFragment {
        public static final int defaultIndex = 0;

        @Override
        public final void onStop() {
            super.onStop();

            FreezeAppsWnd wnd = (FreezeAppsWnd) getHostActivity();
            if (wnd != null) {
                wnd.countText.setText(String.format(LocaleHelper.getAppLocale(), "%d", 0));
            }
        }
    }
}
