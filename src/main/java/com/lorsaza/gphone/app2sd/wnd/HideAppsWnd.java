/*
 * Runs the hide-apps screen: a view pager whose pages come from HideAppsPagerAdapter, switched by
 * a tab strip or, when the use_tab_strip resource is false, by an action-bar drop-down. Page
 * fragments call back through the host methods. accepts and onBatchStarted honour only the
 * fragment on the current page, and onBatchStarted writes its count into the title view. Starting
 * an action mode locks paging until the mode finishes. The options menu follows the AppSettings
 * pro flags, the drawer launches sibling screens, and ad views follow the grid setting on resume.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

import unnamed.ActivityFragmentPagerAdapter;
import unnamed.ActivityTracker;
import unnamed.AdViewHelper;
import unnamed.AppBaseActivity;
import unnamed.AppSettings;
import unnamed.BaseMenuFragment;
import unnamed.CoroutineUtils;
import unnamed.DeviceChecks;
import unnamed.DisplayUtil;
import unnamed.FabProvider;
import unnamed.HiddenAppsGridFrg;
import unnamed.HiddenAppsListFrg;
import unnamed.LocaleHelper;
import unnamed.MenuActionHandler;
import unnamed.SearchMenuHelper;
import unnamed.InterstitialAdManager;
import unnamed.PreferenceUtils;
import unnamed.RootUtils;
import unnamed.StorageUtils2;
import unnamed.StorageUtils3;

public final class HideAppsWnd extends AppBaseActivity implements ManageAllAppsFrg.HostCallback,
		FabProvider, InterstitialAdManager.AdListener2 {
	public static final int DEFAULT_PAGE = 0;

	public FloatingActionButton fab;
	public MyViewPager viewPager;
	public MyPagerSlidingTabStrip tabStrip;
	public HideAppsPagerAdapter pagerAdapter;

	/**
	 * When false, the strip is hidden and the action bar's list navigation drives the pager
	 * instead.
	 */
	public boolean useTabStrip;
	public TextView countText;
	/**
	 * Last value seen of PrefWnd.isGridView. onResumeFragments compares against it so the ad views
	 * are redone only when that setting changes.
	 */
	public boolean showAds;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
	 * above it, rather than stacking a second copy.
	 */
	public static void start(FragmentActivity activity) {
		final Intent intent = new Intent(activity, HideAppsWnd.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public void OnLeftDrawerOpened(View drawerView) {
		super.OnLeftDrawerOpened(drawerView);
	}

	@Override
	public void OnLeftDrawerClosed(View drawerView) {
		super.OnLeftDrawerClosed(drawerView);
	}

	/**
	 * Only the fragment on the pager's current page is accepted, so callbacks from pages kept
	 * alive off screen are ignored.
	 */
	@Override
	public final boolean accepts(Fragment fragment) {
		return pagerAdapter.isCurrentFragment(fragment);
	}

	/**
	 * Receives false when an action mode starts and true when it finishes, so page swiping and the
	 * tab strip's children are off only while a selection mode is open.
	 */
	public final void setActionModeActive(boolean active) {
		setActionModeEnabled(active);
		viewPager.swipeEnabled = active;
		tabStrip.setChildrenEnabled(active);
	}

	@Override
	public final FloatingActionButton getFab() {
		return fab;
	}

	@Override
	public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		super.onActivityResultFragments(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetTopWnd(true);
		setContentView(R.layout.hide_apps);
		SetSupportActionBar(R.id.toolbar);
		final ActionBar actionBar = getSupportActionBar();
		// Installs the custom title layout in the action bar and keeps its count view, which
		// onBatchStarted and ResetCountCallback write to.
		countText = (TextView) blBaseGgFrgWnd.SetActionBarCustomView(actionBar, R.layout.hide_apps_title, Gravity.START | Gravity.CENTER_VERTICAL).findViewById(R.id.the_count);
		actionBar.show();
		showAds = PrefWnd.isGridView(this);

		fab = (FloatingActionButton) requireView(R.id.fab);

		viewPager = (MyViewPager) requireView(R.id.the_pager);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMarginDrawable(R.drawable.divider_vertical);
		viewPager.setPageMargin(DisplayUtil.dpToPxRounded(4));
		final FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new HideAppsPagerAdapter(this, fm);
		viewPager.setAdapter(pagerAdapter);
		tabStrip = (MyPagerSlidingTabStrip) requireView(R.id.the_tab_strip);
		tabStrip.setViewPager(viewPager);
		useTabStrip = getResources().getBoolean(R.bool.use_tab_strip);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public final void onPageScrolled(int position, float offset, int pixels) {
			}

			@Override
			public final void onPageSelected(int position) {
				final ActionBar bar = getSupportActionBar();
				// Keeps the drop-down selection in step with the page when list navigation is
				// used. The pager is moved only when its current item differs from the selected
				// position.
				if (!useTabStrip) {
					bar.setSelectedNavigationItem(position);
				}
				if (position != viewPager.getCurrentItem()) {
					viewPager.setCurrentItem(position);
				}
			}

			@Override
			public final void onPageScrollStateChanged(int state) {
			}
		});

		if (!useTabStrip) {
			tabStrip.setVisibility(View.GONE);

			// Mode 1 is the action bar's list navigation mode, a drop-down of page titles in place
			// of the hidden strip.
			actionBar.setNavigationMode(1);
			final Context themedContext = actionBar.getThemedContext();
			final Context activity = pagerAdapter.activityRef.get();
			final String[] titles;
			// Titles are resolved from the adapter's titleIds through its activity reference. If
			// that reference yields null, the drop-down is given a null array.
			if (null == activity) {
				titles = null;
			} else {
				final int[] ids = pagerAdapter.titleIds;
				titles = new String[ids.length];
				for (int i = 0; i < ids.length; i++) {
					titles[i] = activity.getString(ids[i]);
				}
			}
			final ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(themedContext,
					R.layout.list_item_title, titles);
			list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
			actionBar.setListNavigationCallbacks(list, new ActionBar.OnNavigationListener() {
				@Override
				public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
					final ActionBar bar = getSupportActionBar();
					if (!useTabStrip) {
						bar.setSelectedNavigationItem(itemPosition);
					}
					if (itemPosition != viewPager.getCurrentItem()) {
						viewPager.setCurrentItem(itemPosition);
					}
					return true;
				}
			});
		}

		// Counts openings only on a fresh creation, not when the activity is rebuilt from saved
		// state; a stored count of 4 becomes 5.
		if (null == savedInstanceState) {
			final int openCount = PrefWnd.PrefsFragment.getPrefs(this).getInt("hide_app_open_count", 0);
			final SharedPreferences.Editor edit = PrefWnd.PrefsFragment.getPrefs(this).edit();
			edit.putInt("hide_app_open_count", openCount + 1);
			PreferenceUtils.apply(edit);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuCompat.setGroupDividerEnabled(menu, true);

		final AppSettings settings = AppSettings.INSTANCE;
		InflateMenu(R.menu.hide_apps_menu, menu);
		menu.setGroupVisible(R.id.menu_group_root, false);

		final MenuItem groupByMenuItem = menu.findItem(R.id.group_by_menu);
		new SearchMenuHelper(menu, groupByMenuItem, new MenuActionHandler(this));

		MenuItem menuItem = menu.findItem(R.id.sort_reverse);
		if (null != menuItem) {
			menuItem.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean(
					"reverse_sort", false));
		}

		// With the pro check enabled, exactly one unlock entry is visible: atn_unlock while pro is
		// not loaded, atn_unlock_trial once it is. With the check disabled, both are hidden.
		menuItem = menu.findItem(R.id.atn_unlock);
		if (null != menuItem) {
			menuItem.setVisible(settings.isProCheckEnabled.get()
					&& !settings.isProLoaded.get());
		}

		menuItem = menu.findItem(R.id.atn_unlock_trial);
		if (null != menuItem) {
			menuItem.setVisible(settings.isProCheckEnabled.get()
					&& settings.isProLoaded.get());
		}

		// When no unlock entry shows, atn_my_apps moves into the overflow and the group-by item is
		// always shown as an action that collapses its action view.
		if (!settings.isProCheckEnabled.get()
				|| settings.isProLoaded.get()) {
			menuItem = menu.findItem(R.id.atn_my_apps);
			if (null != menuItem) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			menuItem = menu.findItem(R.id.group_by_menu);
			if (null != menuItem) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}
		}
		return true;
	}

	@Override
	public final void onDestroy() {
		ActivityTracker.getInstance().untrackActivity(this);
		super.onDestroy();
	}
