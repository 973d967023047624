package com.lorsaza.gphone.app2sd.fragment;

import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.util.Pools;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.main.MemInfoView;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import unnamed.AllAppsFragment;
import unnamed.CoroutineUtils;
import unnamed.FirebaseComponents;
import unnamed.AppDispatchers;
import unnamed.AppIconHolder;
import unnamed.AppInfoEntry;
import unnamed.AppListBase;
import unnamed.AppSettings;
import unnamed.AppSizeLoader;
import unnamed.BackgroundExecutor;
import unnamed.BaseApplication;
import unnamed.BroadcastUtil;
import unnamed.CacheSizeTask;
import unnamed.CallInMainThreadCoroutine;
import unnamed.JsonWorker;
import unnamed.ContextMenuListener;
import unnamed.CoreApp;
import unnamed.DisplayUtil;
import unnamed.FabProvider;
import unnamed.FilterBase;
import unnamed.FormatUtils;
import unnamed.FragmentFilter;
import unnamed.GridItemClickListener;
import unnamed.GridItemLongClickListener;
import unnamed.LifecycleHelper;
import unnamed.ListModeAdapter;
import unnamed.LocaleHelper;
import unnamed.LogFileManager;
import unnamed.MemInfoReader;
import unnamed.NotifyHelper;
import unnamed.PackageUtils;
import unnamed.PkgSizeManager;
import unnamed.PoolHolder;
import unnamed.PrefIconItem;
import unnamed.PreferenceUtils;
import unnamed.PurchaseActivity;
import unnamed.ScrollListener;
import unnamed.StatusEvent;
import unnamed.StorageUtils;
import unnamed.StorageUtils3;
import unnamed.UninstallHelper;
import unnamed.UsageStatsPermission2;
import unnamed.ViewUtils;

