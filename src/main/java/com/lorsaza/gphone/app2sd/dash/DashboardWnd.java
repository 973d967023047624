/*
 * Dashboard activity that shows storage and memory panels as stacked fragments, with a toolbar, a
 * drawer menu and pull-to-refresh. Three activity-scoped view models are created lazily, and
 * onCreate observes the loading flags of two of them so the options menu is rebuilt whenever
 * loading starts or stops. canRunAction gates both the refresh menu item and the swipe gesture,
 * and both launch the same dashboard refresh coroutine on the lifecycle scope. Panel fragments are
 * added in onCreate only when the fragment manager holds none with the same tag, so a recreated
 * activity reuses restored panels instead of stacking copies.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.FreezeAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.HideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.AbstractLambda;
import unnamed.ActivityTracker;
import unnamed.AppBaseActivity;
import unnamed.AppGroupViewModel;
import unnamed.Base64Encoder;
import unnamed.BaseApplication;
import unnamed.BottomMarginFragment;
import unnamed.CommonUtils;
import unnamed.CoreApp;
import unnamed.AppDispatchers;
import unnamed.CoroutineUtils2;
import unnamed.DashboardRefreshCoroutineKt;
import unnamed.DeviceChecks;
import unnamed.DisplayUtil;
import unnamed.InterstitialAdManager;
import unnamed.MotionLayoutFragment;
import unnamed.ValuePredicate;
import unnamed.CalcPkgSizeViewModel;
import unnamed.ReflectionHelper;
import unnamed.RootUtils;
import unnamed.StorageUtils2;
import unnamed.SyncLoader;
import unnamed.ThemeHelper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import unnamed.ValueHolder;

public final class DashboardWnd extends AppBaseActivity implements InterstitialAdManager.AdListener2, SwipeRefreshLayout.OnRefreshListener {

    public static final int INITIAL_VALUE = 0;
    /**
     * SyncLoader view model; onCreate observes its loadingState, and its isLoadingNow result feeds
     * canRunAction.
     */
    public final ViewModelLazy mainViewModel;
    /**
     * Package-size view model; onCreate observes its loading LiveData, and canRunAction checks the
     * same value.
     */
    public final ViewModelLazy appsViewModel;
    public final ViewModelLazy sharedViewModel;
    /**
     * Set in onCreate to the restored or newly added MemoryFragment; null until onCreate has run.
     */
    public MemoryFragment memoryFragment;
    /**
     * Set in onCreate to the restored or newly added StorageInfoFragment; null until onCreate has
     * run.
     */
    public StorageInfoFragment storageInfoFragment;
    /**
     * Deferred lookup of the swipe layout, read through getSwipeLayout.
     */
    public final ValueHolder swipeLayoutHolder;

    public DashboardWnd() {
        super();
        // Each ViewModelLazy gets suppliers for this activity's store, factory and extras rather
        // than the values themselves, because the activity is not yet attached while this
        // constructor runs; the suppliers are invoked only when getValue first creates the view
        // model.
        DashboardWnd$ActivityFactoryHolder factoryHolder = new DashboardWnd$ActivityFactoryHolder(this);
        mainViewModel = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(SyncLoader.class), new DashboardWnd$ActivityStoreSupplier(this), factoryHolder, new DashboardWnd$ActivityCreationExtras(this));
        DashboardWnd$ActivityFactoryProvider factoryProvider = new DashboardWnd$ActivityFactoryProvider(this);
        appsViewModel = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(CalcPkgSizeViewModel.class), new DashboardWnd$ActivityStoreProvider(this), factoryProvider, new DashboardWnd$ActivityExtrasProvider(this));
        DashboardWnd$ActivityFactorySupplier factorySupplier = new DashboardWnd$ActivityFactorySupplier(this);
        sharedViewModel = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(AppGroupViewModel.class), new DashboardWnd$ActivityStoreHolder(this), factorySupplier, new DashboardWnd$ActivityExtrasSupplier(this));
        // The view lookup is deferred the same way, since no content view exists until onCreate
        // calls setContentView.
        swipeLayoutHolder = CoroutineUtils2.wrapInDeferred(new DashboardWnd$WndViewProvider(this));
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFragments(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: layout, theme, toolbar, loading observers, swipe
        // setup, then panel fragments.
        super.onCreate(savedInstanceState);
        SetTopWnd(true);
        // Must come before the requireView calls below and before getSwipeLayout, because those
        // find their views in this layout.
        setContentView(2131492968);
        applyTheme(ThemeHelper.getBooleanAttr(this, 2130968601, true), requireView(2131297164), requireView(2131296502));
        SetSupportActionBar(2131297166);
        // The activity title moves to the subtitle and the app's display name becomes the title;
        // getSupportActionBar returns null when no action bar is set up, and then this step is
        // skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getTitle());
            actionBar.setTitle(((CoreApp) BaseApplication.getInstance()).getDisplayName());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Callback for the main loader's loading flag; it invalidates the options menu so that
        // onPrepareOptionsMenu runs canRunAction again and shows or hides the refresh item. It is
        // registered with this activity as lifecycle owner, so LiveData removes it when the
        // activity is destroyed.
        final class LoadingChangedCallback extends AbstractLambda implements ValuePredicate {
            LoadingChangedCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object p0) {
                // Only the change matters; the flag's value itself is not used.
                Boolean it = (Boolean) p0;
                DashboardWnd.this.invalidateOptionsMenu();
                return Unit.INSTANCE;
            }
        }
        ((SyncLoader) mainViewModel.getValue()).loadingState.observe(this, new DashboardWnd$ObserverAdapter(new LoadingChangedCallback()));
        // Same menu invalidation for the package-size loading flag, since canRunAction depends on
        // both flags.
        final class AppsStateChangedCallback extends AbstractLambda implements ValuePredicate {
            AppsStateChangedCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object p0) {
                Boolean it = (Boolean) p0;
                DashboardWnd.this.invalidateOptionsMenu();
                return Unit.INSTANCE;
            }
        }
        ((CalcPkgSizeViewModel) appsViewModel.getValue()).loading.observe(this, new DashboardWnd$ObserverAdapter(new AppsStateChangedCallback()));
        // This first read of the deferred holder performs the view lookup, so it has to come after
        // setContentView.
        SwipeRefreshLayout view = getSwipeLayout();
        // A pull has to travel 100 dp, converted to pixels for this screen, before it counts; each
        // completed pull then calls onRefresh on this activity.
        view.setDistanceToTriggerSync(DisplayUtil.dpToPxRounded(100));
        view.setOnRefreshListener(this);

        if (DashboardFragment2.Companion == null) throw null;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String TAG = DashboardFragment2.TAG;
        // Each panel block below looks up its fragment by tag and adds a new one only when none is
        // found; after a configuration change the fragment manager has already restored the
        // panels, and adding without this check would stack duplicates.
        Fragment frg = supportFragmentManager.findFragmentByTag(TAG);
        if (!(frg instanceof DashboardFragment2)) {
            DashboardFragment2 fragment = new DashboardFragment2();
            FragmentTransaction trs = supportFragmentManager.beginTransaction();
            // All panels go into the same container, and their views are added in commit order.
            trs.add(2131296461, fragment, TAG);
            CommonUtils.commitSafely(this, trs);
        }

        if (StorageInfoFragment.Companion == null) throw null;
        FragmentManager supportFragmentManager0 = getSupportFragmentManager();
        String TAG0 = StorageInfoFragment.TAG;
        Fragment frg0 = supportFragmentManager0.findFragmentByTag(TAG0);
        StorageInfoFragment storageFragment;
        // Unlike the panels that are only added, the storage fragment is kept in a field, so a
        // restored instance is reused and stored rather than replaced.
        if (frg0 instanceof StorageInfoFragment) {
            storageFragment = (StorageInfoFragment) frg0;
        } else {
            storageFragment = new StorageInfoFragment();
            FragmentTransaction trs0 = supportFragmentManager0.beginTransaction();
            trs0.add(2131296461, storageFragment, TAG0);
            CommonUtils.commitSafely(this, trs0);
        }
        storageInfoFragment = storageFragment;
        int i2 = BottomMarginFragment.DEFAULT_ID;

        if (DashboardFragment.Companion == null) throw null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = DashboardFragment.TAG;
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        if (!(frag instanceof DashboardFragment)) {
            DashboardFragment fragment0 = new DashboardFragment();
            FragmentTransaction trsa = fragmentManager.beginTransaction();
            trsa.add(2131296461, fragment0, tag);
            CommonUtils.commitSafely(this, trsa);
        }

        if (DashboardWnd2.Companion == null) throw null;
        FragmentManager supportFragmentManager1 = getSupportFragmentManager();
        String TAG1 = DashboardWnd2.TAG;
        Fragment frg1 = supportFragmentManager1.findFragmentByTag(TAG1);
        if (!(frg1 instanceof DashboardWnd2)) {
            DashboardWnd2 fragment3 = new DashboardWnd2();
            FragmentTransaction transaction = supportFragmentManager1.beginTransaction();
            transaction.add(2131296461, fragment3, TAG1);
            CommonUtils.commitSafely(this, transaction);
        }

        if (MemoryFragment.Companion == null) throw null;
        FragmentManager supportFragmentManager2 = getSupportFragmentManager();
        String TAG2 = MemoryFragment.TAG;
        Fragment frg2 = supportFragmentManager2.findFragmentByTag(TAG2);
        MemoryFragment fragment2;
        // Same reuse-or-add step as for the storage fragment; the result is kept in
        // memoryFragment.
        if (frg2 instanceof MemoryFragment) {
            fragment2 = (MemoryFragment) frg2;
        } else {
            fragment2 = new MemoryFragment();
            FragmentTransaction trs2 = supportFragmentManager2.beginTransaction();
            trs2.add(2131296461, fragment2, TAG2);
            CommonUtils.commitSafely(this, trs2);
        }
        memoryFragment = fragment2;
        // The remaining four panels are added only on API 26 and later; on older devices none of
        // them exists.
        if (Build.VERSION.SDK_INT >= 26) {
            int i7 = MotionLayoutFragment.DEFAULT_STATE;
            FragmentManager fragmentManager7 = getSupportFragmentManager();
            Fragment frag7 = fragmentManager7.findFragmentByTag("ghf");
            if (!(frag7 instanceof MotionLayoutFragment)) {
                MotionLayoutFragment fragment7 = new MotionLayoutFragment();
                FragmentTransaction tra7 = fragmentManager7.beginTransaction();
                tra7.add(2131296461, fragment7, "ghf");
                CommonUtils.commitSafely(this, tra7);
            }

            if (DashFragment2.Companion == null) throw null;
            FragmentManager fragmentManager8 = getSupportFragmentManager();
            String tag8 = DashFragment2.TAG;
            Fragment frag8 = fragmentManager8.findFragmentByTag(tag8);
            if (!(frag8 instanceof DashFragment2)) {
                DashFragment2 fragment8 = new DashFragment2();
                FragmentTransaction tra8 = fragmentManager8.beginTransaction();
                tra8.add(2131296461, fragment8, tag8);
                CommonUtils.commitSafely(this, tra8);
            }

            if (HideAppsFrg.Companion == null) throw null;
            FragmentManager fragmentManager5 = getSupportFragmentManager();
            String tag5 = HideAppsFrg.TAG;
            Fragment frag5 = fragmentManager5.findFragmentByTag(tag5);
            if (!(frag5 instanceof HideAppsFrg)) {
                HideAppsFrg fragment5 = new HideAppsFrg();
                FragmentTransaction tra5 = fragmentManager5.beginTransaction();
                tra5.add(2131296461, fragment5, tag5);
                CommonUtils.commitSafely(this, tra5);
            }

            if (DashFragment.Companion == null) throw null;
            FragmentManager fragmentManager6 = getSupportFragmentManager();
            String TAG6 = DashFragment.TAG;
            Fragment frg6 = fragmentManager6.findFragmentByTag(TAG6);
            if (!(frg6 instanceof DashFragment)) {
                DashFragment fragment6 = new DashFragment();
                FragmentTransaction transaction = fragmentManager6.beginTransaction();
                transaction.add(2131296461, fragment6, TAG6);
                CommonUtils.commitSafely(this, transaction);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Dividers are shown between menu groups; returning true lets the inflated menu be
        // displayed.
        MenuCompat.setGroupDividerEnabled(menu, true);
        InflateMenu(2131623956, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Untracking happens before super.onDestroy and pairs with the trackActivity call in
        // onResumeFragments.
        ActivityTracker.getInstance().untrackActivity(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2131296837) {
            // The check is repeated here because the menu may not have been rebuilt yet when
            // loading starts; the refresh runs on the main dispatcher within the lifecycle scope,
            // so it is cancelled if the activity is destroyed.
            if (canRunAction()) {
                StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(this), AppDispatchers.main, (Function2<Object, Object, Object>) (scope, continuation) -> DashboardRefreshCoroutineKt.dashboardRefresh(this, (Continuation) continuation), 2);
            }
            // The click counts as handled even when canRunAction blocks the refresh.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The refresh item is hidden while either loader is busy; the observers set up in onCreate
        // invalidate the menu so this method runs again when that changes.
        MenuItem refreshItem = menu.findItem(2131296837);
        if (refreshItem != null) {
            refreshItem.setVisible(canRunAction());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Read again on each resume, so a change to the swipe_refresh preference, which is off
        // when unset, takes effect on return to this screen.
        getSwipeLayout().setEnabled(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("swipe_refresh", false));
        // Tracking happens only when the count equals 1, which pairs it with the single untrack in
        // onDestroy.
        if (GetResumeFragmentsCalledCount() == 1) {
            ActivityTracker.trackActivity(this);
        }
    }

    public final boolean canRunAction() {
        // Both loaders are read at call time. Example: the main loader is idle but the
        // package-size loading value is true, so this returns false and the refresh item is
        // hidden.
        return (!((SyncLoader) mainViewModel.getValue()).isLoadingNow()) && (!Base64Encoder.isTrue(((CalcPkgSizeViewModel) appsViewModel.getValue()).loading.getValue()));
    }

    @Override
    public final void onDrawerMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // This is the item that onCreateDrawerMenu checks as the current screen, so choosing it
        // does nothing.
        if (itemId == 2131296797) return;
        if (itemId == 2131296793) {
            MoveAppsWnd.start(this);
        } else if (itemId == 2131296792) {
            Intent intent = new Intent(this, ManageAllAppsWnd.class);
            intent.setFlags(67108864);
            startActivity(intent);
        } else {
            Intent intent;
            if (itemId == 2131296818) {
                HideAppsWnd.start(this);
            } else if (itemId == 2131296805) {
                intent = new Intent(this, FreezeAppsWnd.class);
                intent.setFlags(67108864);
                startActivity(intent);
            } else if (itemId == 2131296824) {
                intent = new Intent(this, ShowAppsOfGroupsWnd.class);
                intent.setFlags(67108864);
                startActivity(intent);
            } else if (itemId == 2131296800) {
                if (DeviceChecks.isAndroid10OrLater() && DeviceChecks.isAndroid10OrLater()) {
                    startActivity(new Intent(this, DeviceSizeHistoryWnd.class));
                }
            } else if (itemId == 2131296845) {
                PrefWnd.startMainPage(this);
            } else if (itemId == 2131296790) {
                AboutWnd.startDefault(this);
            } else if (itemId == 2131296841) {
                PrefWnd.startRootPage(this);
            } else if (itemId == 2131296827) {
                PrefWnd.openMoreApps(this);
            } else if (itemId == 2131296847) {
                StorageUtils2.shareApp(this, 400);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // The swipe layout calls this after a completed pull; while either loader is busy the pull
        // starts no refresh.
        if (canRunAction()) {
            StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(this), AppDispatchers.main, (Function2<Object, Object, Object>) (scope, continuation) -> DashboardRefreshCoroutineKt.dashboardRefresh(this, (Continuation) continuation), 2);
        }
    }

    public final SwipeRefreshLayout getSwipeLayout() {
        // Casts the deferred holder's value; the lookup is valid only after setContentView has set
        // the layout it searches.
        return (SwipeRefreshLayout) swipeLayoutHolder.getValue();
    }

    /**
     * With the theme's split flag (default true) the app bar takes the primary color and stands
     * 1 dp above the content; without it the app bar shows the content's background.
     */
    public final void applyTheme(boolean split, View appBar, View content) {
        if (split) {
            appBar.setBackgroundColor(CommonUtils.getPrimaryColor(this));
            ViewCompat.setElevation(appBar, DisplayUtil.dpToPx(1));
        } else {
            appBar.setBackground(content.getBackground());
        }
    }

    @Override
    public final boolean hasCustomMenu(MenuBuilder menu) {
        // Returns true when at least one of the two drawer items was found and adjusted, and false
        // when neither is in this menu.
        boolean isModified = false;
        MenuItem adbItem = menu.findItem(2131296841);
        if (adbItem != null) {
            // Enabled state is recomputed from the su binary check each time this runs.
            adbItem.setEnabled(RootUtils.hasSuBinary());
            isModified = true;
        }
        // Below Android 10 the history item is hidden, matching the version check in
        // onDrawerMenuItemClick.
        if (!DeviceChecks.isAndroid10OrLater()) {
            MenuItem histItem = menu.findItem(2131296800);
            if (histItem != null) {
                histItem.setVisible(false);
                isModified = true;
            }
        }
        return isModified;
    }

    @Override
    public final void onCreateDrawerMenu(MenuBuilder menu, MenuInflater inflater) {
        // The drawer menu must contain the dashboard item, because findItem's result is used
        // without a null check; checking that item marks this screen as the current one.
        inflater.inflate(2131623971, menu);
        MenuItem dashboardItem = menu.findItem(2131296797);
        dashboardItem.setChecked(true);
    }
}
