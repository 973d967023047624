/*
 * Shows two PrefsFragment pages in a MyViewPager, with a MyPagerSlidingTabStrip above it and an
 * action-bar list spinner as a second way to pick a page; both are fed by the same TabAdapter
 * titles. Spinner picks go through onNavigationItemSelected into selectPage, which keeps the
 * spinner and pager in step. The child fragments report their item counts to onCountChanged, which
 * sets the subtitle and sets rebuildList on the other page's fragment. accepts asks the adapter
 * whether a fragment is the current one. UsageTracker is registered in onStart and unregistered in
 * onStop.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.MyPagerSlidingTabStrip;
import com.lorsaza.gphone.app2sd.fragment.MyViewPager;

import java.util.Locale;

import unnamed.ActivityFragmentPagerAdapter;
import unnamed.ActivityTracker;
import unnamed.AppBaseWindow;
import unnamed.AppSelectionFragment;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;
import unnamed.PrefsFragment;
import unnamed.UsageTracker;

/**
 * Ignored movable apps window with tabs for ignored and movable apps.
 */
public final class IgnoredMovableAppsWnd extends AppBaseWindow implements
        ActionBar.OnNavigationListener, AppSelectionFragment.SelectionListener, InterstitialAdManager.AdListener2 {
    /**
     * The caller gets this window's result in its own onActivityResult under reqCode.
     */
    public static void start(Activity oc, int reqCode) {
        oc.startActivityForResult(new Intent(oc, IgnoredMovableAppsWnd.class), reqCode);
    }

    /**
     * Set to true in onCreate. When false, the tab strip is hidden, the action bar uses list
     * navigation, and selectPage also moves the spinner.
     */
    public boolean showTabs;
    public TabAdapter tabAdapter;
    public MyViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnd_ignored_n_movable_apps);
        SetSupportActionBar(R.id.toolbar);

        showTabs = true;

        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
            // Standard mode hides the list spinner while tabs are shown; list mode makes the
            // spinner the page selector.
            ab.setNavigationMode(showTabs ? ActionBar.NAVIGATION_MODE_STANDARD : ActionBar.NAVIGATION_MODE_LIST);
        }
        ActionBar actionBar = getSupportActionBar();

        viewPager = (MyViewPager) requireView(R.id.events);
        // With only two pages, a limit of 2 keeps both fragments created, so onCountChanged can
        // find the page that is not showing.
        viewPager.setOffscreenPageLimit(2);
        tabAdapter = new TabAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);

        MyPagerSlidingTabStrip tabs = (MyPagerSlidingTabStrip) requireView(R.id.tabs);
        if (!showTabs) {
            tabs.setVisibility(View.GONE);
        }
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new IgnoredAppsPageListener(this));

        if (actionBar != null) {
            // The spinner entries are the adapter's titles3 array, so spinner index n is page n,
            // which onNavigationItemSelected relies on when it passes the position straight to
            // selectPage.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(actionBar.getThemedContext(),
                    R.layout.support_simple_spinner_dropdown_item, tabAdapter.titles3);
            spinnerAdapter.setDropDownViewResource(R.layout.abc_popup_menu_item_layout);
            actionBar.setListNavigationCallbacks(spinnerAdapter, this);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        InflateMenu(R.menu.main_wnd, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.wb) {
            PrefWnd.startMainPage(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // The count is 1 only on the first resume, so the ad refresh and activity tracking run
        // once per instance, not each time the window comes back to the front.
        if (GetResumeFragmentsCalledCount() == 1) {
            refreshAds("/Ad/IgnoredMovableApps");
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        UsageTracker.getInstance().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        UsageTracker.getInstance().unregister();
    }

    public final void selectPage(int position) {
        ActionBar actionBar = getSupportActionBar();
        if (!showTabs && actionBar != null) {
            // Failures from setSelectedNavigationItem are swallowed so the pager below still
            // switches pages.
            try {
                actionBar.setSelectedNavigationItem(position);
            } catch (Exception ignore) {
            }
        }
        // Skips setCurrentItem when the pager is already on that page, so a page that is already
        // showing does not get a second change event.
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public final void onCountChanged(int count, int totalCount) {
        ActionBar actionBar = getSupportActionBar();
        String subTitle;

        if (tabAdapter != null) {
            if (tabAdapter.currentPosition == 0) {
                subTitle = String.format(Locale.getDefault(), "%d/%d", count, totalCount);
            } else {
                subTitle = String.format(Locale.getDefault(), "%d", count);
            }

            PrefsFragment frg = null;
            if (tabAdapter.currentPosition == 0) {
                String wndTag = tabAdapter.titles.get(1);
                if (wndTag != null) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(wndTag);
                    if (fragment instanceof PrefsFragment) {
                        frg = (PrefsFragment) fragment;
                    }
                }
                if (frg != null) {
                    frg.rebuildList = true;
                }
            } else if (1 == tabAdapter.currentPosition) {
                String wndTag = tabAdapter.titles.get(0);
                if (wndTag != null) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(wndTag);
                    if (fragment instanceof PrefsFragment) {
                        frg = (PrefsFragment) fragment;
                    }
                }
                if (frg != null) {
                    frg.rebuildList = true;
                }
            }
        } else {
            // Reached only before onCreate has created the adapter; the subtitle then falls back
            // to the count/total form.
            subTitle = String.format(Locale.getDefault(), "%d/%d", count, totalCount);
        }
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    @Override
    public final boolean accepts(Fragment fragment) {
        // No fragment is accepted until onCreate has created the adapter.
        if (tabAdapter == null) {
            return false;
        }
        return tabAdapter.isCurrentFragment(fragment);
    }

    @Override
    public final boolean onNavigationItemSelected(int position, long itemId) {
        selectPage(position);
        return true;
    }

    /**
     * Two pages, movable apps at 0 and ignored apps at 1. Both are PrefsFragment instances that
     * differ only in the "liao" argument.
     */
    public static final class TabAdapter extends ActivityFragmentPagerAdapter {
        /**
         * Titles are upper-cased with the app's locale rather than the device default. The array
         * length is the page count.
         */
        public final String[] titles3;

        /**
         * Creates the adapter for the tabs of the given activity.
         *
         * @param oc the activity that uses this adapter.
         * @param fm used to organize fragments inside activity.
         */
        public TabAdapter(Activity oc, FragmentManager fm) {
            super(oc, fm);
            titles3 = new String[]{
                    oc.getString(R.string.title_movable_apps).toUpperCase(LocaleHelper.getAppLocale()),
                    oc.getString(R.string.title_ignored_apps).toUpperCase(LocaleHelper.getAppLocale())};
        }

        @Override
        public final int getCount() {
            return titles3.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Only positions 0 and 1 produce a fragment; any other position returns null, and
            // getCount keeps the pager within 0..1. Each call builds a new instance that differs
            // only in its boolean argument.
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    Bundle args = new Bundle();
                    args.putBoolean("liao", false);
                    fragment = new PrefsFragment();
                    fragment.setArguments(args);
                    break;
                }

                case 1: {
                    Bundle args = new Bundle();
                    args.putBoolean("liao", true);
                    fragment = new PrefsFragment();
                    fragment.setArguments(args);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Indexes titles3 directly, so a position outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return titles3[position];
        }
    }
}
