/*
 * Runs the main "move apps" screen: a view pager of app-list pages whose menu and drawer actions
 * are routed to the page that is currently shown. onCreate builds the toolbar, pager, adapter and
 * either a tab strip or an action-bar drop-down list, and the menu handlers then read
 * pagerAdapter.currentFragment to decide what to act on. onResumeFragments arms firstResume once,
 * and the next onAppsCounted consumes it to choose between a format-as-internal dialog and a
 * no-app2sd message. Starting an action mode locks paging until it finishes. Nested classes supply
 * the page adapter, a fragment that zeroes the counter, and the two startup dialogs.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd;
import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.fragment.MyPagerSlidingTabStrip;
import com.lorsaza.gphone.app2sd.fragment.MyViewPager;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import unnamed.ActivityFragmentPagerAdapter;
import unnamed.CoroutineUtils;
import unnamed.ActivityTracker;
import unnamed.AdViewHelper;
import unnamed.AppBaseActivity;
import unnamed.AppSettings;
import unnamed.BaseApplication;
import unnamed.BaseDialogFragment3;
import unnamed.BaseMenuFragment;
import unnamed.BaseResumeActivity;
import unnamed.CoreApp;
import unnamed.DeviceChecks;
import unnamed.DisplayUtil;
import unnamed.DontAskAgainDialog;
import unnamed.FabProvider;
import unnamed.StorageUtils3;
import unnamed.InPhoneAppsFrg;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;
import unnamed.MoveAppsPageChangeListener;
import unnamed.OtherUserAppsFrg;
import unnamed.PkgSizeManager;
import unnamed.PreferenceUtils;
import unnamed.PurchaseActivity;
import unnamed.RootUtils;
import unnamed.DefaultFragment;
import unnamed.SearchMenuHelper;
import unnamed.MoveAppsSearchCallback;
import unnamed.StorageUtils2;
import unnamed.StorageVolumes;

/**
 * Hosts the app-list pages and answers their callbacks: onAppsCounted and accepts for the pages,
 * getFab for the floating button, and onNavigationItemSelected for the action-bar drop-down list.
 */
