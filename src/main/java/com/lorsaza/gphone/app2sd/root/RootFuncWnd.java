/*
 * Runs one batch root task (uninstall, move, freeze or cache clean) over a list of packages and
 * shows progress for each app. A static start method picks the mode, clears leftover sticky
 * completion events and launches this window for a result. onCreate builds the sorted, filtered
 * entry list, starts a size load when new entries were built, and wires up a RecyclerView adapter.
 * The action button hands the package list to a background worker or a move coroutine. Progress
 * and completion arrive as EventBus events that scroll to the current app, tick finished ones in
 * checkedMap and mark the window done; finish() reports RESULT_OK only once the batch has
 * completed.
 */
package com.lorsaza.gphone.app2sd.root;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.collection.ArrayMap;
import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;
import com.lorsaza.gphone.app2sd.wnd.BatchTaskPrefWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppBaseWindow;
import unnamed.AppInfoEntry;
import unnamed.AppInfoEntry2;
import unnamed.AppBaseActivity;
import unnamed.AppDispatchers;
import unnamed.AppIconHolder;
import unnamed.AppSizeLoader;
import unnamed.AppSettings;
import unnamed.UninstallResultEvent;
import unnamed.ActivityTracker;
import unnamed.BaseApplication;
import unnamed.ClearCacheEvents;
import unnamed.CacheSizeTask;
import unnamed.CheckBoxView;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.EventPoster;
import unnamed.EventPoster2;
import unnamed.FirebaseComponents;
import unnamed.FooterAdapter;
import unnamed.FormatUtils;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleHelper;
import unnamed.MessageDialog;
import unnamed.NotifyHelper;
import unnamed.PendingMoveTracker;
import unnamed.PkgSizeManager;
import unnamed.ProgressResult;
import unnamed.PurchaseActivity;
import unnamed.ResultHolder;
import unnamed.ScrollStateListener;
import unnamed.StatsSyncHelper;
import unnamed.StatusPoster;
import unnamed.StorageUtils2;
import unnamed.FragmentHelper;
import unnamed.ThemeHelper;
import unnamed.UsageTracker;
import unnamed.ViewUtils;

