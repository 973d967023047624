/*
 * Shows two LiaoSettingsFragment pages in a view pager, told apart only by the boolean "liao"
 * argument (false on page 0, true on page 1). Their upper-cased titles feed both the tab strip and
 * the action-bar drop-down. The fragments report counts through onCountChanged, which writes the
 * action-bar subtitle and flags the other page's fragment to rebuild its list. Usage tracking is
 * registered in onStart and released in onStop. The first resume refreshes ads and registers the
 * activity with ActivityTracker.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Context;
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
import unnamed.LiaoSettingsFragment;
import unnamed.LocaleHelper;
import unnamed.InterstitialAdManager;
import unnamed.UsageTracker;

/** 不清理缓存的应用列表窗口 */
public final class IgnoredClearCacheAppsWnd extends AppBaseWindow implements ActionBar.OnNavigationListener, AppSelectionFragment.SelectionListener, InterstitialAdManager.AdListener2 {
    public MyViewPager viewPager;
    public boolean useTabStrip;
    public IgnoredAppsPagerAdapter pagerAdapter;

    public static final class IgnoredAppsPagerAdapter extends ActivityFragmentPagerAdapter {
        /**
         * Must be set before the adapter is attached to a pager, because getCount and getPageTitle
         * read it without a null check.
         */
        public String[] titles2;

        public IgnoredAppsPagerAdapter(Activity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment;
            // Positions 0 and 1 each get a new LiaoSettingsFragment that differs only in the liao
            // argument. Any other position yields null, and getCount limits positions to titles2,
            // which onCreate sizes at two.
            switch (position) {
            case 0: {
                final Bundle args = new Bundle();
                args.putBoolean("liao", false);
                fragment = new LiaoSettingsFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 1: {
                final Bundle args = new Bundle();
                args.putBoolean("liao", true);
                fragment = new LiaoSettingsFragment();
                fragment.setArguments(args);
                return fragment;
            }
            default:
                return null;
            }
        }

        @Override
        public final int getCount() {
            return titles2.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles2[position];
        }
    }

    /**
     * 启动窗口并等待结果
     * 
     * @param activity
     *            Context
     * @param requestCode
     *            返回请求码
     */
    public static void start(Activity activity, int requestCode) {
        // Started for a result, so the caller receives it under requestCode when this window
        // finishes.
        final Intent intent = new Intent(activity, IgnoredClearCacheAppsWnd.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ic_apps);
        SetSupportActionBar(R.id.toolbar);
        // With this set to true, the action bar uses standard navigation mode 0 and the tab strip
        // stays visible.
        useTabStrip = true;

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setNavigationMode(useTabStrip ? 0 : 1);
        }

        final ActionBar navActionBar = getSupportActionBar();

        viewPager = (MyViewPager) getView(R.id.the_pager);
        viewPager.setOffscreenPageLimit(2);

        final FragmentManager fm = getSupportFragmentManager();
        final IgnoredAppsPagerAdapter adapter = new IgnoredAppsPagerAdapter(this, fm);
        {
            final String[] titles = new String[2];
            final Locale locale = LocaleHelper.getAppLocale();
            // Titles are upper-cased with the app locale rather than the default one, so case
            // mapping follows the language the app displays.
            titles[0] = getString(R.string.liao_title).toUpperCase(locale);
            titles[1] = getString(R.string.ignored).toUpperCase(locale);
            adapter.titles2 = titles;
        }
        pagerAdapter = adapter;
        viewPager.setAdapter(pagerAdapter);
        final MyPagerSlidingTabStrip tabStrip = (MyPagerSlidingTabStrip) getView(R.id.the_tab_strip);
        if (!useTabStrip) {
            tabStrip.setVisibility(View.GONE);
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new IgnoredAppsPageChangeListener(this));

        // The drop-down of the same titles is attached regardless of navigation mode. A choice
        // from it goes to onNavigationItemSelected and then to selectPage.
        if (null != navActionBar) {
            final Context themedContext = navActionBar.getThemedContext();
            final ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(themedContext,
                    R.layout.list_item_title, pagerAdapter.titles2);
            list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            navActionBar.setListNavigationCallbacks(list, this);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuCompat.setGroupDividerEnabled(menu, true);

        InflateMenu(R.menu.ic_apps_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance().untrackActivity(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.atn_settings) {
            PrefWnd.startMainPage(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();

        // Only the first resume after creation refreshes ads under this screen's ad path and
        // registers with ActivityTracker; onDestroy undoes the registration.
        if (GetResumeFragmentsCalledCount() == 1) {
            refreshAds("/Ad/IgnoredClearCacheApps");
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Registration lasts only while the window is started; onStop unregisters it.
        UsageTracker.getInstance().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();

        UsageTracker.getInstance().unregister();
    }
    
    public final void selectPage(int position) {
        final ActionBar actionBar = getSupportActionBar();
        if (!useTabStrip && null != actionBar) {
            // Any exception from changing the list selection is swallowed so that the pager below
            // is still moved.
            try {
                actionBar.setSelectedNavigationItem(position);
            } catch (Exception e) {
            }
        }
        // The pager is moved only when the page differs, which skips a redundant setCurrentItem.
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public final void onCountChanged(int pendingCount, int ignoredCount) {
        final ActionBar actionBar = getSupportActionBar();

        final String subTitle;
        if (null != pagerAdapter) {

            final int nav = pagerAdapter.currentPosition;
            // On page 0 the subtitle shows both counts, so pending 3 and ignored 5 give "3/5"; on
            // page 1 it shows only "3". Before the adapter exists, the two-number form is used.
            if (0 == nav) {
                subTitle = String.format(Locale.getDefault(), "%d/%d", pendingCount, ignoredCount);
            } else {
                subTitle = String.format(Locale.getDefault(), "%d", pendingCount);
            }
            // 更新 LiaoSettingsFragment::rebuildList
            {
                LiaoSettingsFragment liaoSettingsFragment;
                // The page not on screen is looked up by the tag the base adapter recorded for it,
                // and its rebuildList flag is set. If no tag exists or the fragment is not a
                // LiaoSettingsFragment, nothing is flagged.
                if (0 == nav) {
                    final String tag = pagerAdapter.titles.get(1);
                    if (null != tag) {
                        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                        liaoSettingsFragment = fragment instanceof LiaoSettingsFragment ? (LiaoSettingsFragment) fragment : null;
                    } else {
                        liaoSettingsFragment = null;
                    }
                    if (null != liaoSettingsFragment) {
                        liaoSettingsFragment.rebuildList = true;
                    }
                } else if (1 == nav) {
                    final String tag = pagerAdapter.titles.get(0);
                    if (null != tag) {
                        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                        liaoSettingsFragment = fragment instanceof LiaoSettingsFragment ? (LiaoSettingsFragment) fragment : null;
                    } else {
                        liaoSettingsFragment = null;
                    }
                    if (null != liaoSettingsFragment) {
                        liaoSettingsFragment.rebuildList = true;
                    }
                }
            }
        } else {
            subTitle = String.format(Locale.getDefault(), "%d/%d", pendingCount, ignoredCount);
        }

        if (null != actionBar) {
            actionBar.setSubtitle(subTitle);
        }
    }

    @Override
    public final boolean accepts(Fragment fragment) {
        // Accepts only the fragment on the current page, and nothing while the adapter is not yet
        // created.
        return null != pagerAdapter ? pagerAdapter.isCurrentFragment(fragment) : false;
    }

	@Override
	public final boolean onNavigationItemSelected(int position, long itemId) {
		selectPage(position);
		return true;
    }
}