public final class MoveAppsWnd extends AppBaseActivity implements
        ActionBar.OnNavigationListener, AppListFragment.AppListHost,
        FabProvider, InterstitialAdManager.AdListener2 {

    public static final int INDEX_FIRST = 0;
    
	/**
	 * Label inside the custom action-bar view; written by onAppsCounted for the current page and
	 * reset to 0 by MoveAppsCountFragment.
	 */
	public TextView countText;
	/**
	 * Last value read from PrefWnd.isGridView, kept so that onResumeFragments switches ad views
	 * only when that value changes between resumes.
	 */
	public boolean darkTheme;
	/**
	 * Read from R.bool.is_table; when false the tab strip is hidden and the action bar's list
	 * navigation selects pages instead.
	 */
	public boolean useNavigationList;
	public FloatingActionButton fab;
	public MyViewPager viewPager;
	public MoveAppsPagerAdapter pagerAdapter;
	public MyPagerSlidingTabStrip tabStrip;
    /**
     * Set only on the first, non-recreated onResumeFragments and cleared by the next
     * onAppsCounted, so the startup dialog check runs at most once per fresh start.
     */
    public boolean firstResume;
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and closes the activities
     * above it, so no second copy of this screen is stacked.
     */
    public static void start(FragmentActivity contextObj) {
        Intent intent = new Intent(contextObj, MoveAppsWnd.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contextObj.startActivity(intent);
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
	
	@SuppressLint("MissingSuperCall")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTopWnd(true);

		setContentView(R.layout.activity_move_apps_wnd);
		SetSupportActionBar(R.id.tool_bar);
		ActionBar actionBar = getSupportActionBar();
		View customView = blBaseGgFrgWnd.SetActionBarCustomView(actionBar,
				R.layout.move_apps_actionbar,  Gravity.START | Gravity.CENTER_VERTICAL);
		countText = (TextView) customView.findViewById(R.id.count_text);
		actionBar.show();

		darkTheme = PrefWnd.isGridView(this);
		fab = (FloatingActionButton) requireView(R.id.fab);
        viewPager = (MyViewPager) requireView(R.id.pager);
		// A limit of 4 keeps every page of the three-page adapter alive, so switching pages does
		// not destroy and rebuild the list fragments.
		viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMarginDrawable(R.drawable.page_margin_800);
        viewPager.setPageMargin(DisplayUtil.dpToPxRounded(4));

        pagerAdapter = new MoveAppsPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabStrip = (MyPagerSlidingTabStrip) requireView(R.id.tabs);

		useNavigationList = getResources().getBoolean(R.bool.is_table);
        tabStrip.setOnPageChangeListener(new MoveAppsPageChangeListener(this));
        tabStrip.setViewPager(viewPager);

        // On layouts without tabs, the drop-down uses the adapter's titles, so list position i is
        // pager page i; selections come back through onNavigationItemSelected.
        if (!useNavigationList) {
            tabStrip.setVisibility(View.GONE);

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(actionBar.getThemedContext(),
                    R.layout.nav_title_selected, pagerAdapter.titles4);
            arrayAdapter.setDropDownViewResource(R.layout.nav_title);
            actionBar.setListNavigationCallbacks(arrayAdapter, this);
        }
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
		InflateMenu(R.menu.move_apps_menu, menu);

		// search action view
		final MenuItem searchItem = menu.findItem(R.id.search);
		new SearchMenuHelper(menu, searchItem,
				new MoveAppsSearchCallback(this));

		MenuItem item = menu.findItem(R.id.reverse_sort);
		if (null != item) {
			String prefName = PrefWnd.PREF_NAME;
			item.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("reverse_sort", false));
		}

        // Truth table: free is shown only when the pro check is enabled and pro is not loaded, and
        // pro only when both are true. If the check is disabled or pro is loaded, more_app goes to
        // the overflow and search is always shown as a collapsible action view.
        AppSettings settings = AppSettings.INSTANCE;
		MenuItem freeItem = menu.findItem(R.id.free);
		if (null != freeItem) {
			freeItem.setVisible(settings.isProCheckEnabled.get() && !settings.isProLoaded.get());
		}
		MenuItem proItem = menu.findItem(R.id.pro);
		if (null != proItem) {
			proItem.setVisible(settings.isProCheckEnabled.get() && settings.isProLoaded.get());
		}
		
		if (!settings.isProCheckEnabled.get() || settings.isProLoaded.get()) {
			MenuItem moreApp = menu.findItem(R.id.more_app);
			if (null != moreApp) {
				moreApp.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			MenuItem search = menu.findItem(R.id.search);
			if (null != search) {
				search.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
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
		Fragment frgCurrent = pagerAdapter.currentFragment;
		boolean filtering = false;
		if (frgCurrent instanceof AppListFragment) {
			AppListFragment frgAppList = (AppListFragment) frgCurrent;
			filtering = frgAppList.isFiltering();
			
			Activity act = frgAppList.getHostActivity();
			int id = item.getItemId();
			if (id == R.id.move_all) {
				// handle the menu option myself to run 搬出 all apps
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					if (null != frgAppList.packageNames && frgAppList.packageNames.length != 0) {
						FragmentActivity activity = frgAppList.getHostActivity();
						if (null != activity) {
							// Ignored packages are reloaded before filtering, so changes made on
							// the ignore screen take effect here.
							PrefWnd.loadIgnoredPackages(activity);
							ArrayList<String> arrPkg = null;
							// Example: with packageNames {a, b, c} and b ignored, arrPkg becomes
							// {a, c}. With no ignored packages, the whole array is copied
							// unchanged.
							if (PrefWnd.ignoredPackages.size() > 0) {
								final int nCnt = frgAppList.packageNames.length;
								arrPkg = new ArrayList<String>(nCnt);
								for (int i = 0; i < nCnt; ++i) {
									final String pkg = frgAppList.packageNames[i];
									if (PrefWnd.isPackageIgnored(activity, pkg)) {
										continue;
									}
									arrPkg.add(pkg);
								}
							} else {
								arrPkg = new ArrayList<String>(Arrays.asList(frgAppList.packageNames));
							}
							// Without the root mover, the list goes to BatchMoveAppsWnd, with a
							// direction flag that is true only for listType 1. With the root
							// mover, the page enters action mode and toggleSelection is called
							// once for each listed package.
							if (!PrefWnd.isRootAppMoverEnabled(activity)) {
								boolean moveToSd = (1 == frgAppList.listType);
								String packages = BatchMoveAppsWnd.EXTRA_PACKAGES;
								// An empty list, for example when every package is ignored, starts
								// nothing.
								if (arrPkg.size() != 0) {
									BatchMoveAppsWnd.start(activity, arrPkg, moveToSd, -1, true);
								}
							} else {
								if (arrPkg.size() > 0) {
									// select all movable items
									if (null == frgAppList.actionMode) {
										frgAppList.startActionMode();
									}
									for (String pkg : arrPkg) {
										frgAppList.toggleSelection(pkg);
									}
								}
							}
						}
					}
				}
				return true;
			} else if (id == R.id.batch_move_apps) {
				// handle the menu option myself to run 批量搬移应用
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					frgAppList.startActionMode();
				}
				return true;
			} else if (id == R.id.sort) {
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					AppListFragment.SortDialogFragment.showSortDialog(frgAppList);
				}
				return true;
			} else if (id == R.id.reverse_sort) {
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					String prefName = PrefWnd.PREF_NAME;
					// Flips the stored flag and copies the new value into emptyVisible. For
					// example, a stored false is written back as true, then the lists reload and
					// the menu is rebuilt so its check mark matches.
					boolean reverse = frgAppList.emptyVisible = !PrefWnd.PrefsFragment.getPrefs(act).getBoolean("reverse_sort", false);
					SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(act).edit();
					editor.putBoolean("reverse_sort", reverse);
					PreferenceUtils.apply(editor);
					frgAppList.reloadAll();
					// we need to adjust the menu checked state
					act.invalidateOptionsMenu();
				}
				return true;
			} else if (id == R.id.refresh) {
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					// The spinner is switched on only if the swipe layout exists, is enabled and
					// is not already refreshing. The forced reload runs in every case.
					if (null != frgAppList.swipeLayout && frgAppList.swipeLayout.isEnabled()
							&& !frgAppList.swipeLayout.isRefreshing()) {
						frgAppList.swipeLayout.setRefreshing(true);
					}
					frgAppList.reloadApps(true);
				}
				return true;
			} else if (id == R.id.free_all_cache) {
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					// The cache screen opens only while the page reports itself visible and its
					// host activity is still attached.
					if (frgAppList.pageState.visible) {
						Context ctx = frgAppList.getHostActivity();
						if (null != ctx) {
							String tag = FreeAllCacheWnd.TAG;
							ctx.startActivity(new Intent(ctx, FreeAllCacheWnd.class));
						}
					}
				}
				return true;
			} else if (id == R.id.pro || id == R.id.free) {
				if (frgAppList.isFiltering()) {
					CoroutineUtils.showToast(0, act, StorageUtils3.getDefaultLabel(act));
				} else {
					// With the pro check enabled the purchase screen is launched; otherwise the
					// page's confirm dialog is shown.
					if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
						PurchaseActivity.launchIfEnabled(act);
					} else {
						AppListFragment.showConfirmDialog(act);
					}
				}
				return true;
			} else if (id == R.id.more_app) {
				PrefWnd.openMoreApps(act);
				return true;
			}
		}

		// Items reached here belong to the activity and work on any page; anything unmatched falls
		// through to the base class.
		final int id = item.getItemId();
		if (id == R.id.about) {
			AboutWnd.startForResult(this, 5, -1);
			return true;
		} if (id == R.id.large_cache) {
			if (filtering) {
				CoroutineUtils.showToast(0, this, StorageUtils3.getDefaultLabel(this));
			} else {
				LargeCacheWnd.launch(this);
			}
			return true; 
        } else if (id == R.id.ignored_movable_apps) {
            if (filtering) {
                CoroutineUtils.showToast(0, this, StorageUtils3.getDefaultLabel(this));
            } else {
                IgnoredMovableAppsWnd.start(this, -1);
            }
            return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		Fragment frgCurrent = pagerAdapter.currentFragment;
		if (!(frgCurrent instanceof AppListFragment)) {
			return super.onPrepareOptionsMenu(menu);
		}
		if (IsOnCreateOptionsMenuCalled() && menu.size() > 0) {
			String prefName = PrefWnd.PREF_NAME;
			MenuItem moveAllItem = menu.findItem(R.id.move_all);
			AppListFragment frgAppList = (AppListFragment) frgCurrent;
			FragmentActivity activity = frgAppList.getHostActivity();
			// "move all" is visible only if at least one listed app is not ignored
			boolean canMoveAll = false;
			// listType 2 never shows move all. For other types, the item is shown as soon as one
			// listed package is not ignored. Example: {a, b} with only a ignored leads to b, so
			// canMoveAll is true.
			if (null != activity && frgAppList.listType != 2 && null != frgAppList.packageNames) {
				PrefWnd.loadIgnoredPackages(activity);
				if (PrefWnd.ignoredPackages.size() > 0) {
					for (String pkg : frgAppList.packageNames) {
						if (!PrefWnd.isPackageIgnored(activity, pkg)) {
							canMoveAll = true;
							break;
						}
					}
				} else {
					// With nothing ignored, visibility depends only on whether the list is
					// non-empty.
					canMoveAll = frgAppList.packageNames.length > 0;
				}
			}
			moveAllItem.setVisible(canMoveAll);
			MenuItem batchItem = menu.findItem(R.id.batch_move_apps);
			batchItem.setVisible(true);
			// Batch move is always shown but disabled while the page has no packages, so
			// startActionMode is not reached on an empty list.
			batchItem.setEnabled(null != frgAppList.packageNames && frgAppList.packageNames.length != 0);
			menu.findItem(R.id.ignored_movable_apps).setVisible(frgAppList.listType != 2);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		boolean newDarkTheme = PrefWnd.isGridView(this);
		if (newDarkTheme != darkTheme) {
			darkTheme = newDarkTheme;
			if (AppGridFrg.shouldShowGrid(this)) {
				AdViewHelper.hideAdViews(this);
			} else {
				((AdViewHelper) GetAdManager()).showAdView(this);
			}
		}

		if (1 == GetResumeFragmentsCalledCount()) {
            if (!IsReCreated()) {
                firstResume = true;
            }
			if (AppGridFrg.shouldShowGrid(this)) {
				AdViewHelper.hideAdViews(this);
			} else {
				((AdViewHelper) GetAdManager()).showAdView(this);
			}
            ActivityTracker.trackActivity(this);
		}
	}

    @Override
    public final void onStart() {
        super.onStart();
    }

	@Override
    public final void onSupportActionModeFinished(ActionMode mode) {
		super.onSupportActionModeFinished(mode);
		
		setSwipeEnabled(true);
	}
	
	@Override
    public final void onSupportActionModeStarted(ActionMode mode) {
		super.onSupportActionModeStarted(mode);
		
		setSwipeEnabled(false);
	}
	
	/**
	 * The drawer, the pager's swipeEnabled flag and the tab strip children are switched together;
	 * this is the only place the lock is set.
	 */
	public final void setSwipeEnabled(boolean enabled) {
		setDrawerEnabled(enabled);
		viewPager.swipeEnabled = enabled;
		tabStrip.setChildrenEnabled(enabled);
	}

    @Override
	public final void onAppsCounted(AppListFragment frgAppList, int count) {
		if (pagerAdapter.isCurrentFragment(frgAppList)) {
			countText.setText(String.format(LocaleHelper.getAppLocale(), "%d", count));
		}

		if (firstResume) {
            firstResume = false;
            // The format dialog is shown when its dont-ask-again flag is off and
            // needsFormatAsInternal returns true. Otherwise the no-app2sd message is considered,
            // but only if its own flag is off, listPackages returns nothing, both DeviceChecks
            // feature tests are false and the device's manufacturer or brand is in the fixed
            // lists.
            int formatDlgInit = FormatAsInternalDialog.ZERO;
            if (DontAskAgainDialog.isDontAskAgain("FormatAsInternalMsgDlgFrg")
                    || !FormatAsInternalDialog.needsFormatAsInternal(this)) {
                int noApp2SdDlgInit = NoApp2SdMsgDialog.FALLBACK_INDEX;
                if (!DontAskAgainDialog.isDontAskAgain("NoApp2SDMsgDlgFrg")) {
                    Random random = CoreApp.RANDOM;
                    if (((CoreApp) BaseApplication.getInstance()).getPkgSizeManager()
                            .listPackages(this, 2, 4, false, true, false).length <= 0
                            && !DeviceChecks.hasAndroidOneFeature(this) && !DeviceChecks.hasGoEdition(this)) {
                        // the message is only shown on these manufacturers
                        boolean knownManuf = false;
                        String[] knownManufs = { "xiaomi", "redmi", "google", "oppo", "vivo", "meizu" };
                        for (String manuf : knownManufs) {
                            if (manuf.equalsIgnoreCase(Build.MANUFACTURER) || manuf.equalsIgnoreCase(Build.BRAND)) {
                                knownManuf = true;
                                break;
                            }
                        }
                        // The second manufacturer list is consulted only on API 24 (N) or later.
                        if (!knownManuf && Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                            String[] knownManufsN = { "huawei", "asus" };
                            for (String manuf : knownManufsN) {
                                if (manuf.equalsIgnoreCase(Build.MANUFACTURER) || manuf.equalsIgnoreCase(Build.BRAND)) {
                                    knownManuf = true;
                                    break;
                                }
                            }
                        }
                        // Returning here leaves firstResume cleared, so the message is not retried
                        // on later counts.
                        if (!knownManuf) {
                            return;
                        }
                        FragmentManager fm = getSupportFragmentManager();
                        // The tag lookup stops a second copy of the dialog, for example one
                        // restored after recreation, and nothing is shown while the window is
                        // invalid.
                        if (null != fm.findFragmentByTag("com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd$htm")
                                || blBaseGgFrgWnd.IsWndInvalid(this)) {
                            return;
                        }
                        NoApp2SdMsgDialog noApp2SdMsgDlg = new NoApp2SdMsgDialog();
                        int dlgStyle = BaseDialogFragment3.DEFAULT_STYLE;
                        BaseDialogFragment3.FragmentShower.show(this, noApp2SdMsgDlg, fm, "com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd$htm");
                    }
                }
            } else {
                // Same duplicate and window-state guard as above, under a separate tag for the
                // format dialog.
                FragmentManager fm = getSupportFragmentManager();
                if (null == fm.findFragmentByTag("com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd$hzv")
                        && !blBaseGgFrgWnd.IsWndInvalid(this)) {
                    FormatAsInternalDialog formatDlg = new FormatAsInternalDialog();
                    int dlgStyle = BaseDialogFragment3.DEFAULT_STYLE;
                    BaseDialogFragment3.FragmentShower.show(this, formatDlg, fm, "com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd$hzv");
                }
            }
		}
	}

	@Override
    public final void onDrawerMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.move_apps) {
			return;
		} else if (id == R.id.manage_all_apps) {
            final Intent intent = new Intent(this, ManageAllAppsWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
		} else if (id == R.id.hidden_apps) {
			HideAppsWnd.start(this);
		} else if (id == R.id.freeze_apps) {
            final Intent intent = new Intent(this, FreezeAppsWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
		} else if (id == R.id.show_app_of_groups) {
			String key = ShowAppsOfGroupsWnd.EXTRA_KEY;
			final Intent intent = new Intent(this, ShowAppsOfGroupsWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
		} else if (id == R.id.storage_dashboard) {
            final Intent intent = new Intent(this, DashboardWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
		} else if (id == R.id.size_history) {
			// Size history opens only when DeviceChecks.isAndroid10OrLater returns true;
			// hasCustomMenu also hides the item otherwise.
			if (DeviceChecks.isAndroid10OrLater() && DeviceChecks.isAndroid10OrLater()) {
				Intent intent = new Intent(this, DeviceSizeHistoryWnd.class);
				startActivity(intent);
			}
		} else if (id == R.id.app_preferences) {
			PrefWnd.startMainPage(this);
		} else if (id == R.id.nav_about) {
			AboutWnd.startDefault(this);
		} else if (id == R.id.root_prefs) {
			PrefWnd.startRootPage(this);
		} else if (id == R.id.more_app) {
			PrefWnd.openMoreApps(this);
		} else if (id == R.id.tell_a_friend) {
			StorageUtils2.shareApp(this, 400);
		}
	}

	@Override
    public final boolean onNavigationItemSelected(int position, long itemId) {
        final ActionBar actionBar = getSupportActionBar();
        if (!useNavigationList) {
            actionBar.setSelectedNavigationItem(position);
        }

        // when title is directly clicked
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        }
        return true;
    }

	@Override
	public final boolean hasCustomMenu(MenuBuilder menu) {
		boolean result = false;
        MenuItem item = menu.findItem(R.id.root_prefs);
		if (null != item) {
			result = true;
			item.setEnabled(RootUtils.hasSuBinary());
		}
		if (!DeviceChecks.isAndroid10OrLater()) {
			item = menu.findItem(R.id.size_history);
			if (null != item) {
				result = true;
				item.setVisible(false);
			}
		}
		return result;
	}

    @Override
    public final void onCreateDrawerMenu(MenuBuilder navMenu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.activity_main_drawer, navMenu);
        navMenu.findItem(R.id.move_apps).setChecked(true);
    }

	@Override
    public final boolean accepts(Fragment frg) {
		return pagerAdapter.isCurrentFragment(frg);
	}

	@Override
    public final FloatingActionButton getFab() {
		return fab;
	}

    @Override
    public final void onUsageAccessChanged(boolean granted) {
        if (granted) {
            Fragment fragment = pagerAdapter.currentFragment;
            if (fragment instanceof AppListFragment) {
                ((AppListFragment) fragment).reloadApps(true);
            }
        }
    }

    /**
     * Fixes the page titles and the position-to-page-kind table in its constructor. getItem,
     * getCount and getPageTitle all index those two arrays by pager position.
     */
    public static final class MoveAppsPagerAdapter extends ActivityFragmentPagerAdapter {
        /**
         * Static, so it is shared by every adapter instance; Integer.MIN_VALUE means it has not
         * been set yet.
         */
        public static int layoutVariant = Integer.MIN_VALUE;

        public final String[] titles4;
        public final int[] pageOrder;

        public MoveAppsPagerAdapter(Activity activity, FragmentManager fm) {
            super(activity, fm);
            // only the three-page layout is in use
            if (layoutVariant == Integer.MIN_VALUE) {
                Random random = CoreApp.RANDOM;
                layoutVariant = -1;
            } else {
                layoutVariant = -1;
            }
            final String titleIn = activity.getString(R.string.in_phone);
            String titleSd = StorageUtils2.getSdCardName(activity, false);
            final String titleOther = activity.getString(R.string.other_user);
            if (layoutVariant != -1) {
                final String titleInvalid = activity.getString(R.string.invalid_title);
                if (layoutVariant == 1) {
                    titles4 = new String[] { titleIn, titleInvalid, titleSd, titleOther };
                    pageOrder = new int[] { 0, 3, 1, 2 };
                } else if (layoutVariant == 2) {
                    titles4 = new String[] { titleIn, titleSd, titleInvalid, titleOther };
                    pageOrder = new int[] { 0, 1, 3, 2 };
                } else {
                    titles4 = new String[] { titleIn, titleSd, titleOther, titleInvalid };
                    pageOrder = new int[] { 0, 1, 2, 3 };
                }
            } else {
                // Three pages: the in-phone title, the SD card name from StorageUtils2 and the
                // other-user title, with pageOrder mapping each position to the page kind of the
                // same number.
                titles4 = new String[] { titleIn, titleSd, titleOther };
                pageOrder = new int[] { 0, 1, 2 };
            }
        }
        
        @Override
        public final Fragment getItem(int position) {
            int pageIndex = 0;
            if (position >= 0 && position < pageOrder.length) {
                pageIndex = pageOrder[position];
            }
            AppListFragment frgResult = null;
            switch (pageIndex) {
                case 0:
                    frgResult = new InPhoneAppsFrg();
                    break;

                case 1:
                    frgResult = new DefaultFragment();
                    break;

                case 2:
                	frgResult = new OtherUserAppsFrg();
                    break;

                case 3: {
                    int countTabIndex = MoveAppsCountFragment.TAB_INDEX;
                    break;
                }
            }
            return frgResult;
        }

        @Override
        public final int getCount() {
            return titles4.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles4[position];
        }
    }

    /**
     * When resumed, resets the host's count label to "0" in the app locale. getHostActivity is
     * cast to MoveAppsWnd, so this fragment must be hosted by that activity.
     */
    public static final class MoveAppsCountFragment extends BaseMenuFragment {
        public static final int TAB_INDEX = 0;
    	
    	@Override
    	public final void onResume() {
    		super.onResume();
    		final MoveAppsWnd parentActivity = (MoveAppsWnd) getHostActivity();
    		if (null != parentActivity) {
    			int first = MoveAppsWnd.INDEX_FIRST;
    			parentActivity.countText.setText(String.format(LocaleHelper.getAppLocale(), "%d", 0));
    		}
    	}
    }

    /**
     * Message dialog that cannot be cancelled, so it is closed through its OK button.
     */
    public static final class FormatAsInternalDialog extends BaseResumeActivity {
        public static final int ZERO = 0;

        public FormatAsInternalDialog() {
            dialogStyle = 0;
            setCancelable(false);
        }

        /**
         * Checks whether the first SD disk found should be formatted as internal storage.
         */
        public static boolean needsFormatAsInternal(Context ctx) {
            Method getDisksMethod = StorageVolumes.disksMethod;
            // With no StorageManager the check returns false. Otherwise the first disk reporting
            // isSd decides the result and later disks are not examined.
            final StorageManager storMan = ctx.getSystemService(StorageManager.class);
            if (null != storMan) {
                for (DiskInfo disk : StorageVolumes.getDisks(storMan)) {
                    if (disk.isSd()) {
                        // A storage identity from StorageUtils2 means no prompt.
                        if (null != StorageUtils2.getStorageIdentity()) {
                            return false;
                        }

                        final int sdk = Build.VERSION.SDK_INT;
                        // On API 24 to 27 with file-based encryption there is no prompt. Example:
                        // ro.crypto.state "encrypted" and ro.crypto.type "FILE" lowercase to
                        // "file" and return false; any other state yields null and the test fails.
                        if (Build.VERSION_CODES.N <= sdk
                                && Build.VERSION_CODES.P > sdk
                                && "file".equals(!"encrypted".equalsIgnoreCase(StorageUtils2.getSystemProperty("ro.crypto.state", ""))
                                        ? null
                                        : StorageUtils2.getSystemProperty("ro.crypto.type", "").toLowerCase(Locale.US))) {
                            return false;
                        }

                        Random random = CoreApp.RANDOM;
                        PkgSizeManager pkgSizeManager = ((CoreApp) BaseApplication.getInstance()).getPkgSizeManager();
                        int flags = 7 | 1;
                        // The same listPackages query that gates the no-app2sd message; any result
                        // means no prompt.
                        if (pkgSizeManager.listPackages(ctx, 2, 4, false, true, false).length > 0) {
                            return false;
                        }

                        // When neither adoptable-storage property is set, one manufacturer is
                        // excluded outright. Unless a DeviceChecks feature is present, the same
                        // manufacturer lists used in onAppsCounted also give false; any other
                        // device returns true.
                        if (!StorageUtils2.getSystemPropertyBoolean("vold.has_adoptable")
                                && !StorageUtils2.getSystemPropertyBoolean("persist.fw.force_adoptable")) {
                            String[] samsungManufs = { "samsung" };
                            for (String manuf : samsungManufs) {
                                if (manuf.equalsIgnoreCase(Build.MANUFACTURER)) {
                                    return false;
                                }
                            }

                            if (!DeviceChecks.hasAndroidOneFeature(ctx) && !DeviceChecks.hasGoEdition(ctx)) {
                                String[] knownManufs = { "xiaomi", "redmi", "google", "oppo", "vivo", "meizu" };
                                for (String manuf : knownManufs) {
                                    if (manuf.equalsIgnoreCase(Build.MANUFACTURER) || manuf.equalsIgnoreCase(Build.BRAND)) {
                                        return false;
                                    }
                                }

                                if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                                    String[] knownManufsN = { "huawei", "asus" };
                                    for (String manuf : knownManufsN) {
                                        if (manuf.equalsIgnoreCase(Build.MANUFACTURER) || manuf.equalsIgnoreCase(Build.BRAND)) {
                                            return false;
                                        }
                                    }
                                }
                            }
                            return true;
                        }

                        // With an adoptable-storage property set, two listed manufacturers return
                        // false and every other device returns true.
                        String[] adoptableManufs = { "sony", "samsung" };
                        for (String manuf : adoptableManufs) {
                            if (manuf.equalsIgnoreCase(Build.MANUFACTURER)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context ctx = getContext();
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(ctx);
            dlgBuilder.setPositiveButton(android.R.string.ok, null);
            final String msg = getString(R.string.format_internal_msg);
            setupMessage(ctx, "FormatAsInternalMsgDlgFrg", dlgBuilder, msg, savedInstanceState);
            return dlgBuilder.create();
        }
    }

    /**
     * Non-cancellable message dialog with the same structure as FormatAsInternalDialog, showing
     * app2sd_not_found under its own dont-ask-again key.
     */
    public static final class NoApp2SdMsgDialog extends BaseResumeActivity {
        public static final int FALLBACK_INDEX = 0;

        public NoApp2SdMsgDialog() {
            dialogStyle = 0;
            setCancelable(false);
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context ctx = getContext();
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(ctx);
            dlgBuilder.setPositiveButton(android.R.string.ok, null);
            final String msg = getString(R.string.app2sd_not_found);
            // This key must match the one checked with DontAskAgainDialog.isDontAskAgain in onAppsCounted.
            setupMessage(ctx, "NoApp2SDMsgDlgFrg", dlgBuilder, msg, savedInstanceState);
            return dlgBuilder.create();
        }
    }
}