public final class RootFuncWnd extends AppBaseWindow implements View.OnClickListener,
        InterstitialAdManager.AdListener2 {

    /**
     * Intent extra and saved-state keys, each built from this class name plus a short suffix so
     * they stay specific to this window. PKGS_KEY carries the package list, FUNC_KEY the mode (1
     * uninstall, 2 move, 3 freeze, 4 cache clean), MTS_KEY the move direction and CR_KEY the
     * caller component.
     */
    public static final String PKGS_KEY = FirebaseComponents.concat(RootFuncWnd.class.getName(), ".pkgs");
    public static final String PROCESSED_PKGS_KEY = FirebaseComponents.concat(RootFuncWnd.class.getName(), ".processed_pkgs");
    public static final String FUNC_KEY = FirebaseComponents.concat(RootFuncWnd.class.getName(), ".fun");
    public static final String DONE_KEY = FirebaseComponents.concat(RootFuncWnd.class.getName(), ".done");
    public static final String MTS_KEY = FirebaseComponents.concat(RootFuncWnd.class.getName(), ".mts");
    public static final String CR_KEY = FirebaseComponents.concat(RootFuncWnd.class.getName(), ".cr");

    public static final String NAA_KEY = RootFuncWnd.class.getName() + ".naa";

    /**
     * Launches the window in mode 1 with request code 10001. Nothing happens while any batch
     * worker is still running, so a second batch can't start on top of one in flight. Only this
     * starter stores the caller's component under CR_KEY; the other starters leave callerName
     * null.
     */
    public static void startUninstall(final Fragment caller, final ArrayList<String> pkgs) {
        final FragmentActivity activity = caller.getActivity();
        if (RootBatchHandleAppsWorker.runningWorkers.get() > 0) {
            return;
        }
        // This must run before launching, because a sticky completion left from an earlier batch
        // could otherwise be read as this batch's result.
        removeDoneEvents();

        final Intent intent = new Intent(activity, RootFuncWnd.class);
        intent.putExtra(CR_KEY, new ComponentName(activity, activity.getClass()));
        intent.putExtra(FUNC_KEY, 1);
        intent.putStringArrayListExtra(PKGS_KEY, pkgs);
        caller.startActivityForResult(intent, 10001, null);
    }

    /**
     * Drops the four sticky completion events that the handlers below treat as "batch done", so
     * each new batch starts with none present.
     */
    public static void removeDoneEvents() {
        final EventBus bus = LifecycleHelper.Holder.INSTANCE;
        bus.removeStickyEvent(StatusPoster.StatusEvent.class);
        bus.removeStickyEvent(EventPoster2.EventPayload.class);
        bus.removeStickyEvent(EventPoster.EventPayload.class);
        bus.removeStickyEvent(ClearCacheEvents.Finished.class);
    }

    /**
     * Mode 3 starter with request code 10002. It has the same running-worker guard and cleanup as
     * startUninstall, but does not set CR_KEY.
     */
    public static void startFreeze(final Fragment caller, final ArrayList<String> pkgs) {
        final FragmentActivity activity = caller.getActivity();
        if (RootBatchHandleAppsWorker.runningWorkers.get() > 0) {
            return;
        }
        removeDoneEvents();

        final Intent intent = new Intent(activity, RootFuncWnd.class);
        intent.putExtra(FUNC_KEY, 3);
        intent.putStringArrayListExtra(PKGS_KEY, pkgs);
        caller.startActivityForResult(intent, 10002, null);
    }

    /**
     * Mode 4 starter with request code 10003. The result goes to the fragment when one is given
     * and to the activity otherwise, so the matching onActivityResult receives it.
     */
    public static void startCacheClean(final Activity activity, final AppGridFrg caller,
                                       final ArrayList<String> pkgs) {
        if (RootBatchHandleAppsWorker.runningWorkers.get() > 0) {
            return;
        }
        removeDoneEvents();

        final Intent intent = new Intent(activity, RootFuncWnd.class);

        intent.putExtra(FUNC_KEY, 4);
        intent.putStringArrayListExtra(PKGS_KEY, pkgs);
        if (caller != null) {
            caller.startActivityForResult(intent, 10003, null);
        } else {
            activity.startActivityForResult(intent, 10003);
        }
    }

    /**
     * Mode 2 starter. moveToSd picks the direction, and rc is the caller's own request code,
     * delivered to the fragment or the activity as in startCacheClean.
     */
    public static void startAppMove(final Activity activity, final Fragment caller, final ArrayList<String> pkgs,
                                    final boolean moveToSd, final int rc) {
        if (RootBatchHandleAppsWorker.runningWorkers.get() > 0) {
            return;
        }
        removeDoneEvents();

        final Intent intent = new Intent(activity, RootFuncWnd.class);

        intent.putExtra(FUNC_KEY, 2);
        intent.putStringArrayListExtra(PKGS_KEY, pkgs);
        intent.putExtra(MTS_KEY, moveToSd);
        if (caller != null) {
            caller.startActivityForResult(intent, rc, null);
        } else {
            activity.startActivityForResult(intent, rc);
        }
    }

    /**
     * Filtered, sorted entries the batch acts on. The adapter keeps its own copy, so changes here
     * show only after adapter.setItems.
     */
    public ArrayList<AppInfoEntry> items;
    public AppListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Package list from the intent, kept so that completion handlers can rebuild items from it.
     */
    public ArrayList<String> pkgNames;
    public AppIconHolder iconLoader;
    /**
     * Result for each package: true when processed without error, false on error, and absent when
     * not yet reached. Binding ticks a row only for true.
     */
    public ArrayMap<String, Boolean> checkedMap;

    public blLinearLayoutManager layoutManager;

    public ComponentName callerName;

    /**
     * Set when a completion event arrives or when there is nothing to process. It hides the action
     * button, turns a click into finish, and makes finish() return RESULT_OK.
     */
    public boolean done;
    public boolean moveToSd;
    /**
     * RecyclerView scroll state, starting idle. checkItem and scrollToPkg auto-scroll only while
     * it is idle, so they don't fight the user's own scrolling.
     */
    public int scrollState;
    public int mode;

    public ListLoaderCallbacks loaderCallbacks;
    public View actionButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_fun_wnd);
        SetSupportActionBar(R.id.toolbar);
        final Intent intent = getIntent();

        // Null unless the window was started through startUninstall.
        callerName = (ComponentName) IntentCompat.getParcelableExtra(intent, CR_KEY, ComponentName.class);

        final Bundle extras = intent.getExtras();
        // The window can't run without a package list and a known mode, so it finishes at once
        // when either is missing.
        if (extras == null) {
            finish();
            return;
        }

        final ArrayList<String> pkgNames = extras.getStringArrayList(PKGS_KEY);
        if (pkgNames == null || pkgNames.size() == 0) {
            finish();
            return;
        }

        mode = extras.getInt(FUNC_KEY, 0);
        if (mode != 2 && mode != 1 && mode != 3 && mode != 4) {
            finish();
            return;
        }
        moveToSd = extras.getBoolean(MTS_KEY);

        done = false;

        // On recreation only done is restored; the mode 2 cache refresh and commit happen once, on
        // first creation.
        if (savedInstanceState != null) {
            done = savedInstanceState.getBoolean(DONE_KEY, false);
        } else if (mode == 2) {
            for (final String pkg : pkgNames) {
                CacheSizeTask.updatePackageCache(this, pkg);
            }
            PendingMoveTracker.commit(this);
        }

        final ActionBar bar = getSupportActionBar();
        if (mode == 1) {
            bar.setTitle(R.string.root_uninstaller);
        } else if (mode == 3) {
            bar.setTitle(R.string.root_freeze_app);
        } else if (mode == 2) {
            bar.setTitle(R.string.batch_move);
            bar.setSubtitle(moveToSd ? R.string.move_to_sdcard : R.string.move_to_internal_memory);
        } else if (mode == 4) {
            bar.setTitle(R.string.root_cache_cleaner);
        }
        loaderCallbacks = new ListLoaderCallbacks();

        this.pkgNames = pkgNames;
        this.checkedMap = new ArrayMap<>();
        // Capacity matches the request size; loadAppInfos may keep fewer entries after filtering.
        items = new ArrayList<>(pkgNames.size());
        final int newCnt = loadAppInfos(pkgNames);

        // If nothing is left after filtering (or mode 2 has no SD card), there is nothing to do,
        // so the window starts in the done state. Sizes are loaded only when at least one entry
        // was not already known to the session.
        if (items.size() == 0) {
            done = true;
        } else if (newCnt > 0) {
            ((CoreApp) BaseApplication.getInstance()).getSession().loadSizes(this,
                    getSupportLoaderManager(), false, loaderCallbacks);
        }

        final ActionBar bar2 = getSupportActionBar();
        if (bar2 != null && mode != 2) {
            // Mode 2 already uses the subtitle for the move direction, so only the other modes
            // show the entry count.
            bar2.setSubtitle(CoroutineUtils.formatCountLabel(this, items.size()));
        }

        final AppIconHolder iconLoader = new AppIconHolder(this, AppIconHolder.iconCache2);

        // Both bitmaps come from the launcher icon. If the error decode returns null, the
        // placeholder is reused for errors.
        iconLoader.errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        final Bitmap tmpBitmap = iconLoader.placeholderBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_launcher);
        if (iconLoader.errorBitmap == null) {
            iconLoader.errorBitmap = tmpBitmap;
        }

        this.iconLoader = iconLoader;
        actionButton = getView(R.id.action);
        actionButton.setOnClickListener(this);

        scrollState = RecyclerView.SCROLL_STATE_IDLE;
        recyclerView = (RecyclerView) getView(R.id.list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new blLinearLayoutManager(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        final TextView footerView = (TextView) getView(R.id.footer);
        if (mode == 2) {
            footerView.setText(PrefWnd.isSdCardPresent() ? R.string.batch_desc_move: R.string.batch_desc_move_no_sd);
        } else if (mode == 1) {
            footerView.setText(R.string.batch_desc_uninstall);
        } else if (mode == 3) {
            footerView.setText(R.string.appfreeze_des);
        } else if (mode == 4) {
            footerView.setText(R.string.cache_des);
        }

        adapter = new AppListAdapter();
        // Copies items into the adapter's own list before the adapter is attached.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.setFooterView(footerView);
        recyclerView.addOnScrollListener(new ScrollStateListener(this));

        // reconnect to an earlier created loader
        final LoaderManager loaderManager = getSupportLoaderManager();
        // Reattaches only when loader 0 still exists, so a load started before recreation keeps
        // delivering to the new callbacks. onLoadFinished destroys the loader once it has
        // delivered.
        if (loaderManager.getLoader(0) != null) {
            loaderManager.initLoader(0, null, loaderCallbacks);
        }

        // Registers the event handlers below; onDestroy unregisters them.
        LifecycleHelper.Holder.INSTANCE.register(this);
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }

        // The tracker listener is added only when the caller is an AppBaseActivity, but onDestroy
        // removes it in every case.
        if (ActivityTracker.isComponentOfClass(callerName, AppBaseActivity.class)) {
            ActivityTracker.getInstance().addListener(this);
        }

        if (savedInstanceState != null) {
            savedInstanceState.getBoolean(NAA_KEY, false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        UsageTracker.getInstance().register(this);
        // iconLoader stays null when onCreate finished early.
        if (iconLoader != null) {
            iconLoader.resume();
        }
        // Rechecks the sticky events on every start, so the button reflects a batch that is still
        // running.
        updateActionButton();
    }

    @Override
    public final void onStop() {
        super.onStop();
        UsageTracker.getInstance().unregister();
        if (iconLoader != null) {
            iconLoader.pause();
        }
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Ads are set up and the activity tracked only on the first resume; mode 2 falls through
        // to the last branch.
        if (GetResumeFragmentsCalledCount() == 1) {
            final String adUnit;
            if (mode == 1) {
                adUnit = "/Ad/Root/RootUninstaller";
            } else if (mode == 3) {
                adUnit = "/Ad/Root/RootFreezeApp";
            } else if (mode == 4) {
                adUnit = "/Ad/Root/RootCacheCleaner";
            } else {
                adUnit = "/Ad/Root/RootAppMover";
            }
            super.refreshAds(adUnit);
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);

        if (adapter != null) {
            adapter.clearFooter();
        }
        LifecycleHelper.Holder.INSTANCE.unregister(this);
        // The notification is cancelled only when the window is really closing, not on a
        // configuration change; any failure is ignored.
        if (isFinishing()) {
            try {
                getSystemService(NotificationManager.class).cancel(102);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Hides the button when done. Otherwise it disables the button while any sticky running or
     * trigger event shows a batch in progress; it never re-enables the button itself.
     */
    public final void updateActionButton() {
        if (done) {
            actionButton.setVisibility(View.GONE);
        } else {
            final EventBus bus = LifecycleHelper.Holder.INSTANCE;
            if (bus.getStickyEvent(StatusPoster.RefreshEvent.class) != null || bus.getStickyEvent(EventPoster.RefreshEvent.class) != null
                    || bus.getStickyEvent(ClearCacheEvents.Running.class) != null
                    || bus.getStickyEvent(EventPoster2.TriggerEvent.class) != null) {
                actionButton.setEnabled(false);
            }
        }
    }

    /**
     * Each completion handler (this one, ClearCacheEvents.Finished and both EventPayload types)
     * sets done before calling onBatchDone, so the button hides, the list scrolls to the top and a
     * notification may be posted. A non-null message is shown in a results dialog.
     */
    public void onEventMainThread(final StatusPoster.StatusEvent event) {
        done = true;
        onBatchDone();
        if (event.message != null) {
            MessageDialog.newInstance(this, getString(R.string.results), event.message);
        }
    }

    /**
     * After a cache clean, every entry's sizes are reset and refreshed, then a new size load runs;
     * onLoadFinished pushes the updated items to the adapter.
     */
    public void onEventMainThread(final ClearCacheEvents.Finished event) {
        done = true;
        onBatchDone();
        final HashSet<String> pkgNames = new HashSet<>(items.size());
        for (final AppInfoEntry item : items) {
            pkgNames.add(item.packageName);
            item.resetSizes();
        }
        CacheSizeTask.updatePackages(this, pkgNames);
        ((CoreApp) BaseApplication.getInstance()).getSession().loadSizes(this,
                getSupportLoaderManager(), false, loaderCallbacks);

        if (event.message != null) {
            MessageDialog.newInstance(this, getString(R.string.results), event.message);
        }
    }

    /**
     * Rebuilds items from pkgNames and returns how many entries were not already cached by the
     * session. Example: for a, b and c, where a is in the session, b is found by queryPackage and
     * c has to be built fresh, the result is 2 if b passes the filters; c is never filtered. In
     * mode 2 without an SD card it shows the first line of the message, finishes and returns 0
     * with items empty.
     */
    public final int loadAppInfos(final ArrayList<String> pkgNames) {
        items.clear();
        if (mode == 2 && !PrefWnd.isSdCardPresent()) {
            final String[] items = getString(R.string.sdcard_unavailable).split("\n");
            if (items.length >= 1) {
                CoroutineUtils.showToast(Toast.LENGTH_LONG, this, items[0]);
            }
            finish();
            return 0;
        }

        final PkgSizeManager sessionManager = ((CoreApp) BaseApplication.getInstance()).getSession();
        final boolean isRootMode = PrefWnd.isRootAppMoverEnabled(this);
        int newCnt = 0;
        PackageManager pm = null;

        for (final String pkg : pkgNames) { // reuse entries already known to the session
            boolean added = false;
            boolean isNew = false;
            AppInfoEntry item = sessionManager.getInfo(pkg);

            if (item == null) {
                // PackageManager is fetched lazily, only when some package isn't in the session.
                if (pm == null) {
                    pm = getPackageManager();
                }
                item = sessionManager.queryPackage(pm, pkg, false, isRootMode);
                if (item == null) { // not known to the session: build a fresh entry
                    item = new AppInfoEntry(getPackageManager(), pkg,
                            null, PrefWnd.isRootAppMoverEnabled(this));
                    added = true;
                }
                isNew = true;
            }

            // Mode filters apply only to entries that were found, not to ones built fresh. Mode 2
            // drops apps that can't move now, mode 3 drops the package named android, and mode 1
            // drops non-user apps. A dropped entry is not counted in newCnt.
            if (!added
                    && (mode == 2 && !item.canMoveNow()
                    || mode == 3 && pkg.equals("android")
                    || mode == 1 && !item.isUserApp)) {
                continue;
            }
            if (isNew) {
                ++newCnt;
            }
            items.add(item);
        }

        // Sorted by label ignoring case; then this app's own entry, if present, is moved to the
        // end.
        Collections.sort(items, new AppNameComparator());

        final String myPkg = getPackageName();
        AppInfoEntry item = null;
        for (final Iterator<AppInfoEntry> it = items.iterator(); it.hasNext(); ) {
            final AppInfoEntry tmpItem = it.next();
            if (tmpItem.packageName.equals(myPkg)) {
                it.remove();
                item = tmpItem;
                break;
            }
        }
        if (item != null) {
            items.add(item); // to bottom
        }

        return newCnt;
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        // Request 100 is the batch-task settings screen. Invalidating the menu makes
        // onPrepareOptionsMenu reread the notification pref and swap the icon.
        if (requestCode == 100) {
            invalidateOptionsMenu();
        } else {
            super.onActivityResultFragments(requestCode, resultCode, data);
        }
    }

    /**
     * Called after done may have changed. Scrolling to the top and the optional notification
     * happen only when done is set.
     */
    public final void onBatchDone() {
        updateActionButton();
        if (done) {
            recyclerView.scrollToPosition(0);
            if (PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("batch_task_done_noty", false)) {
                NotifyHelper.notifyBatchTaskDone(this);
            }
        }
    }

    /**
     * The progress handlers (this one, UninstallResultEvent, ResultHolder and AppInfoEntry2) share
     * one pattern. With the flag field set, the app is being worked on and the list scrolls to it.
     * Otherwise a result arrived: it is recorded in checkedMap as success when the error field is
     * null, and a successful row is ticked. Empty package names are ignored.
     */
    public void onEventMainThread(final ProgressResult event) {
        final String pkgName = event.packageName;
        if (!TextUtils.isEmpty(pkgName)) {
            if (event.flag) {
                adapter.scrollToPkg(pkgName);
            } else {
                final boolean success = event.label == null; // label means error message
                checkedMap.put(pkgName, success);
                if (success) {
                    AppInfoEntry matchItem = null;
                    if (items != null) {
                        for (final AppInfoEntry item : items) {
                            if (item.packageName.equals(pkgName)) {
                                matchItem = item;
                                break;
                            }
                        }
                    }
                    // Only this handler also resets the entry's sizes, so the next load refreshes
                    // them.
                    if (matchItem != null) {
                        matchItem.resetSizes();
                    }

                    adapter.checkItem(pkgName);
                }
            }
        }
    }

    public void onEventMainThread(final UninstallResultEvent event) {
        final String pkgName = event.pkgName;
        if (!TextUtils.isEmpty(pkgName)) {
            if (event.success) {
                adapter.scrollToPkg(pkgName);
            } else {
                final boolean success = event.error == null;
                checkedMap.put(pkgName, success);
                if (success) {
                    adapter.checkItem(pkgName);
                }
            }
        }
    }

    public void onEventMainThread(final ResultHolder event) {
        final String pkgName = event.title;
        if (!TextUtils.isEmpty(pkgName)) {
            if (event.flag) {
                adapter.scrollToPkg(pkgName);
            } else {
                final boolean success = event.label == null; // label means error message
                checkedMap.put(pkgName, success);
                if (success) {
                    adapter.checkItem(pkgName);
                }
            }
        }
    }

    public void onEventMainThread(final EventPoster.EventPayload event) {
        done = true;
        onBatchDone();
        if (event.message != null) {
            MessageDialog.newInstance(this, getString(R.string.results), event.message);
        }
    }

    /**
     * Unlike the other completions, this one first rebuilds items from the original package list,
     * so entries that no longer pass the mode filters drop out. Sizes are then reset, refreshed
     * and reloaded, and the adapter gets the new list when the loader finishes.
     */
    public void onEventMainThread(final EventPoster2.EventPayload event) {
        done = true;
        onBatchDone();

        loadAppInfos(pkgNames);
        final HashSet<String> pkgNameSet = new HashSet<>(items.size());
        for (final AppInfoEntry item : items) {
            pkgNameSet.add(item.packageName);
            item.resetSizes();
        }
        CacheSizeTask.updatePackages(this, pkgNameSet);

        ((CoreApp) BaseApplication.getInstance()).getSession().loadSizes(this,
                getSupportLoaderManager(), false, loaderCallbacks);

        if (event.message != null) {
            MessageDialog.newInstance(this, getString(R.string.results), event.message);
        }
    }

    public void onEventMainThread(final AppInfoEntry2 event) {
        final String pkgName = event.key;
        if (!TextUtils.isEmpty(pkgName)) {
            if (event.enabled) {
                adapter.scrollToPkg(pkgName);
            } else {
                final boolean success = event.title == null; // title means error message
                checkedMap.put(pkgName, success);
                if (success) {
                    adapter.checkItem(pkgName);
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.batch_move, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The batch-task icon shows its tip variant when the done-notification pref is on.
        final MenuItem item = menu.findItem(R.id.batch_task);
        if (item != null) {
            final int theme = FragmentHelper.getThemeResId(this);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            final boolean hasTip = prefs.getBoolean("batch_task_done_noty", false);
            item.setIcon(ThemeHelper.getThemedIcon(theme,
                    hasTip ? R.attr.ic_action_batch_task_tip : R.attr.ic_action_batch_task));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.batch_task) {
            final Intent intent = new Intent(this, BatchTaskPrefWnd.class);
            startActivityForResult(intent, 100);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void finish() {
        // RESULT_OK is set only after completion. Closing earlier leaves the default result, so
        // callers can tell whether the batch ran.
        if (done) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only successful packages are saved. Failed ones (false) are left out, so after
        // recreation they show unchecked, like unprocessed ones.
        outState.putBoolean(DONE_KEY, done);

        final ArrayList<String> processedPkgs = new ArrayList<>();
        for (final Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            if (entry.getValue()) {
                processedPkgs.add(entry.getKey());
            }
        }
        outState.putStringArrayList(PROCESSED_PKGS_KEY, processedPkgs);
        outState.putBoolean(NAA_KEY, false);
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Runs after onCreate, so checkedMap already exists and the saved packages are marked true
        // in it.
        super.onRestoreInstanceState(savedInstanceState);

        // restore processed packages
        final ArrayList<String> processedPkgs = savedInstanceState.
                getStringArrayList(PROCESSED_PKGS_KEY);
        if (processedPkgs == null) {
            return;
        }
        for (final String processedPkg : processedPkgs) {
            checkedMap.put(processedPkg, true);
        }
    }

    /**
     * Size-load callbacks, handed to the session's loadSizes and used to reattach to loader 0.
     */
    public final class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public final AppSizeLoader onCreateLoader(int id, Bundle args) {
            return new AppSizeLoader(RootFuncWnd.this);
        }

        @Override
        public final void onLoadFinished(Loader loader, Object data) {
            final RootFuncWnd activity = RootFuncWnd.this;
            // The loader is destroyed after each result, so onCreate's getLoader check only
            // reattaches to loads that are still running.
            activity.getSupportLoaderManager().destroyLoader(loader.getId());
            // In cache-clean mode, a pending sticky stats-sync event is handled once the sizes are
            // known.
            if (activity.mode == 4) {
                if (LifecycleHelper.Holder.INSTANCE.getStickyEvent(StatsSyncHelper.StatsSyncEvent.class) != null) {
                    StatsSyncHelper.handleStats();
                }
            }
            if (activity.adapter != null) {
                // Pushes the window's items, whose sizes the load updated, into the adapter.
                activity.adapter.setItems(activity.items);
            }
        }

        @Override
        public final void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Row holder. item is the entry last bound, which checkItem uses to find the row for a
     * package.
     */
    public static final class AppViewHolder extends FooterAdapter.BaseViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public CheckBoxView checkBox;
        public TextView firstSizeView, secondSizeView;
        public TextView thirdSizeView, fourthSizeView;
        public AppInfoEntry item;

        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer-capable adapter over a private copy of the entries; each row's checked state comes
     * from checkedMap at bind time.
     */
    public final class AppListAdapter extends FooterAdapter {

        public final ArrayList<AppInfoEntry> items;

        public final LayoutInflater inflater;

        public final PackageManager pm;

        public AppListAdapter() {
            super(null);
            items = new ArrayList<>();
            inflater = getLayoutInflater();
            pm = getPackageManager();
        }

        /**
         * Fills a two-line cell: the internal part, then the rest of the total. Example: internal
         * 10 MB and total 15 MB give lines for 10 MB and 5 MB. sb is cleared first, so one builder
         * serves all four cells.
         */
        public static void setSizeText(final TextView tv, final long internalSize, final long totalSize,
                                       final StringBuilder sb) {
            sb.setLength(0);
            sb.append(FormatUtils.formatFileSize(internalSize, 2, true, false));
            sb.append('\n');
            sb.append(FormatUtils.formatFileSize(totalSize - internalSize, 2, true, false));
            tv.setText(sb.toString());
        }

        @Override
        public final FooterAdapter.BaseViewHolder createItemViewHolder(final RecyclerView recyclerView) {
            final View view = inflater.inflate(R.layout.app_row, recyclerView, false);
            final AppViewHolder viewHolder = new AppViewHolder(view);

            // The row's root view is itself the checkbox view.
            viewHolder.checkBox = (CheckBoxView) view;
            viewHolder.nameView = (TextView) ViewUtils.findView(view, R.id.app_name);
            viewHolder.iconView = (ImageView) ViewUtils.findView(view, R.id.app_icon);
            viewHolder.firstSizeView = (TextView) ViewUtils.findView(view, R.id.secondary_text_0);
            viewHolder.secondSizeView = (TextView) ViewUtils.findView(view, R.id.secondary_text_1);
            viewHolder.thirdSizeView = (TextView) ViewUtils.findView(view, R.id.secondary_text_2);
            viewHolder.fourthSizeView = (TextView) ViewUtils.findView(view, R.id.secondary_text_3);
            return viewHolder;
        }

        @Override
        public final int getDataCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final void bindItemViewHolder(final FooterAdapter.BaseViewHolder viewHolder, final int position) {
            final AppInfoEntry item = items == null ? null : items.get(position);
            if (item == null) {
                return;
            }

            final AppViewHolder viewHolder2 = (AppViewHolder) viewHolder;
            final AppIconHolder iconLoader = RootFuncWnd.this.iconLoader;

            viewHolder2.item = item;
            // A missing entry and a false entry in checkedMap both show as unchecked.
            final Boolean b = checkedMap.get(item.packageName);
            viewHolder2.checkBox.setChecked(b != null && b);
            final String appName = item.label;
            viewHolder2.nameView.setText(appName);
            viewHolder2.nameView.setVisibility(View.VISIBLE);

            if (item.packageName != null) {
                iconLoader.loadIcon(item.packageName, viewHolder2.iconView, pm);
            }

            final StringBuilder sb = new StringBuilder(64);
            // ignore_tiny_cache2 defaults to true and affects only the fourth, app-size cell.
            final boolean ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(RootFuncWnd.this).
                    getBoolean("ignore_tiny_cache2", true);

            // The cells in order hold total, data, cache and app sizes.
            long internalSize = item.getTotalSize(false);
            long totalSize = item.getTotalSize(true);
            setSizeText(viewHolder2.firstSizeView, internalSize, totalSize, sb);

            internalSize = item.getDataSize(false);
            totalSize = item.getDataSize(true);
            setSizeText(viewHolder2.secondSizeView, internalSize, totalSize, sb);

            internalSize = item.getCacheSize(false);
            totalSize = item.getCacheSize(true);
            setSizeText(viewHolder2.thirdSizeView, internalSize, totalSize, sb);

            internalSize = item.getAppSize(false, ignoreTinyCache);
            totalSize = item.getAppSize(true, ignoreTinyCache);
            setSizeText(viewHolder2.fourthSizeView, internalSize, totalSize, sb);
        }

        /**
         * Replaces the contents and notifies the footer adapter. Example: 5 old and 3 new gives a
         * removal of 2 items at position 3 before the swap, then notifyContentChanged(3). 2 old
         * and 5 new gives an insertion of 3 items at position 2 and notifyContentChanged(2). Equal
         * non-zero counts give notifyContentChanged with that count.
         */
        public final void setItems(final ArrayList<AppInfoEntry> items) {
            final int oldCount = this.items.size();
            final int newCount = items.size();

            if (oldCount > newCount) {
                notifyContentRangedRemoved(newCount, oldCount - newCount);
            }
            this.items.clear();

            this.items.addAll(items);

            notifyDataSetChanged();
            if (oldCount == newCount) {
                if (newCount > 0) {
                    notifyContentChanged(newCount);
                }
            } else if (oldCount < newCount) {
                notifyContentRangedInserted(oldCount, newCount - oldCount);
                if (oldCount > 0) {
                    notifyContentChanged(oldCount);
                }
            } else if (newCount > 0) {
                notifyContentChanged(newCount);
            }
        }

        /**
         * Looks only at attached child views, so an off-screen row isn't touched here; that row
         * picks up its tick from checkedMap when it is bound. While idle, it scrolls toward the
         * matching row, taking child index i as the first visible position plus i.
         */
        public final void checkItem(final String pkg) {
            final RecyclerView rv = recyclerView;
            final int cnt = rv.getChildCount();
            for (int i = 0; i < cnt; ++i) {
                final ViewGroup v = (ViewGroup) rv.getChildAt(i);
                final RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(v);
                if (vh == null || !(vh instanceof AppViewHolder)) {
                    continue;
                }
                final AppViewHolder appVh = (AppViewHolder) vh;
                final AppInfoEntry entry = appVh.item;
                if (entry == null || !pkg.equals(entry.packageName)) {
                    continue;
                }
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    rv.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + i);
                }
                appVh.checkBox.setChecked(true);
                v.invalidate();
                break;
            }
        }

        /**
         * Scrolls to the package's adapter position unless the user is scrolling; unknown packages
         * are ignored.
         */
        public final void scrollToPkg(final String pkg) {
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            final ArrayList<AppInfoEntry> items = this.items;
            final int cnt = items.size();
            for (int i = 0; i < cnt; ++i) {
                final AppInfoEntry entry = items.get(i);
                if (pkg.equals(entry.packageName)) {
                    recyclerView.smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != actionButton.getId()) {
            return;
        }
        // Once done, the button acts as a close button.
        if (done) {
            finish();
            return;
        }
        final EventBus bus = LifecycleHelper.Holder.INSTANCE;
        // A batch already in progress blocks a new start. The button is disabled before dispatch
        // so that further clicks can't launch a second batch.
        if (bus.getStickyEvent(StatusPoster.RefreshEvent.class) != null || bus.getStickyEvent(EventPoster.RefreshEvent.class) != null
                || bus.getStickyEvent(ClearCacheEvents.Running.class) != null
                || bus.getStickyEvent(EventPoster2.TriggerEvent.class) != null) {
            return;
        }

        actionButton.setEnabled(false);

        // Package and app names go out in the list's sorted order, with this app last.
        final int cnt = items.size();
        final ArrayList<String> pkgNames = new ArrayList<>(cnt);
        final ArrayList<String> appNames = new ArrayList<>(cnt);
        for (final AppInfoEntry item : items) {
            pkgNames.add(item.packageName);
            appNames.add(item.label);
        }

        // Modes 1, 3 and 4 go to the root batch worker with their own task codes. Mode 2 runs the
        // move coroutine on the background dispatcher with the chosen direction.
        if (mode == 1) {
            RootBatchHandleAppsWorker.WorkLauncher._RequestToHandleApps(this, 2,
                    10, pkgNames, appNames);
        } else if (mode == 3) {
            RootBatchHandleAppsWorker.WorkLauncher._RequestToHandleApps(this, 3,
                    30, pkgNames, appNames);
        } else if (mode == 4) {
            RootBatchHandleAppsWorker.WorkLauncher._RequestToHandleApps(this, 4,
                    20, pkgNames, appNames);
        } else if (mode == 2) {
            StorageUtils2.launchCoroutine(AppDispatchers.instance, AppDispatchers.background,
                    new MoveAppsCoroutine(0L, this, 1, pkgNames, appNames, moveToSd, true, null), 2);
        }
    }

    @Override
    public final void refreshAds(final String adUnit) {
        throw null;
    }
}