@Override
public final boolean onOptionsItemSelected(MenuItem item) {
    // 获取当前正在显示的Fragment
    Fragment currentFragment = pagerAdapter.currentFragment;
    boolean isFiltering;
    
    // isFiltering stays false whenever the current page is not a ManageAllAppsFrg, so the
    // large-cache entry then always opens LargeCacheWnd.
    if (currentFragment instanceof ManageAllAppsFrg) {
        ManageAllAppsFrg taskList = (ManageAllAppsFrg) currentFragment;
        isFiltering = taskList.isFiltering();

        // 让Fragment优先处理菜单选择
        if (taskList.onOptionsItemSelected(item)) {
            return true;
        }
    }
    else {
        isFiltering = false;
    }
    
    final int itemId = item.getItemId();
    if (itemId == R.id.atn_about) {
        AboutWnd.startForResult(this, 6, -1);
        return true;
    }
    else if (itemId == R.id.atn_large_cache) {
        // While the list is filtered, a toast with StorageUtils3's default label is shown instead
        // of the large-cache screen.
        if (isFiltering) {
            CoroutineUtils.showToast(0, this, StorageUtils3.getDefaultLabel(this));
        }
        else {
            LargeCacheWnd.launch(this);
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();

		// Acts only when the grid setting differs from the snapshot, and updates the snapshot
		// first so the next resume compares against the new value.
		final boolean isGrid = PrefWnd.isGridView(this);
		if (isGrid != showAds) {
			showAds = isGrid;
			if (AppGridFrg.shouldShowGrid(this)) {
				AdViewHelper.hideAdViews(this);
			} else {
				((AdViewHelper) GetAdManager()).showAdView(this);
			}
		}

		// On the first resume after creation the ads are set once and the activity is registered
		// with ActivityTracker; onDestroy removes that registration.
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
	public final void onBatchStarted(ManageAllAppsFrg frag, int count) {
		// Counts from pages other than the current one are dropped. The number is formatted with
		// the app locale, so 12 appears in that locale's digits.
		if (pagerAdapter.isCurrentFragment(frag)) {
			countText.setText(String.format(LocaleHelper.getAppLocale(), "%d", count));
		}
	}

	@Override
	public final void onDrawerMenuItemClick(MenuItem item) {
		final int itemId = item.getItemId();
		// Screens opened here with an explicit Intent use FLAG_ACTIVITY_CLEAR_TOP. The devices
		// page is started without it, and only when DeviceChecks.isAndroid10OrLater() returns
		// true.
		if (itemId == R.id.my_drawer_move_apps) {
			MoveAppsWnd.start(this);
		}
		else if (itemId == R.id.my_drawer_manage_all_apps) {
			final Intent intent = new Intent(this, ManageAllAppsWnd.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (itemId == R.id.my_drawer_hide_apps) {
			// 当前已经是本类，此处什么也不做
		}
		else if (itemId == R.id.my_drawer_keep_apps) {
			final Intent intent = new Intent(this, FreezeAppsWnd.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (itemId == R.id.my_drawer_show_for_groups) {
			final Intent intent = new Intent(this, ShowAppsOfGroupsWnd.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (itemId == R.id.my_drawer_dash) {
			final Intent intent = new Intent(this, DashboardWnd.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (itemId == R.id.my_drawer_devices) {
			if (DeviceChecks.isAndroid10OrLater() && DeviceChecks.isAndroid10OrLater()) {
				startActivity(new Intent(this, DeviceSizeHistoryWnd.class));
			}
		}
		else if (itemId == R.id.atn_settings) {
			PrefWnd.startMainPage(this);
		}
		else if (itemId == R.id.my_drawer_about) {
			AboutWnd.startDefault(this);
		}
		else if (itemId == R.id.my_drawer_uninstall) {
			PrefWnd.startRootPage(this);
		}
		else if (itemId == R.id.atn_my_apps) {
			PrefWnd.openMoreApps(this);
		}
		else if (itemId == R.id.atn_share) {
			StorageUtils2.shareApp(this, 400);
		}
	}

	@Override
	public final void onCreateDrawerMenu(MenuBuilder menu, MenuInflater inflater) {
		inflater.inflate(R.menu.my_drawer_menu, menu);

		final MenuItem item = menu.findItem(R.id.my_drawer_hide_apps);
		if (null != item) {
			item.setChecked(true);
		}
	}

	@Override
	public final boolean hasCustomMenu(MenuBuilder menu) {
		// uninstall
		MenuItem item = menu.findItem(R.id.my_drawer_uninstall);
		// Returns true when the uninstall entry exists or when the devices entry had to be hidden,
		// and false when neither applies. The uninstall entry is enabled only if
		// RootUtils.hasSuBinary() is true.
		final boolean hasRootMenu = (null != item);
		if (null != item) {
			item.setEnabled(RootUtils.hasSuBinary());
		}

		if (!DeviceChecks.isAndroid10OrLater()) {
			// my_drawer_devices
			item = menu.findItem(R.id.my_drawer_devices);
			if (null != item) {
				item.setVisible(false);
				return true;
			}
		}

		return hasRootMenu;
	}

	@Override
	public final void onUsageAccessChanged(boolean granted) {
		// A denial changes nothing. A grant reloads the current page's list when that page is a
		// ManageAllAppsFrg.
		if (granted) {
			final Fragment fragment = pagerAdapter.currentFragment;
			if (fragment instanceof ManageAllAppsFrg) {
				((ManageAllAppsFrg) fragment).refreshList(true);
			}
		}
	}

	/**
	 * Pages come from two parallel arrays: titleIds holds each page's title string, and orderIds
	 * holds the kind of fragment getItem builds.
	 */
	public static final class HideAppsPagerAdapter extends ActivityFragmentPagerAdapter {
		public final int[] titleIds;
		public final int[] orderIds;

		/**
		 * Static, so it is shared by every adapter instance. The constructor assigns -1 before
		 * testing it, so the final two-page branch is the one built.
		 */
		public static int variant = Integer.MIN_VALUE;
		private static final int VAR_VISUAL = 1;

		private static final int TITLE_ID_CHECKABLE = R.string.hide;
		private static final int TITLE_ID_NORMAL = R.string.freeze;

		/** 分页页面的种类，按出现的顺序排列 */
		private static final int ORDER_LIST = 2;
		private static final int ORDER_GRID = 3;
		private static final int ORDER_COUNT = 7;

		public HideAppsPagerAdapter(Activity activity, FragmentManager fm) {
			super(activity, fm);

			variant = -1;

			if (-1 != variant) {
				if (VAR_VISUAL == variant) {
					titleIds = new int[] { TITLE_ID_CHECKABLE, R.string.frozen,
							TITLE_ID_NORMAL };
					orderIds = new int[] { ORDER_LIST, ORDER_COUNT, ORDER_GRID };
				} else {
					titleIds = new int[] { TITLE_ID_CHECKABLE, TITLE_ID_NORMAL,
							R.string.frozen };
					orderIds = new int[] { ORDER_LIST, ORDER_GRID, ORDER_COUNT };
				}
			} else {
				titleIds = new int[] { TITLE_ID_CHECKABLE, TITLE_ID_NORMAL };
				orderIds = new int[] { ORDER_LIST, ORDER_GRID };
			}
		}

		@Override
		public final int getCount() {
			return titleIds.length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions outside orderIds fall back to the list page. Position 1 maps to ORDER_GRID
			// and so a HiddenAppsGridFrg. Only ORDER_LIST and ORDER_GRID produce a fragment.
			final int tab = position >= 0 && position < orderIds.length ? orderIds[position]
					: ORDER_LIST;
			switch (tab) {
			case ORDER_LIST: {
				fragment = new HiddenAppsListFrg();
				break;
			}
			case ORDER_GRID: {
				fragment = new HiddenAppsGridFrg();
				break;
			}
			}
			return fragment;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			final Activity activity = activityRef.get();
			if (null != activity) {
				return activity.getString(titleIds[position]);
			}
			return null;
		}
	}

	/** 用来把数量显示重置为 0 */
	public static final class ResetCountCallback extends BaseMenuFragment {
		public static final int DEFAULT_INDEX = 0;

		@Override
		public final void onResume() {
			super.onResume();
			// The cast assumes a HideAppsWnd host and would fail for any other activity. Each
			// resume sets the title count to 0 in the app locale.
			final HideAppsWnd activity = (HideAppsWnd) getActivity();
			if (null != activity) {
				activity.countText.setText(String.format(LocaleHelper.getAppLocale(), "%d", DEFAULT_INDEX));
			}
		}
	}

}