public class ManageAllAppsFrg extends AppGridFrg implements AppListHelper.ItemActionListener,
        SwipeRefreshLayout.OnRefreshListener {
    public interface HostCallback extends FragmentFilter {
        void onBatchStarted(ManageAllAppsFrg frg, int total);
    }

    public static final String KEY_BATCH_LIST = FirebaseComponents.concat(ManageAllAppsFrg.class.getName(), ".tbma");
    public static final String KEY_PROGRESS = FirebaseComponents.concat(ManageAllAppsFrg.class.getName(), ".otbmac");
    public static final String KEY_ACTION_MODE = FirebaseComponents.concat(ManageAllAppsFrg.class.getName(), ".am");
    public static final String KEY_ACTION_MODE_SELECTION = FirebaseComponents.concat(ManageAllAppsFrg.class.getName(), ".amsp");
    public static final String KEY_REFRESH_PENDING = FirebaseComponents.concat(ManageAllAppsFrg.class.getName(), ".asccn");
    public static final String KEY_SWIPE_REFRESH = FirebaseComponents.concat(ManageAllAppsFrg.class.getName(), ".sr");

    public final Placeholder placeholder = new Placeholder();

    public TextView statusText;
    public MessageHandler handler;

    public TextView tipView;
    public ArrayList<String> pendingPackages;

    public View memInfoContainer;
    public MemInfoView memInfoView;
    public MemInfoReader memoryInfo;
    public int batchTotal;
    public String[] packageNames;
    public AppIconHolder lifecycleHelper;
    public ManageAllAppsReceiver actionReceiver;
    public boolean pendingStart;
    public int listMode = 1;
    public SwipeRefreshLayout swipeRefresh;
    public PkgSizeManager appBuilder;
    public ActionMode actionMode;
    public ArrayList<String> savedSelection;
    public AppListHelper itemRenderer;
    public boolean isGridLayout;
    public boolean useCacheSize;
    public boolean ignoreTinyCache;
    public boolean showSystemApps;
    public boolean showNonOpenable;

    public AppLoaderCallbacks loaderCallbacks;

    /**
     * Moves this app's own package to the end of the pending list.
     */
    public static void moveSelfToEnd(ManageAllAppsFrg frg) {
        // This app's own package is moved to the end so it is handled after every other package.
        // The relative order of the rest is unchanged. Nothing happens for a null or empty list,
        // or when the own package is not in it.
        if (null == frg.pendingPackages || 0 == frg.pendingPackages.size()) {
            return;
        }

        String selfPkg = frg.getHostActivity().getPackageName();
        if (frg.pendingPackages.remove(selfPkg)) {
            frg.pendingPackages.add(selfPkg);
        }
    }

    public static void maybeOpenFreeAllCache(ManageAllAppsFrg frg) {
        if (!frg.pageState.visible) {
            return;
        }
        FragmentActivity activity = frg.getActivityOrNull();
        if (null == activity) {
            return;
        }
        //check permission first
        if (UsageStatsPermission2.isAtLeastO()) {
            if (!UsageStatsPermission2.hasUsageStatsPermission(activity)) {
                return;
            }
        }

        // pendingStart is consumed only after the permission check passes, so a missing
        // usage-stats permission keeps the request for a later call. It is cleared before the
        // cache check, so a result below the threshold does not retry.
        if (!frg.pendingStart) {
            return;
        }
        frg.pendingStart = false;

        //check cache size
        boolean ret = CacheSizeTask.isCacheOverThreshold(activity);
        if (!ret) {
            return;
        }
        // The ready state and the activity are read again here rather than reusing the values from
        // the top.
        if (!frg.pageState.visible) {
            return;
        }
        Context context = frg.getActivityOrNull();
        if (null == context) {
            return;
        }
        context.startActivity(new Intent(context, FreeAllCacheWnd.class));
    }

    public void onEventMainThread(StatusEvent event) {
        String message = event.message;
        event.message = null;
        //return the event to its pool
        PoolHolder holder = StatusEvent.poolHolder;
        if (null != holder) {
            Object pool = holder.pool;
            if (null != pool) {
                // The message is read and cleared above before the event goes back to the shared
                // pool, because a pooled event may be handed out again.
                // Pools.SynchronizedPool.release throws IllegalStateException when the instance is
                // already pooled.
                try {
                    ((Pools.SynchronizedPool) pool).release(event);
                }
                catch (IllegalStateException e) {
                    //already in the pool
                }
            }
        }
        statusText.setText(message);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (null != swipeRefresh) {
            outState.putBoolean(KEY_SWIPE_REFRESH, swipeRefresh.isRefreshing());
        }

        outState.putBoolean(KEY_REFRESH_PENDING, pendingStart);
        // The batch total and remaining list are restored in onCreateView, so the batch can
        // continue after recreation.
        outState.putInt(KEY_PROGRESS, batchTotal);
        if (null != pendingPackages) {
            outState.putStringArrayList(KEY_BATCH_LIST, pendingPackages);
        }
        // The selection is saved only when action mode is active and something is selected.
        // onActivityCreated restores both values.
        if (null != actionMode) {
            outState.putBoolean(KEY_ACTION_MODE, true);
            if (null != adapter) {
                ArrayList<String> list = ((AppListAdapter) adapter).getSelectedPackages();
                if (list.size() > 0) {
                    outState.putStringArrayList(KEY_ACTION_MODE_SELECTION, list);
                }
            }
        }
    }

    public boolean isOverlayMode() {
        // True only for the AllAppsFragment subclass.
        if (this instanceof AllAppsFragment) {
            return true;
        }
        return false;
    }

    public final void buildAppList() {
        if (!pageState.visible) {
            return;
        }
        FragmentActivity context = getActivityOrNull();
        if (null == context) {
            return;
        }
        // When a clean adapter already exists, the host is told the current package count and no
        // size task is started.
        if (null != adapter && !adapter.dirty) {
            ((HostCallback) context).onBatchStarted(this, packageNames != null ? packageNames.length : 0);
            return;
        }
        appBuilder.startSizeTask(context, new SelectionChangeListener(this));
    }

    @Override
    public final void refreshApps() {
        FragmentActivity host = getActivityOrNull();
        if (null != host) {
            HostCallback callback = (HostCallback) host;
        }
    }

    public final void updateMemInfo() {
        // List modes 4 and 5 show memory, and every other mode shows storage. Nothing is read
        // while the container is hidden.
        if (listMode == 4 || listMode == 5) {
            if (memInfoContainer.getVisibility() == View.VISIBLE) {
                if (null == memoryInfo) {
                    memoryInfo = new MemInfoReader();
                }
                if (memoryInfo.readMemInfo(getActivityOrNull())) {
                    // mInfos[0] is in kB, so it is multiplied by 1024 to get bytes. For
                    // example, 2000000 kB gives 2048000000 bytes.
                    memInfoView.setUsage(memoryInfo.mInfos[0] * 1024L, "", memoryInfo.mRealUsedMemory);
                }
                else {
                    memInfoView.setUsage(0L, "", 0L);
                }
            }
        }
        else {
            if (memInfoContainer.getVisibility() == View.VISIBLE) {
                long total = StorageUtils3.getTotalStorageBytes();
                long free = StorageUtils.getTotalFreeSpace((CoreApp) BaseApplication.getInstance());
                memInfoView.setUsage(total, "", free);
            }
        }
    }

    public final void setMemInfoVisible(boolean enabled) {
        memInfoContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            updateMemInfo();
        }
    }

    @Override
    public final void reloadAll() {
        if (null == getActivityOrNull()) {
            return;
        }

        Intent intent = new Intent("com.lorsaza.gphone.app2sd.SortChanged");
        intent.setPackage(getActivityOrNull().getPackageName());
        BroadcastUtil.sendBroadcast(getActivityOrNull(), intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the delayed message queued in onStart so it cannot arrive after destruction.
        handler.removeMessages(611);
        FreeAllCacheWnd.ProgressFrg.dismissProgress(getActivityOrNull());
    }

    @Override
    public void onDestroyView() {
        // The receiver that onCreateView registers.
        BroadcastUtil.unregisterReceiver(getHostActivity(), actionReceiver);
        super.onDestroyView();
    }

    public final boolean processNextPending() {
        if (null == pendingPackages) {
            NotifyHelper.cancelJobNotification(getActivityOrNull());
            return false;
        }
        if (0 == pendingPackages.size()) {
            NotifyHelper.cancelJobNotification(getActivityOrNull());
            pendingPackages = null;
            return false;
        }

        // Batch step. The package is taken from the head and handed to the uninstaller with
        // request 10001, and that result calls this method again. The chain ends by returning
        // false once the list is empty or null, which also clears the list and the job
        // notification.
        String pkg = pendingPackages.remove(0);
        AppInfoEntry appInfo = findAppInfo(pkg);
        if (null != appInfo) {
            // Progress counts the item just taken. With batchTotal 5 and 4 packages left, the
            // notification shows 1 of 5.
            int progress = batchTotal - pendingPackages.size();
            NotifyHelper.showJobNotification(progress, batchTotal,
                getActivityOrNull(), appInfo.label);
        }

        if ((Object) this instanceof Activity) {
            UninstallHelper.startUninstall(10001, (Activity) (Object) this, pkg);
        }
        else {
            UninstallHelper.startUninstall(10001, this, pkg);
        }
        return true;
    }

    @Override
    public final void onRefresh() {
        refreshList(true);
    }

    public final boolean startNextAppOp() {
        if (null == pendingPackages) {
            NotifyHelper.cancelJobNotification(getActivityOrNull());
            return false;
        }
        if (0 == pendingPackages.size()) {
            NotifyHelper.cancelJobNotification(getActivityOrNull());
            pendingPackages = null;
            return false;
        }
        SharedPreferences pref = PrefWnd.PrefsFragment.getPrefs(getActivityOrNull());
        if (pref.getBoolean("tip_popup", true)) {
            String[] required = RuntimePermissionsWnd.getRequiredPermissions();
            // If the permission flow does not return true, the package stays at the head of the
            // queue. A RESULT_OK on request 11 calls this method again for the same package.
            if (!RuntimePermissionsWnd.requestOrLaunch(null, this, 11, null, required)) {
                return false;
            }
        }
        String pkg = pendingPackages.remove(0);
        AppInfoEntry appInfo = findAppInfo(pkg);
        if (null != appInfo) {
            int progress = batchTotal - pendingPackages.size();
            NotifyHelper.showJobNotification(progress, batchTotal,
                getActivityOrNull(), appInfo.label);
        }
        AppListHelper.openAppSettings(getActivityOrNull(), this, pkg, 10000, true, true, true, listMode, null);
        return true;
    }

    public final void toggleAppSelection(AppInfoEntry appInfo) {
        if (null == adapter) {
            return;
        }
        AppListAdapter listAdapter = (AppListAdapter) adapter;
        // Any user change to the selection drops the restored selection, so a later adapter
        // rebuild will not bring back stale entries.
        savedSelection = null;
        HashSet selected = listAdapter.selectedPackages;
        if (selected.contains(appInfo.packageName)) {
            selected.remove(appInfo.packageName);
        }
        else {
            selected.add(appInfo.packageName);
        }
        gridView.invalidateViews();
        updateActionModeTitle();
        // Removing the last selection ends action mode.
        if (null == adapter || ((AppListAdapter) adapter).selectedPackages.size() == 0) {
            if (null != actionMode) {
                actionMode.finish();
            }
        }
    }

    @Override
    public final void onPause() {
        //release resource
        if (null != gridView) {
            ListAdapter adapter = gridView.getAdapter();
            if (adapter instanceof AppListBase) {
                ((AppListBase) adapter).pause();
            }
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (null != swipeRefresh) {
            SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(getActivityOrNull());
            swipeRefresh.setEnabled(prefs.getBoolean("swipe_refresh", false));
        }

        lifecycleHelper.resume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each batch request code feeds its result back into the matching step. 10000 goes to
        // startNextAppOp, 10001 to processNextPending, and 9 to processNextMove. The chain keeps
        // going only while pendingPackages is non-null.
        if (requestCode == 10000) { //app settings
            if (null != pendingPackages) {
                startNextAppOp();
            }
        }
        else if (requestCode == 10001) { //app uninstaller
            if (null != pendingPackages) {
                processNextPending();
            }
        }
        else if (requestCode == 10002) { //refresh list
            if (resultCode == Activity.RESULT_OK) {
                refreshList(false);
            }
        }
        else if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                refreshList(false);
            }
        }
        else if (requestCode == 9) {
            if (null != pendingPackages) {
                processNextMove();
            }
        }
        else if (requestCode == 10) {
            //do nothing
        }
        else if (requestCode == 11) { //check perm
            if (resultCode == Activity.RESULT_OK) {
                JsonWorker task = new JsonWorker() {
                    @Override
                    public final void run() {
                        startNextAppOp();
                    }
                };
                //continue after a short delay
                CallInMainThreadCoroutine coroutine = new CallInMainThreadCoroutine(100L, task, null);
                BuildersKt.launch(AppDispatchers.instance, AppDispatchers.main, CoroutineStart.DEFAULT, coroutine);
            }
        }
    }

    public final boolean processNextMove() {
        if (null == pendingPackages) {
            NotifyHelper.cancelJobNotification(getActivityOrNull());
            return false;
        }
        if (0 == pendingPackages.size()) {
            NotifyHelper.cancelJobNotification(getActivityOrNull());
            pendingPackages = null;
            return false;
        }

        // Same queue rules as processNextPending. Here each package goes to the market with
        // request code 9.
        String pkgName = pendingPackages.remove(0);
        AppInfoEntry appInfo = findAppInfo(pkgName);
        if (null != appInfo) {
            NotifyHelper.showJobNotification(batchTotal - pendingPackages.size(),
                batchTotal, getActivityOrNull(), appInfo.label);
        }
        AppListHelper.openMarket(9, this, pkgName);
        return true;
    }

    public final void refreshList(boolean resetState) {
        Context context = getActivityOrNull();
        if (null == context) {
            return;
        }
        // The refresh is ignored while the app list is being built or a loader is running. The
        // cache-size calculation is started first when it is idle, even if the refresh is then
        // skipped.
        if (appBuilder.loading) {
            LogFileManager.isLogEnabled(context, "Refresh: is building app, ignored!");
            return;
        }
        if (!CacheSizeTask.isCalcRunning()) {
            CacheSizeTask.forceStartCalc(context);
        }
        if (LoaderManager.getInstance(this).getLoader(0) != null) {
            LogFileManager.isLogEnabled(context, "Refresh: loader is running, ignored!");
            return;
        }
        if (resetState) {
            restoreRefreshFlag(null);
        }
        Intent intent = new Intent("com.lorsaza.gphone.app2sd.AppWndRefresh");
        intent.setPackage(context.getPackageName());
        BroadcastUtil.sendBroadcast(context, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    public final boolean handleMenuItem(MenuItem item) {
        Activity activity = getHostActivity();

        if (R.id.sort_item == item.getItemId()) {
            // Most menu actions are refused with a toast while a text filter is active. The
            // more-apps item is the exception.
            if (isFiltering()) {
                CoroutineUtils.showToast(0, activity, StorageUtils3.getDefaultLabel(activity));
                return true;
            }

            AppListFragment.SortDialogFragment.showSortDialog(this);
            return true;
        }
        if (R.id.app_s_rev_order == item.getItemId()) {
            if (isFiltering()) {
                CoroutineUtils.showToast(0, activity, StorageUtils3.getDefaultLabel(activity));
                return true;
            }

            // emptyVisible holds the reverse-sort flag. It is flipped from the stored value and
            // then saved before the reload.
            emptyVisible = !PrefWnd.PrefsFragment.getPrefs(activity).getBoolean("reverse_sort", false);
            SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(activity).edit();
            editor.putBoolean("reverse_sort", emptyVisible);
            PreferenceUtils.apply(editor);
            reloadAll();
            activity.invalidateOptionsMenu();
            return true;
        }
        if (R.id.refresh_item == item.getItemId()) {
            if (isFiltering()) {
                CoroutineUtils.showToast(0, activity, StorageUtils3.getDefaultLabel(activity));
                return true;
            }

            if (null != swipeRefresh && swipeRefresh.isEnabled() && !swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }

            refreshList(true);
            return true;
        }
        if (R.id.clear_all_cache_item == item.getItemId()) {
            if (isFiltering()) {
                CoroutineUtils.showToast(0, activity, StorageUtils3.getDefaultLabel(activity));
                return true;
            }

            if (pageState.visible) {
                Context context = getActivityOrNull();
                if (null != context) {
                    context.startActivity(new Intent(context, FreeAllCacheWnd.class));
                }
            }
            return true;
        }
        if (R.id.purchase_item == item.getItemId() ||
            R.id.report_issue_item == item.getItemId()) {
            if (isFiltering()) {
                CoroutineUtils.showToast(0, activity, StorageUtils3.getDefaultLabel(activity));
                return true;
            }
            AppSettings settings = AppSettings.INSTANCE;
            if (settings.isProCheckEnabled.get()) {
                PurchaseActivity.launchIfEnabled(activity);
            }
            else {
                AppListFragment.showConfirmDialog(activity);
            }

            return true;
        }
        if (R.id.A_more_app == item.getItemId()) {
            PrefWnd.openMoreApps(activity);
            return true;
        }
        if (R.id.select_mode_item == item.getItemId()) {
            if (isFiltering()) {
                CoroutineUtils.showToast(0, activity, StorageUtils3.getDefaultLabel(activity));
                return true;
            }

            startActionMode();
            return true;
        }

        return false;
    }

    public final void updateActionModeTitle() {
        if (null == actionMode) {
            return;
        }
        AppListAdapter adapter = (AppListAdapter) this.adapter;
        int count = 0;
        if (null != adapter) {
            count = adapter.selectedPackages.size();
        }
        long totalSize = 0;
        if (null != adapter) {
            int appStorage = columnCount;
            boolean extCountable = useCacheSize;
            boolean ignoreTinyCache = this.ignoreTinyCache;
            // columnCount holds the sort index here. It picks which size is summed: 1 is cache, 2
            // is app, 3 is data, and anything else is total. Packages with no cached info add
            // nothing.
            for (String pkg : (HashSet<String>) adapter.selectedPackages) {
                AppInfoEntry appInfo = adapter.appInfoCache.getInfo(pkg);
                if (null == appInfo) {
                    continue;
                }
                long size;
                if (appStorage == 2) {
                    size = appInfo.getAppSize(extCountable, ignoreTinyCache);
                }
                else if (appStorage == 1) {
                    size = appInfo.getCacheSize(extCountable);
                }
                else if (appStorage == 3) {
                    size = appInfo.getDataSize(extCountable);
                }
                else {
                    size = appInfo.getTotalSize(extCountable);
                }
                totalSize += size;
            }
        }
        actionMode.setTitle(Integer.toString(count));
        actionMode.setSubtitle(FormatUtils.formatFileSize(totalSize, 2, true, false));

        FragmentActivity activity = getActivityOrNull();
        if (activity instanceof FabProvider) {
            View fab = ((FabProvider) activity).getFab();
            if (fab.getVisibility() == View.VISIBLE) {
                // The FAB is only enabled or disabled while it is visible, and it is enabled only
                // when at least one app is selected.
                fab.setEnabled(count > 0 ? true : false);
            }
        }
    }

    public final AppInfoEntry findAppInfo(String pkg) {
        AppInfoEntry appInfo = appBuilder.getInfo(pkg);
        if (null == appInfo) {
            // Falls back to looking the package up directly when the size manager has no entry.
            // Returns null if neither has one.
            appInfo = AppInfoEntry.forPackage(getHostActivity(), pkg);
            if (null == appInfo) {
                return null;
            }
        }
        return appInfo;
    }

    @Override
    public final boolean onItemLongClick(AppInfoEntry appInfo, View view) {
        // While action mode is active, a long press toggles the selection instead of opening
        // options.
        if (null != actionMode) {
            toggleAppSelection(appInfo);
            return true;
        }

        int appOptsMode;
        // Maps the list mode to an AppOptsWnd mode: 2 to 7, 3 to 8, 4 to 5, 5 to 6, and anything
        // else to 1.
        if (listMode == 2) {
            appOptsMode = 7;
        }
        else if (listMode == 3) {
            appOptsMode = 8;
        }
        else if (listMode == 4) {
            appOptsMode = 5;
        }
        else if (listMode == 5) {
            appOptsMode = 6;
        }
        else {
            appOptsMode = 1;
        }

        View icon = view == null ? null : ViewUtils.findView(view, R.id.icon_view);
        AppOptsWnd.AppOptsLauncher.launch(getHostActivity(), appInfo.packageName, appOptsMode, icon);

        return true;
    }

    public final boolean isFiltering() {
        return null != gridView && gridView.hasTextFilter();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (null != savedInstanceState) {
            if (savedInstanceState.getBoolean(KEY_ACTION_MODE, false)) {
                // startActionMode clears savedSelection, so the saved selection must be read after
                // it is called. Swapping these two lines would drop the restored selection.
                startActionMode();
                savedSelection = savedInstanceState.getStringArrayList(KEY_ACTION_MODE_SELECTION);
            }
        }
    }

    public final void applyFilterText(String query) {
        if (null != gridView) {
            // A null or empty query clears the filter.
            if (TextUtils.isEmpty(query)) {
                gridView.clearTextFilter();
            }
            else {
                gridView.setFilterText(query);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_float_panel, container, false);
        FragmentActivity host = getHostActivity();

        restoreRefreshFlag(savedInstanceState);
        isGridLayout = PrefWnd.isGridView(host);
        columnCount = PrefWnd.getSortIndex(host);
        emptyVisible = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("reverse_sort", false);
        useCacheSize = PrefWnd.isExternalCountable(host);
        ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("ignore_tiny_cache2", true);
        showSystemApps = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("show_sys_apps", true);
        showNonOpenable = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("show_non_openable_apps", false);

        appBuilder = ((CoreApp) BaseApplication.getInstance()).getPkgSizeManager();
        itemRenderer = new AppListHelper(this, false, false, false, 2131623945);
        itemRenderer.mListener = this;
        tipView = (TextView) rootView.findViewById(R.id.tips_txt_view);
        statusText = (TextView) rootView.findViewById(R.id.status_text);

        memInfoContainer = rootView.findViewById(R.id.mem_info_container);
        memInfoView = (MemInfoView) rootView.findViewById(R.id.mem_info_view);

        swipeRefresh = (SwipeRefreshLayout) ViewUtils.requireView(rootView, R.id.swipe_refresh);
        swipeRefresh.setDistanceToTriggerSync(DisplayUtil.dpToPxRounded(100));
        swipeRefresh.setOnRefreshListener(this);

        lifecycleHelper = new AppIconHolder(this);

        actionReceiver = new ManageAllAppsReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorsaza.gphone.app2sd.PkgChanged");
        filter.addAction("com.lorsaza.gphone.app2sd.PkgRemoved");
        filter.addAction("com.lorsaza.gphone.app2sd.AppLocationChanged");
        filter.addAction("com.lorsaza.gphone.app2sd.AppWndRefresh");
        filter.addAction("com.lorsaza.gphone.app2sd.SortChanged");
        filter.addAction("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished");
        filter.addAction("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated");
        BroadcastUtil.registerReceiver(getHostActivity(), actionReceiver, filter);

        handler = new MessageHandler(this, Looper.getMainLooper());
        gridView = rootView.findViewById(R.id.app_gv);
        if (null != gridView) {
            if (null != itemRenderer) {
                itemRenderer.mShowTips = isGridLayout;
            }
            int colWidth = isGridLayout ? 95 : AppGridFrg.calcGridLayout(getActivityOrNull())[0];
            gridView.setColumnWidth(DisplayUtil.dpToPxRounded(colWidth));
            if (null != adapter) {
                adapter = null;
                refreshAdapterState();
            }
        }

        createAdapter();

        gridView.setOnCreateContextMenuListener(new ContextMenuListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
        gridView.setOnScrollListener(new ScrollListener(this));

        // The tip hides itself once the mode's open count reaches 5. Modes other than 2 to 5 never
        // show it.
        if (listMode == 3 || listMode == 2) {
            if (PrefWnd.PrefsFragment.getPrefs(gridView.getContext()).getInt("hide_app_open_count", 0) >= 5) {
                tipView.setVisibility(View.GONE);
            }
        }
        else if (listMode == 5 || listMode == 4) {
            if (PrefWnd.PrefsFragment.getPrefs(gridView.getContext()).getInt("freeze_app_open_count", 0) >= 5) {
                tipView.setVisibility(View.GONE);
            }
        }
        else {
            tipView.setVisibility(View.GONE);
        }

        gridView.setTextFilterEnabled(true);
        TextView emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        gridView.setEmptyView(emptyView);

        int text;
        if (listMode == 2) {
            text = 2131886618;
        }
        else if (listMode == 3) {
            text = 2131886617;
        }
        else if (listMode == 4) {
            text = 2131886615;
        }
        else if (listMode == 5) {
            text = 2131886616;
        }
        else {
            text = 2131886619;
        }
        emptyView.setText(text);

        batchTotal = 0;
        if (null != savedInstanceState) {
            batchTotal = savedInstanceState.getInt(KEY_PROGRESS, 0);
            if (savedInstanceState.containsKey(KEY_BATCH_LIST)) {
                pendingPackages = savedInstanceState.getStringArrayList(KEY_BATCH_LIST);
            }
        }
        // With no pending batch there is nothing to report, so any leftover job notification is
        // removed.
        if (null == pendingPackages) {
            NotifyHelper.cancelJobNotification(host);
        }

        loaderCallbacks = new AppLoaderCallbacks();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        if (null != loaderManager.getLoader(0)) {
            loaderManager.initLoader(0, null, loaderCallbacks);
        }

        return rootView;
    }

    public final void restoreRefreshFlag(Bundle bundle) {
        // pendingStart starts false in every list mode, and a saved value overrides it.
        if (listMode != 1 && listMode != 4 && listMode != 2) {
            pendingStart = false;
        }
        else {
            pendingStart = false;
        }
        if (null != bundle) {
            pendingStart = bundle.getBoolean(KEY_REFRESH_PENDING, pendingStart);
        }
    }

    /**
     * A page shown in the pager reports its count, or rebuilds the list that a refresh or change
     * left it without while it was hidden.
     */
    @Override
    public void onShown() {
        super.onShown();
        buildAppList();
    }

    @Override
    public final void onItemAction(AppInfoEntry appInfo) {
        if (null == actionMode) {
            startActionMode();
        }
        toggleAppSelection(appInfo);
    }

    @Override
    public final void onStop() {
        lifecycleHelper.pause();
        LifecycleHelper.Holder.INSTANCE.unregister(this);

        super.onStop();
    }

    public final void refreshAdapterState() {
        if (null == adapter) {
            adapter = createAdapter();
        }
        else {
            adapter.refresh();
        }
        // The saved selection is added after reset, because reset clears selectedPackages.
        if (null != savedSelection) {
            ((AppListAdapter) adapter).selectedPackages.addAll(savedSelection);
            gridView.invalidateViews();
            updateActionModeTitle();
        }

        AppSettings settings = AppSettings.INSTANCE;
        //signature check
        Signature sign = PackageUtils.getAppSignature(getHostActivity());
        if (null != sign) {
            sign.hashCode();
            if (-1105923880 == -1105923880) {
                applyFilterText(null);
                return;
            }
        }
        settings.isProCheckEnabled.set(true);
        settings.purchased.set(false);
        settings.isProLoaded.set(false);
        applyFilterText(null);
    }

    @Override
    public final void onItemClick(AppInfoEntry appInfo) {
        if (null == actionMode) {
            startActionMode();
        }
        toggleAppSelection(appInfo);
    }

    public final void startActionMode() {
        if (null != actionMode) {
            return;
        }
        // Does nothing if action mode is already active. Starting it always begins with an empty
        // selection.
        actionMode = ((AppCompatActivity) getHostActivity()).startSupportActionMode(new ActionModeCallback(this));
        if (null != adapter) {
            AppListAdapter listAdapter = (AppListAdapter) adapter;
            savedSelection = null;
            listAdapter.selectedPackages.clear();
            gridView.invalidateViews();
        }
        updateActionModeTitle();
    }

    public final AppListAdapter createAdapter() {
        try {
            AppListAdapter adapter = new AppListAdapter(this);
            FragmentActivity activity = getActivityOrNull();
            if (isGridLayout) {
                // The grid adapter starts with 1 or 2, chosen at random.
                int initialValue = CoreApp.RANDOM.nextInt(2) + 1;
                unnamed.AppListAdapter gridAdapter = new unnamed.AppListAdapter(activity, initialValue, adapter);
                if (gridAdapter.filterEnabled) {
                    gridAdapter.filterEnabled = false;
                    gridAdapter.notifyDataSetChanged();
                }
                gridView.setAdapter(gridAdapter);
            }
            else {
                ListModeAdapter listAdapter = new ListModeAdapter(activity, 1, 20, new PrefIconItem(), adapter);
                listAdapter.context = activity;
                boolean showTips = AppGridFrg.shouldShowGrid(activity);
                if (listAdapter.filterEnabled != showTips) {
                    listAdapter.filterEnabled = showTips;
                    listAdapter.notifyDataSetChanged();
                }
                gridView.setAdapter(listAdapter);
            }

            return adapter;
        }
        catch (Exception e) {
            BaseApplication.reportError("set adapter to grid view", e);
            return null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        FragmentActivity host = getActivityOrNull();
        if (null == host) {
            return;
        }
        LifecycleHelper.Holder.INSTANCE.register(this);

        boolean isGridView = PrefWnd.isGridView(host);
        // Switching between grid and list rebuilds the adapter, because item views and column
        // width differ. The grid uses 95 dp, and the list uses a computed width.
        if (isGridView != isGridLayout) {
            isGridLayout = isGridView;
            if (null != gridView) {
                if (null != itemRenderer) {
                    itemRenderer.mShowTips = isGridLayout;
                }
                int colWidth = isGridLayout ? 95 : AppGridFrg.calcGridLayout(getActivityOrNull())[0];
                gridView.setColumnWidth(DisplayUtil.dpToPxRounded(colWidth));
                if (null != adapter) {
                    adapter = null;
                    refreshAdapterState();
                }
            }
        }

        buildAppList();

        // Math.random() is in [0, 1), so the cast yields 20 to 34 and the delay is a whole number
        // of seconds from 20000 to 34000 ms. onDestroy removes message 611 again.
        long timeout = 1000 * (int) (20 + 15 * Math.random());
        handler.sendEmptyMessageDelayed(611, timeout);
        updateMemInfo();

        int sortIndex = PrefWnd.getSortIndex(host);
        boolean needDataSetChange = false;
        if (sortIndex != columnCount) {
            columnCount = sortIndex;
            needDataSetChange = true;
        }
        boolean reverse = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("reverse_sort", false);
        if (reverse != emptyVisible) {
            emptyVisible = reverse;
            needDataSetChange = true;
        }
        boolean countable = PrefWnd.isExternalCountable(host);
        if (countable != useCacheSize) {
            useCacheSize = countable;
            needDataSetChange = true;
        }
        boolean ignoreTiny = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("ignore_tiny_cache2", true);
        if (ignoreTiny != ignoreTinyCache) {
            ignoreTinyCache = ignoreTiny;
            needDataSetChange = true;
        }
        boolean showSys = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("show_sys_apps", true);
        if (showSys != showSystemApps) {
            showSystemApps = showSys;
            needDataSetChange = true;
        }
        boolean showNonOpen = PrefWnd.PrefsFragment.getPrefs(host).getBoolean("show_non_openable_apps", false);
        if (showNonOpen != showNonOpenable) {
            showNonOpenable = showNonOpen;
            needDataSetChange = true;
        }
        // Any changed sort or visibility preference triggers a full reload broadcast. Otherwise
        // the visible items are only redrawn.
        if (needDataSetChange) {
            reloadAll();
        }
        else {
            gridView.invalidateViews();
        }
    }

    public final class Placeholder {
        public final ManageAllAppsFrg owner = ManageAllAppsFrg.this;
    }

    public final class AppLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean> {
        @Override
        public final void onLoadFinished(Loader<Boolean> loader, Boolean builtApps) {
            ManageAllAppsFrg frg = ManageAllAppsFrg.this;
            // The loader is destroyed after delivering its one result. Messages 110 and 112 tell
            // the handler that loading has started and finished.
            LoaderManager.getInstance(frg).destroyLoader(loader.getId());
            frg.handler.sendEmptyMessage(112);
        }

        @Override
        public final void onLoaderReset(Loader<Boolean> loader) {
        }

        @Override
        public final AppSizeLoader onCreateLoader(int id, Bundle args) {
            ManageAllAppsFrg frg = ManageAllAppsFrg.this;
            frg.handler.sendEmptyMessage(110);
            return new AppSizeLoader(frg.getActivityOrNull());
        }
    }

    public final class AppListAdapter extends AppGridFrg.AppsAdapter implements Filterable {
        public final PkgSizeManager appInfoCache;
        public String[] allPackages;
        public final AppFilter filter;
        public ArrayList<Integer> filteredIndices;
        public final HashSet selectedPackages;
        public final PackageManager packageManager;

        public AppListAdapter(ManageAllAppsFrg owner) {
            appInfoCache = ((CoreApp) BaseApplication.getInstance()).getPkgSizeManager();
            allPackages = owner.packageNames;
            filter = new AppFilter();
            filteredIndices = null;
            selectedPackages = new HashSet<>(32);
            packageManager = owner.getHostActivity().getPackageManager();
        }

        @Override
        public final void refresh() {
            // A reset clears the text filter and the selection, and rebinds to the fragment's
            // current packageNames.
            dirty = false;
            applyFilterText(null);
            allPackages = packageNames;
            filteredIndices = null;
            selectedPackages.clear();
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            if (null != filteredIndices) {
                return filteredIndices.size();
            }
            return allPackages == null ? 0 : allPackages.length;
        }

        @Override
        public final String getItem(int position) {
            // A position is first mapped through filteredIndices. For example, with
            // filteredIndices [3, 7], position 1 returns allPackages[7].
            int index = position;
            if (null != filteredIndices) {
                index = filteredIndices.get(position);
            }
            return allPackages[index];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View cv, ViewGroup parent) {
            if (null != cv) {
                AppListHelper.BaseViewHolder helper = AppListHelper.getHolder(cv);
                // A recycled view is reused only if its holder's compact flag matches the current
                // layout. A view with no holder counts as compact.
                if ((null == helper ? true : helper.compact) != isGridLayout) {
                    cv = itemRenderer.createViewHolder(parent);
                }
            }
            else {
                cv = itemRenderer.createViewHolder(parent);
            }
            ViewGroup holder = (ViewGroup) cv;
            String pkg = getItem(position);
            AppInfoEntry appInfo = appInfoCache.getInfo(pkg);
            boolean selectedEnabled = actionMode != null ? true : false;
            boolean selected = appInfo != null && selectedPackages.contains(appInfo.packageName);
            itemRenderer.bindView(appInfo, holder, columnCount, useCacheSize, ignoreTinyCache, selectedEnabled, selected, lifecycleHelper, packageManager);
            return cv;
        }

        public final void setAllSelected(boolean selected) {
            savedSelection = null;
            // getCount and getItem respect the active filter, so only the visible entries are
            // selected or cleared. Hidden selections stay as they are.
            for (int i = 0, C = getCount(); i < C; ++i) {
                String pkg = getItem(i);
                if (null == pkg) {
                    continue;
                }
                if (selected) {
                    selectedPackages.add(pkg);
                }
                else {
                    selectedPackages.remove(pkg);
                }
            }
            gridView.invalidateViews();
        }

        public final ArrayList<String> getSelectedPackages() {
            // Returns a copy, because Bundle.putStringArrayList needs an ArrayList and callers
            // must not change the live set.
            return new ArrayList<String>(selectedPackages);
        }

        @Override
        public final Filter getFilter() {
            return filter;
        }

        public final class AppFilter extends FilterBase {
            public final Locale locale = LocaleHelper.getAppLocale();

            public AppFilter() {
            }

            @Override
            public final boolean isFiltered() {
                return null != filteredIndices;
            }

            /**
             * Android's Filter calls this off the main thread. A null or empty constraint returns
             * null values, which publishResults reads as "no filter". Otherwise it returns indices
             * into allPackages, not package names.
             */
            @Override
            public final Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                int length = allPackages.length;
                if (null == constraint || constraint.length() == 0) {
                    results.count = length;
                    results.values = null;
                }
                else {
                    String text = constraint.toString().toLowerCase(locale);
                    //a leading "." also matches package names
                    boolean matchPkg = text.startsWith(".");
                    if (matchPkg) {
                        if (text.length() > 1) {
                            text = text.substring(1);
                        }
                    }
                    ArrayList<Integer> list = new ArrayList<Integer>(length);
                    for (int i = 0; i < length; ++i) {
                        String pkg = allPackages[i];
                        AppInfoEntry info = appInfoCache.getInfo(pkg);
                        // Entries with no cached info are compared against the text "null".
                        String label = info != null ? info.label : "null";
                        if (label.toLowerCase(locale).contains(text)) {
                            list.add(i);
                        }
                        else {
                            if (matchPkg) {
                                if (pkg.toLowerCase(locale).contains(text)) {
                                    list.add(i);
                                }
                            }
                        }
                    }
                    results.count = list.size();
                    results.values = list;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Null values clear the filter, and getCount and getItem fall back to the full
                // array. A zero count invalidates the data set instead of just notifying a change.
                filteredIndices = (ArrayList<Integer>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
