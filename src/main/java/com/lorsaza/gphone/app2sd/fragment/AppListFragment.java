/*
 * Shows the installed apps of one list type in a grid or list, keeps their sizes and the storage
 * usage current, and runs batch actions over a selection of them. onCreateView caches the
 * preferences, builds the row renderer, registers the broadcast receiver and the main-thread
 * handler, and puts an AppListAdapter wrapped in a grid or list adapter on the grid. onStart reads
 * the same preferences again and then reloads the apps, broadcasts a sort change, or only redraws.
 * A long click or item action starts a selection action mode whose menu copies the selection into
 * pendingPackages. A processNext method then takes one package at a time and starts an activity,
 * and onActivityResult calls the same method again until the queue is empty. The queue, its
 * starting size, useDialog and the selection are written to the saved-instance Bundle and read
 * back on recreation.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.util.Pools;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.main.MemInfoView;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchShowAppInfoWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.NotiWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

import unnamed.AppBaseWindow;
import unnamed.AppIconHolder;
import unnamed.AppInfoEntry;
import unnamed.AppItemClickListener;
import unnamed.AppItemLongClickListener;
import unnamed.AppListBase;
import unnamed.AppListScrollListener;
import unnamed.AppSettings;
import unnamed.AppSizeLoader;
import unnamed.BaseApplication;
import unnamed.BaseDialogFragment;
import unnamed.BaseDialogFragment3;
import unnamed.BroadcastUtil;
import unnamed.CacheSizeTask;
import unnamed.ContextMenuListener2;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.DisplayUtil;
import unnamed.FabProvider;
import unnamed.FilterBase;
import unnamed.FormatUtils;
import unnamed.ListModeAdapter;
import unnamed.FragmentFilter;
import unnamed.LegacyScrollListener;
import unnamed.LifecycleHelper;
import unnamed.LocaleHelper;
import unnamed.LogFileManager;
import unnamed.MenuStateWriter;
import unnamed.MoveAppHelper;
import unnamed.NotifyHelper;
import unnamed.PackageUtils;
import unnamed.PkgSizeManager;
import unnamed.PoolHolder;
import unnamed.PrefIconItem;
import unnamed.DefaultFragment;
import unnamed.StatFsUtils;
import unnamed.StatusEvent;
import unnamed.StorageUtils;
import unnamed.StorageUtils2;
import unnamed.ThemeHelper;
import unnamed.UsageStatsPermission2;
import unnamed.ViewUtils;

public abstract class AppListFragment extends AppGridFrg implements AppListHelper.ItemActionListener, SwipeRefreshLayout.OnRefreshListener {
    public final AppListLock statusHolder = new AppListLock();

    public static final String keyPosition;
    public static final String keyPendingPackages;
    public static final String keyActionMode;
    public static final String keySelectedPackages;
    public static final String keyRefreshPending;
    public static final String keySwipeRefreshing;
    public static final String keyUseDialog;

    static {
        // Each key is the fully qualified class name plus a short suffix, so these entries cannot
        // clash with keys other classes write into the same Bundle.
        String packageName = AppListFragment.class.getName();
        keyPosition = packageName + ".otbmac";
        keyPendingPackages = packageName + ".tbma";
        keyActionMode = packageName + ".am";
        keySelectedPackages = packageName + ".amsp";
        keyRefreshPending = packageName + ".asccn";
        keySwipeRefreshing = packageName + ".sr";
        keyUseDialog = packageName + ".sai";
    }

    /**
     * Picks the long-press entry (0 gives 2, 1 gives 3, anything else 4), the action-mode menu (0
     * and 1 share one), the move direction (1 means mv2Sd in onSortChanged) and the row resource
     * (2 uses its own).
     */
    public int listType;
    /**
     * Neither this nor useSdStorage is assigned in this class; together they set the renderer
     * flags, the empty-view text and whether updateStorageInfo measures external storage or the
     * data partition.
     */
    public boolean hasData;
    public boolean useSdStorage;
    /**
     * Size of the running batch when it started; each processNext step shows totalCount minus what
     * is left as its position, e.g. 5 packages with 4 left after the first removal shows step 1 of
     * 5.
     */
    public int totalCount;
    /**
     * Queue of the running batch, or null when none runs; each processNext method removes the
     * head, and reaching an empty list sets it back to null and removes the progress notification.
     */
    public ArrayList<String> pendingPackages;
    /**
     * Selection restored from saved state and waiting to be added to the adapter in
     * refreshAdapter; any change the user makes to the selection sets it to null so the old one is
     * not applied again.
     */
    public ArrayList<String> selectedPackages;
    /**
     * Shared size store taken from the application object in onCreateView; lookups by package name
     * may return null.
     */
    public PkgSizeManager appStore;
    /**
     * The adapter copies this reference when it is built and again on each refresh, so a new array
     * shows only after refresh.
     */
    public String[] packageNames;
    public AppListHelper rowRenderer;
    /**
     * Non-null only while the selection mode runs; item clicks, title updates, row binding and
     * saving state all branch on it.
     */
    public ActionMode actionMode;
    /**
     * Paused in onPause and resumed in onResume, and handed to every bindView call.
     */
    public AppIconHolder sizeMonitor;

    /**
     * Chooses how processNextAppAction opens each package; it is true unless a saved Bundle holds
     * false.
     */
    public boolean useDialog;

    /**
     * This and the flags below cache preference values read in onCreateView; onStart reads each
     * again and any difference makes the list reload.
     */
    public boolean gridLayout;
    public boolean sortFlag;
    public boolean includeSystem;
    public boolean hideNoMove2sd;
    public boolean ignoreTinyCache;
    public boolean hideIgnoreList;
    /**
     * Static, so the value is shared by every instance. Only the first fragment to see a changed
     * setting takes the reloadApps path in onStart.
     */
    public static Boolean ignoreLockApps;
    /**
     * Read and cleared by launchFreeAllCacheIfPending, which opens FreeAllCacheWnd when it is set
     * and the cache is over the threshold; both places that set it in this class set it to false.
     */
    public boolean refreshPending;

    /**
     * Registered for the app's own actions in onCreateView and unregistered in onDestroyView.
     */
    public MoveAppsReceiver appChangeReceiver;

    public TextView headerText;
    public TextView statusText;
    public MemInfoView memInfoView;
    public SwipeRefreshLayout swipeLayout;

    /**
     * Entry last handed to onSortChanged; after a 10000 result with no batch running it is posted
     * to the handler as message 120 one second later.
     */
    public AppInfoEntry pendingApp;
    /**
     * Bound to the main looper in onCreateView, before onStart, onActivityResult or the loader
     * callbacks can send to it.
     */
    public MainHandler handler;

    /**
     * Loader callbacks that tell the handler when an AppSizeLoader starts (110) and finishes
     * (112), and destroy the loader once its data arrives.
     */
    public final class AppListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public final AppSizeLoader onCreateLoader(int id, Bundle args) {
            // Sent before the loader is returned, so the handler hears of the start before any
            // load result.
            handler.sendEmptyMessage(110);
            return new AppSizeLoader(getActivity());
        }

        @Override
        public final void onLoadFinished(Loader loader, Object data) {
            // Destroying the finished loader frees id 0, so reloadApps stops ignoring refreshes
            // and a later onCreateView does not reattach to it.
            LoaderManager.getInstance(AppListFragment.this).destroyLoader(loader.getId());
            handler.sendEmptyMessage(112);
        }

        @Override
        public final void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Created in onCreateView; used only to reattach to a loader that is still running.
     */
    public AppListLoaderCallbacks loaderCallbacks;

    /**
     * Puts the package name carried by a StatusEvent into the status line; the text is read and
     * the field nulled before the event goes back to its pool, so a reused event carries no old
     * name.
     */
    public void onEventMainThread(StatusEvent event) {
        String pkgName = event.message;
        event.message = null;
        // hand the event back to its pool for reuse
        PoolHolder poolHolder = StatusEvent.poolHolder;
        if (poolHolder != null) {
            Pools.SynchronizedPool pool = (Pools.SynchronizedPool) poolHolder.pool;
            if (pool != null) {
                // Pools release throws IllegalStateException when the instance is already in the
                // pool; that case is ignored and the text is still shown.
                try {
                    pool.release(event);
                } catch (IllegalStateException e) {
                }
            }
        }
        statusText.setText(pkgName);
    }

    /**
     * With useSdStorage the external volume is measured, otherwise the data partition; the result
     * goes to memInfoView as total bytes, a note and available bytes.
     */
    public final void updateStorageInfo() {
        if (useSdStorage) {
            String state = StorageUtils2.getVolumeState();
            String recommended;
            // A volume mounted read only still gets measured, but with a note string shown next to
            // its usage.
            if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                recommended = getString(2131886724);
            } else {
                recommended = "";
            }

            String path;
            boolean useEmulated;
            // Without an SD card the primary external storage directory is measured instead; if it
            // is emulated the note points to the preferences and the safe total is used, and the
            // state is set to mounted because no volume state was read for that path.
            if (!PrefWnd.isSdCardPresent()) {
                if (StorageUtils.isExternalStorageEmulated()) {
                    recommended = getString(R.string.to_adcard_in_pref);
                    useEmulated = true;
                } else {
                    useEmulated = false;
                }

                File storage = StorageUtils.getExternalStorageDir();
                if (storage == null) {
                    path = null;
                } else {
                    path = storage.getPath();
                }
                state = Environment.MEDIA_MOUNTED;
            } else {
                path = StorageUtils2.getPrimaryVolumePath(false);
                useEmulated = false;
            }

            // Only a known path on a mounted volume, writable or read only, is measured; anything
            // else falls through to the message naming the state.
            if (path != null && (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
                // Set before StatFs runs so that, when StatFs throws IllegalArgumentException, the
                // fallback message reports removed storage instead of a mounted one.
                state = Environment.MEDIA_REMOVED;
                try {
                    StatFs stat = new StatFs(path);

                    long blockSize = stat.getBlockSizeLong();
                    long availableBlocks = stat.getAvailableBlocksLong();

                    long total;
                    if (useEmulated) {
                        total = StatFsUtils.getTotalBytesSafe(stat);
                    } else {
                        total = StatFsUtils.getTotalBytes(stat);
                    }

                    // Free blocks times block size, e.g. 1000 available blocks of 4096 bytes gives
                    // 4,096,000 bytes; the total comes from StatFsUtils.
                    long available = availableBlocks * blockSize;

                    memInfoView.setUsage(total, recommended, available);
                    return;
                } catch (IllegalArgumentException e) {
                }
            }
            // Reached when the path is null, the volume is not mounted, or StatFs failed; usage is
            // shown as zero with the state in the text.
            memInfoView.setUsage(0L, getString(R.string.cannot_access_s, state), 0L);
        } else {
            // The data partition is always measured and shown without a note.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long total = StatFsUtils.getTotalBytesSafe(stat);

            long available = availableBlocks * blockSize;
            memInfoView.setUsage(total, "", available);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ((savedInstanceState != null)
                && savedInstanceState.getBoolean(keyActionMode, false)) {
            // startActionMode sets selectedPackages to null when an adapter exists, so the saved
            // selection is stored after it; refreshAdapter later adds it to the adapter.
            startActionMode();
            selectedPackages = savedInstanceState.getStringArrayList(keySelectedPackages);
        }
    }

    /**
     * One step of the clear-cache batch: pops the head package, shows progress when its info is
     * found, and hands it to AppListHelper.openMarket with request code 9, whose result in
     * onActivityResult calls this again. Returns false, after cancelling the notification, once
     * the queue is null or empty.
     */
    public final boolean processNextClearCache() {
        if (pendingPackages == null) {
            NotifyHelper.cancelJobNotification(getActivity());
            return false;
        }

        if (pendingPackages.size() == 0) {
            NotifyHelper.cancelJobNotification(getActivity());
            pendingPackages = null;
            return false;
        }

        // Removing before the progress update makes the shown position count this package as
        // started.
        final String packageName = pendingPackages.remove(0);
        AppInfoEntry app = findAppInfo(packageName);

        if (app != null) {
            NotifyHelper.showJobNotification(totalCount - pendingPackages.size(),
                    totalCount, getActivity(), app.label);
        }

        AppListHelper.openMarket(9, this, packageName);
        return true;
    }

    /**
     * One step of the app-action batch with request code 10000, whose result brings control back
     * here through onActivityResult; returns false, after cancelling the notification, once the
     * queue is null or empty.
     */
    public final boolean processNextAppAction() {
        if (pendingPackages == null) {
            NotifyHelper.cancelJobNotification(getActivity());
            return false;
        }

        if (pendingPackages.size() == 0) {
            NotifyHelper.cancelJobNotification(getActivity());
            pendingPackages = null;
            return false;
        }

        final String packageName = pendingPackages.remove(0);
        AppInfoEntry app = findAppInfo(packageName);

        if (app != null) {
            NotifyHelper.showJobNotification(totalCount - pendingPackages.size(),
                    totalCount, getActivity(), app.label);
        }

        // With useDialog the settings screen opens for the raw package name, even if no info is
        // found for it.
        if (useDialog) {
            AppListHelper.openAppSettings(getActivity(),
                    this, packageName, 10000, true, false, true, listType, null);
        } else {
            AppInfoEntry appInfo = findAppInfo(packageName);
            if (appInfo != null) {
                Context context = getActivity();

                // For list type 0 with show_exp_for_x_app on (the default), an app with non-zero
                // permission flags first gets NotiWnd, again with request code 10000 so the batch
                // continues after it.
                if (PrefWnd.PrefsFragment.getPrefs(context).getBoolean("show_exp_for_x_app", true)
                        && listType == 0) {
                    if (appInfo.permissionFlags != 0) {
                        startActivityForResult(NotiWnd.createIntent(getActivity(), appInfo.packageName, appInfo.label, appInfo.permissionFlags, false, true), 10000, null);
                        return true;
                    }
                }

                AppListHelper.openAppSettings(getActivity(),
                        this, appInfo.packageName, 10000, true, true, false, 0, null);
            }
        }
        return true;
    }

    /**
     * One step of the move batch with request code 10001; the result calls this again until the
     * queue is null or empty, which cancels the notification and returns false.
     */
    public final boolean processNextMoveApp() {
        if (pendingPackages == null) {
            NotifyHelper.cancelJobNotification(getActivity());
            return false;
        }

        if (pendingPackages.size() == 0) {
            NotifyHelper.cancelJobNotification(getActivity());
            pendingPackages = null;
            return false;
        }

        final String packageName = pendingPackages.remove(0);
        AppInfoEntry app = findAppInfo(packageName);

        if (app != null) {
            NotifyHelper.showJobNotification(totalCount - pendingPackages.size(),
                    totalCount, getActivity(), app.label);
        }

        if ((Object) this instanceof Activity) {
            MoveAppHelper.startMove(10001, (Activity) (Object) this, packageName);
        } else {
            MoveAppHelper.startMove(10001, this, packageName);
        }
        return true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Message 611 is the periodic refresh posted in onStart. Removing it stops the refresh from
        // firing after this point.
        handler.removeMessages(611);

        FreeAllCacheWnd.ProgressFrg.dismissProgress(getActivity());

        LifecycleHelper.Holder.INSTANCE.unregister(this);
    }

    @Override
    public final void onRefresh() {
        reloadApps(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outBundle) {
        if (swipeLayout != null) {
            boolean swipeRefreshing = swipeLayout.isRefreshing();
            outBundle.putBoolean(keySwipeRefreshing, swipeRefreshing);
        }
        outBundle.putBoolean(keyRefreshPending, refreshPending);
        outBundle.putInt(keyPosition, totalCount);
        if (pendingPackages != null) {
            outBundle.putStringArrayList(keyPendingPackages, pendingPackages);
        }
        outBundle.putBoolean(keyUseDialog, useDialog);
        // The selection is saved only while the mode runs and only when it is non-empty;
        // onActivityCreated restarts the mode and stores it for refreshAdapter.
        if (actionMode != null) {
            outBundle.putBoolean(keyActionMode, true);
            if (adapter != null) {
                ArrayList<String> selectedPackages = ((AppListAdapter) adapter).getSelectedPackages();
                if (selectedPackages.size() > 0) {
                    outBundle.putStringArrayList(keySelectedPackages, selectedPackages);
                }
            }
        }
    }

    @Override
    public final void reloadAll() {
        final Context context = getActivity();
        if (context == null) {
            return;
        }

        Intent intent = new Intent("com.lorsaza.gphone.app2sd.SortChanged");
        intent.setPackage(context.getPackageName());
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * Only a DefaultFragment shows the floating batch button in onCreateActionMode.
     */
    public boolean isSpecialList() {
        return this instanceof DefaultFragment;
    }

    /**
     * Called near the end of onCreateView, after the grid and adapter are set up and before the
     * saved Bundle is read.
     */
    public abstract void initAppList();

    // Shows the number and the summed size of the selected apps for the current sort type.
    public final void updateSelectionTitle() {
        if (actionMode == null) {
            return;
        }

        // Count of selected packages, which becomes the action-mode title; it stays 0 without an
        // adapter.
        int i = 0;

        final AppListAdapter adapter = (AppListAdapter) this.adapter;
        if (adapter != null) {
            i = adapter.selected.size();
        }

        // columnCount holds the sort type here: 1 sums cache, 2 app size, 3 data, and any other
        // value the total. Apps missing from the store are skipped.
        long total = 0;
        if (adapter != null) {
            final boolean includeSys = includeSystem;
            final int columnCount = this.columnCount;
            final boolean ignoreTinyCache = this.ignoreTinyCache;
            for (String selected : adapter.selected) {
                AppInfoEntry appInfo = adapter.appStore.getInfo(selected);
                if (appInfo == null) {
                    continue;
                }

                if (columnCount == 2) {
                    total += appInfo.getAppSize(includeSys, ignoreTinyCache);
                } else if (columnCount == 1) {
                    total += appInfo.getCacheSize(includeSys);
                } else if (columnCount == 3) {
                    total += appInfo.getDataSize(includeSys);
                } else {
                    total += appInfo.getTotalSize(includeSys);
                }
            }
        }

        // Example: two selected apps of 1 MB each under sort type 2 give the title 2 and a
        // subtitle formatted from 2 MB with two decimals.
        final ActionMode action = actionMode;
        action.setTitle(Integer.toString(i));
        action.setSubtitle(FormatUtils.formatFileSize(total, 2, true, false));

        Context context = getActivity();
        // The floating button is only enabled or disabled while it is visible, and it is disabled
        // for an empty selection.
        if (context instanceof FabProvider) {
            View fab = ((FabProvider) context).getFab();
            if (fab.getVisibility() == View.VISIBLE) {
                fab.setEnabled(i > 0);
            }
        }
    }

    /**
     * Yes/no dialog built with the builder set not cancelable; yes is handled by
     * UpgradeDialogListener and no only closes it.
     */
    public static final class ConfirmDialogFragment extends BaseDialogFragment {
        public static AlertDialog createConfirmDialog(Context context) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setTitle(R.string.dev_help_q);
            dlg.setMessage(R.string.exp_upgrade_app_person);

            dlg.setCancelable(false);
            dlg.setNegativeButton(android.R.string.no, null);
            // The listener gets the context passed to createConfirmDialog, which is the activity
            // in both callers.
            dlg.setPositiveButton(android.R.string.yes, new UpgradeDialogListener(context));
            return dlg.create();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            return createConfirmDialog(getActivity());
        }
    }

    /**
     * Shows the dialog only when isProCheckEnabled is set and isProLoaded is false. This method
     * never sets isProLoaded.
     */
    public static void showConfirmDialog(Activity activity) {
        AppSettings settings = AppSettings.INSTANCE;
        if (settings.isProLoaded.get() || !settings.isProCheckEnabled.get()) {
            return;
        }

        // No dialog for an activity that IsWndInvalid rejects.
        if (blBaseGgFrgWnd.IsWndInvalid(activity)) {
            return;
        }

        // A FragmentActivity gets the dialog as a DialogFragment shown under the class's simple
        // name as tag; any other activity gets a plain dialog.
        if (activity instanceof FragmentActivity) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            fragment.setCancelable(true);
            BaseDialogFragment3.FragmentShower.show(
                    activity, fragment,
                    ((FragmentActivity) activity).getSupportFragmentManager(),
                    ConfirmDialogFragment.class.getSimpleName());
        } else {
            ConfirmDialogFragment.createConfirmDialog(activity).show();
        }
    }

    /**
     * Single-choice sort dialog whose checked row is the target list's columnCount, so that value
     * must be a valid index into the choice array.
     */
    public static final class SortDialogFragment extends BaseDialogFragment {
        public static void showSortDialog(Fragment fragment) {
            FragmentActivity activity = fragment.getActivity();
            if (blBaseGgFrgWnd.IsWndInvalid(activity)) {
                return;
            }

            SortDialogFragment dlgFrg = new SortDialogFragment();
            // The target fragment is how onCreateDialog reaches the list, also after recreation;
            // without one, no dialog is built.
            dlgFrg.setTargetFragment(fragment, 0);
            BaseDialogFragment3.FragmentShower.show(
                    activity, dlgFrg, fragment.getFragmentManager(),
                    SortDialogFragment.class.getSimpleName());
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Any AppGridFrg can be the target, since the dialog reads and the listener writes
            // only AppGridFrg members.
            AppGridFrg targetFrg = (AppGridFrg) getTargetFragment();
            if (targetFrg == null) {
                return null;
            }

            AlertDialog.Builder dlg = new AlertDialog.Builder(requireActivity());
            dlg.setTitle(R.string.sort_by);

            int checkedId = targetFrg.columnCount;
            // SortOrderClickListener stores the chosen row as the new sort and reloads the target.
            dlg.setSingleChoiceItems(2130903050, checkedId, new SortOrderClickListener(targetFrg));
            return dlg.create();
        }
    }

    @Override
    public final void onItemAction(final AppInfoEntry appInfo) {
        Context context = getActivity();

        if (actionMode == null) {
            startActionMode();
        }

        if (appInfo.packageName != null) {
            toggleSelection(appInfo.packageName);
        }
    }

    @Override
    public final void onItemClick(final AppInfoEntry appInfo) {
        Context context = getActivity();

        if (actionMode == null) {
            startActionMode();
        }

        if (appInfo.packageName != null) {
            toggleSelection(appInfo.packageName);
        }
    }

    /**
     * Flips the package in or out of the selection, redraws and updates the title; emptying the
     * selection finishes the mode, whose onDestroyActionMode clears and redraws once more.
     */
    public final void toggleSelection(String packageName) {
        if (packageName == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        AppListAdapter adapter = (AppListAdapter) this.adapter;
        // A user change drops any selection still waiting to be restored, so refreshAdapter cannot
        // add it back.
        selectedPackages = null;
        HashSet<String> selected = adapter.selected;
        if (selected.contains(packageName)) {
            selected.remove(packageName);
        } else {
            selected.add(packageName);
        }
        gridView.invalidateViews();

        updateSelectionTitle();

        // The adapter is read again because the redraw and title update run in between.
        if (this.adapter == null || ((AppListAdapter) this.adapter).selected.size() == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    @Override
    public final boolean onItemLongClick(final AppInfoEntry appInfo, final View anchorView) {
        if (actionMode != null) {
            if (appInfo.packageName != null) {
                toggleSelection(appInfo.packageName);
            }
            return true;
        }

        int entry;
        // Example: list type 1 opens AppOptsWnd with entry 3.
        if (listType == 0) {
            entry = 2;
        } else if (listType == 1) {
            entry = 3;
        } else {
            entry = 4;
        }

        View anchor;
        if (anchorView == null) {
            anchor = null;
        } else {
            // With no view given, AppOptsWnd is launched without an anchor.
            anchor = ViewUtils.findView(anchorView, 2131296675);
        }

        AppOptsWnd.AppOptsLauncher.launch(requireActivity(), appInfo.packageName, entry, anchor);
        return true;
    }

    /**
     * Does nothing while a mode runs; otherwise starts the support action mode, which requires the
     * host to be an AppCompatActivity, and begins with an empty selection and a refreshed title.
     */
    public final void startActionMode() {
        if (actionMode != null) {
            return;
        }

        actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(new ActionOwner() {
            // Value returned by applyStatusBarTint when the mode opens, handed back to
            // restoreStatusBar when it closes.
            public int savedStatusColor = 0;

            // Every branch returns true, so each menu id, known or not, counts as handled.
            @Override
            public final boolean onActionItemClicked(final ActionMode action, MenuItem item) {
                final FragmentActivity context = getActivity();
                final int id = item.getItemId();

                if (id == R.id.move2sd) {
                    if (adapter == null) {
                        return true;
                    }
                    // The copied selection becomes the batch queue; finishing the mode later
                    // clears the adapter's set but not this copy.
                    pendingPackages = ((AppListAdapter) adapter).getSelectedPackages();
                    if (pendingPackages.size() == 0) {
                        CoroutineUtils.showToastFromResource(context, R.string.pls_sel_apps, 0);
                    } else {
                        action.finish();

                        // The rest of the batch is handled before this app's own package.
                        moveOwnPackageLast(AppListFragment.this);

                        // The root mover takes the whole list at once, moving away from list type
                        // 1's location when the type is not 1, so the queue is emptied and
                        // dropped; otherwise totalCount is fixed at the batch size and the
                        // one-at-a-time chain starts.
                        if (PrefWnd.isRootAppMoverEnabled(context)) {
                            RootFuncWnd.startAppMove(context, AppListFragment.this, pendingPackages, listType != 1, 10000);
                            pendingPackages.clear();
                            pendingPackages = null;
                        } else {
                            totalCount = pendingPackages.size();
                            processNextMoveApp();
                        }
                    }
                    return true;
                } else if (id == R.id.clear_cache) {
                    if (adapter == null) {
                        return true;
                    }
                    // Clear-cache batch: the same queue setup as a move, then the chain with
                    // request code 9.
                    pendingPackages = ((AppListAdapter) adapter).getSelectedPackages();
                    if (pendingPackages.size() == 0) {
                        CoroutineUtils.showToastFromResource(context, R.string.pls_sel_apps, 0);
                    } else {
                        action.finish();

                        moveOwnPackageLast(AppListFragment.this);

                        totalCount = pendingPackages.size();
                        processNextClearCache();
                    }
                    return true;
                } else if (id == R.id.select_all) {
                    if (adapter == null) {
                        return true;
                    }
                    ((AppListAdapter) adapter).selectAll(true);
                    updateSelectionTitle();
                    return true;
                } else if (id == R.id.select_none) {
                    if (adapter == null) {
                        return true;
                    }
                    ((AppListAdapter) adapter).selectAll(false);
                    updateSelectionTitle();
                    return true;
                } else if (id == R.id.batch_show_info) {
                    if (adapter == null) {
                        return true;
                    }
                    // The batch info window gets the whole list in one call, so no result chain
                    // follows and the queue is emptied and dropped.
                    pendingPackages = ((AppListAdapter) adapter).getSelectedPackages();
                    if (pendingPackages.size() == 0) {
                        CoroutineUtils.showToastFromResource(context, R.string.pls_sel_apps, 0);
                    } else {
                        action.finish();

                        moveOwnPackageLast(AppListFragment.this);

                        ArrayList<String> list = pendingPackages;
                        if (list != null && !list.isEmpty()) {
                            BatchShowAppInfoWnd.ShowAppInfoLauncher.start(AppListFragment.this, list, -1);
                        }
                        pendingPackages.clear();
                        pendingPackages = null;
                    }
                    return true;
                } else if (id == R.id.batch_share_apps) {
                    if (adapter == null) {
                        return true;
                    }

                    // Sharing reads a copy of the selection, builds one text line per package
                    // found in the store and skips the rest; the selection mode stays open.
                    ArrayList<String> pkgs = ((AppListAdapter) adapter).getSelectedPackages();
                    if (pkgs.size() == 0) {
                        CoroutineUtils.showToastFromResource(context, R.string.pls_sel_apps, 0);
                    } else {
                        StringBuilder apps = new StringBuilder(256);
                        for (final String packageName : pkgs) {
                            AppInfoEntry appInfo = appStore.getInfo(packageName);
                            if (appInfo == null) {
                                continue;
                            }

                            apps.append(appInfo.label)
                                    .append(" (https://play.google.com/store/apps/details?id=")
                                    .append(packageName)
                                    .append(")\n");
                        }

                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            final String subject = getString(R.string.app_maybe_intersted);
                            shareIntent.putExtra(Intent.EXTRA_TEXT,
                                    getString(R.string.txt_with_quote, apps.toString(), ((CoreApp) BaseApplication.getInstance()).getAppName(), "http://link.example/app"));
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            shareIntent.setType("text/plain");
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_name)));
                        } catch (ActivityNotFoundException ex) {
                            Context activity = requireActivity();
                            AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                            dlg.setTitle(R.string.exp_mkt_not_fnd);
                            dlg.setMessage(R.string.exp_need_mkt_install_q);
                            dlg.setPositiveButton(2131886337, null);
                            dlg.show();
                        }
                    }
                    return true;
                } else if (id == R.id.batch_clear_caches) {
                    if (adapter == null) {
                        return true;
                    }

                    // Uses its own copy and leaves pendingPackages untouched; the root cleaner or
                    // ClearAppsCacheWnd gets every selected package at once, the latter with the
                    // size store.
                    ArrayList<String> pkgs = ((AppListAdapter) adapter).getSelectedPackages();
                    if (pkgs.size() == 0) {
                        CoroutineUtils.showToastFromResource(context, R.string.pls_sel_apps, 0);
                    } else {
                        action.finish();

                        if (PrefWnd.isRootCacheCleanerEnabled(context)) {
                            RootFuncWnd.startCacheClean(getActivity(), AppListFragment.this, pkgs);
                        } else {
                            ClearAppsCacheWnd.startWithPackages(context, appStore, pkgs);
                        }
                    }
                    return true;
                } else {
                    // Unknown ids are consumed without any action.
                    return true;
                }
            }

            @Override
            public final boolean onCreateActionMode(final ActionMode action, final Menu menu) {
                FragmentActivity activity = getActivity();
                savedStatusColor = AppBaseWindow.applyStatusBarTint(activity);
                {
                    action.setTitle(Integer.toString(0));
                    action.setSubtitle(FormatUtils.formatFileSize(0L, 2, true, false));
                    MenuInflater inflater = action.getMenuInflater();
                    int resId;
                    if (listType == 0 || listType == 1) {
                        resId = R.menu.app_selection_2sd;
                    } else {
                        resId = R.menu.app_selection_4batch;
                    }
                    inflater.inflate(resId, menu);
                }
                // The floating button is shown only for a DefaultFragment list and then runs
                // BatchActionClickListener; any other list hides it.
                if (activity instanceof FabProvider) {
                    FloatingActionButton fab = ((FabProvider) activity).getFab();
                    boolean showFab = isSpecialList();
                    fab.setVisibility(showFab ? View.VISIBLE : View.GONE);
                    if (showFab) {
                        fab.setImageDrawable(ThemeHelper.getThemedDrawable(activity, 2130969184));
                        fab.setOnClickListener(new BatchActionClickListener(this));
                    }
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                FragmentActivity activity = requireActivity();

                if (adapter != null) {
                    AppListAdapter listAdapter = (AppListAdapter) adapter;
                    selectedPackages = null;
                    listAdapter.selected.clear();
                    gridView.invalidateViews();
                }
                AppListFragment.this.actionMode = null;
                selectedPackages = null;
                MenuStateWriter.restoreStatusBar(activity, savedStatusColor);

                if (activity instanceof FabProvider) {
                    FloatingActionButton fab = ((FabProvider) activity).getFab();
                    fab.setOnClickListener(null);
                    fab.setVisibility(View.GONE);
                }
            }

            @Override
            public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false leaves the menu as onCreateActionMode built it.
                return false;
            }
        });

        // Anything still selected from before is cleared so the new mode starts from an empty
        // selection.
        if (adapter != null) {
            AppListAdapter listAdapter = (AppListAdapter) adapter;
            selectedPackages = null;
            listAdapter.selected.clear();
            gridView.invalidateViews();
        }

        updateSelectionTitle();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        LifecycleHelper.Holder.INSTANCE.register(this);

        {
            boolean gridLayout = PrefWnd.isGridView(context);
            // A layout change sets the column width, 95 dp in grid mode or the first value of
            // calcGridLayout otherwise, and rebuilds an existing adapter so its wrapper matches
            // the layout.
            if (gridLayout != this.gridLayout) {
                this.gridLayout = gridLayout;
                if (gridView != null) {
                    if (rowRenderer != null) {
                        rowRenderer.mShowTips = gridLayout;
                    }
                    int gridSize = gridLayout ? 95 : calcGridLayout(getActivity())[0];
                    gridView.setColumnWidth(DisplayUtil.dpToPxRounded(gridSize));
                    if (adapter != null) {
                        adapter = null;
                        refreshAdapter();
                    }
                }
            }
        }

        // A visible page either reports its count or starts the size task here.
        ensureAppsBuilt();

        {
            // next periodic refresh in 20 to 35 seconds
            long delay = (int) (Math.random() * 15.0 + 20.0) * 1000;
            // The int cast cuts to whole seconds before the multiplication, e.g. a random value of
            // 0.5 gives 27.5, then 27, then 27000 ms.
            handler.sendEmptyMessageDelayed(611, delay);
        }

        updateStorageInfo();

        boolean reloadAll = false;

        int sortType = PrefWnd.getSortIndex(context);
        if (sortType != columnCount) {
            columnCount = sortType;
            reloadAll = true;
        }

        // reverse_sort is kept in the inherited emptyVisible field.
        boolean b = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("reverse_sort", false);
        if (b != emptyVisible) {
            emptyVisible = b;
            reloadAll = true;
        }

        b = PrefWnd.isExternalCountable(context);
        if (b != includeSystem) {
            includeSystem = b;
            reloadAll = true;
        }

        b = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true);
        if (b != ignoreTinyCache) {
            ignoreTinyCache = b;
            reloadAll = true;
        }

        boolean reloadApps = false;
        b = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_lock_apps", false);
        // The static Boolean is unboxed here, so onCreateView must have filled it first; the first
        // fragment to see the change updates it for every instance.
        if (b != ignoreLockApps) {
            ignoreLockApps = b;
            reloadApps = true;
        }

        b = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_ignore_list", false);
        if (b != hideIgnoreList) {
            hideIgnoreList = b;
            reloadAll = true;
        }

        b = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_no_move2sd_apps", false);
        if (b != hideNoMove2sd) {
            hideNoMove2sd = b;
            reloadAll = true;
        }

        b = PrefWnd.isMoveAppOneTapEnabled(context);
        if (b != sortFlag) {
            sortFlag = b;
            reloadAll = true;
        }

        // reloadApps covers more than reloadAll, so when both are needed only reloadApps runs.
        if (reloadApps) {
            reloadApps(false);
        } else if (reloadAll) {
            reloadAll();
        } else {
            gridView.invalidateViews();
        }
    }

    @Override
    public final void onDestroyView() {
        BroadcastUtil.unregisterReceiver(requireActivity(), appChangeReceiver);

        if (gridView != null) {
            ListAdapter adapter = gridView.getAdapter();
            if (adapter instanceof AppListBase) {
                ((AppListBase) adapter).clearAll();
            }
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if ((swipeLayout != null)) {
            final Context context = getActivity();
            swipeLayout.setEnabled(PrefWnd.PrefsFragment.getPrefs(context).getBoolean("swipe_refresh", false));
        }

        // Paired with the stop call in onPause.
        sizeMonitor.resume();
    }

    /**
     * Ignored while the store is building or while a loader with id 0 exists; otherwise sends the
     * AppWndRefresh action to this app's receivers. The cache-size task is started before the
     * loader check, so it starts even when the loader makes the refresh itself be ignored.
     */
    public final void reloadApps(boolean resetHomeIcon) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        if (appStore.loading) {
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

        if (resetHomeIcon) {
            if (listType == 0) {
                refreshPending = false;
            } else {
                refreshPending = false;
            }
        }

        Intent intent = new Intent("com.lorsaza.gphone.app2sd.AppWndRefresh");
        intent.setPackage(context.getPackageName());
        BroadcastUtil.sendBroadcast(context, intent);
    }

    // Moves this app's own package to the end of the batch so that it is handled last.
    public static void moveOwnPackageLast(final AppListFragment frg) {
        if (frg.pendingPackages != null && frg.pendingPackages.size() != 0) {
            String appPkg = frg.requireActivity().getPackageName();

            if (frg.pendingPackages.remove(appPkg)) {
                frg.pendingPackages.add(appPkg);
            }
        }
    }

    /**
     * Adapter over package names, narrowed by filteredIndices (positions in packageNames) while a
     * text filter is set, with a set of selected package names; the grid gets it inside a wrapper
     * built by createAdapter.
     */
    public final class AppListAdapter extends AppGridFrg.AppsAdapter implements Filterable {
        public final PkgSizeManager appStore;
        public String[] packageNames;
        public final AppListFilter filter;
        public ArrayList<Integer> filteredIndices;
        public final HashSet<String> selected;
        public final PackageManager packageManager;

        public AppListAdapter(final AppListFragment frg) {
            this.appStore = ((CoreApp) BaseApplication.getInstance()).getPkgSizeManager();
            // Only the reference is taken; refresh takes it again after the fragment replaces its
            // array.
            this.packageNames = frg.packageNames;
            this.filter = new AppListFilter();
            this.filteredIndices = null;
            this.selected = new HashSet<>(32);
            this.packageManager = frg.requireActivity().getPackageManager();
        }

        /**
         * Works on visible rows only, so with a filter showing 3 of 10 apps, select all adds those
         * 3 and select none removes only them.
         */
        public final void selectAll(final boolean selectAll) {
            AppListFragment frg = AppListFragment.this;
            frg.selectedPackages = null;
            int count = getCount();
            for (int i = 0; i < count; ++i) {
                String str = getItem(i);

                if (str != null) {
                    if (selectAll) {
                        selected.add(str);
                    } else {
                        selected.remove(str);
                    }
                }
            }
            frg.gridView.invalidateViews();
        }

        @Override
        public final int getCount() {
            if (filteredIndices != null) {
                return filteredIndices.size();
            } else {
                return packageNames == null ? 0 : packageNames.length;
            }
        }

        @Override
        public final String getItem(int position) {
            int p = position;
            if (filteredIndices != null) {
                p = filteredIndices.get(position);
            }

            return packageNames[p];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final void refresh() {
            dirty = false;
            final AppListFragment frg = AppListFragment.this;
            frg.applyTextFilter(null);
            packageNames = frg.packageNames;
            filteredIndices = null;
            selected.clear();
            notifyDataSetChanged();
        }

        @Override
        public final Filter getFilter() {
            return filter;
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            final AppListFragment frg = AppListFragment.this;
            boolean create = true;
            if (convertView != null) {
                AppListHelper.BaseViewHolder holder = AppListHelper.getHolder(convertView);
                boolean compact = holder == null ? true : holder.compact;
                create = compact != frg.gridLayout;
            }

            ViewGroup row;
            if (create) {
                row = (ViewGroup) frg.rowRenderer.createViewHolder(parent);
            } else {
                row = (ViewGroup) convertView;
            }

            String package_ = getItem(position);
            // The entry is null for a package missing from the store; bindView receives it and
            // such a row is never shown as selected.
            final AppInfoEntry entry = appStore.getInfo(package_);

            frg.rowRenderer.bindView(entry,
                    row,
                    frg.columnCount,
                    frg.includeSystem,
                    frg.ignoreTinyCache,
                    frg.actionMode != null,
                    entry != null && selected.contains(entry.packageName),
                    frg.sizeMonitor,
                    packageManager);

            return row;
        }

        /**
         * Returns a copy, so a batch can consume the queue without changing the adapter's
         * selection.
         */
        public final ArrayList<String> getSelectedPackages() {
            return new ArrayList<>(selected);
        }

        public final class AppListFilter extends FilterBase {
            /**
             * The locale is fixed when the filter is built and is used to lowercase both the query
             * and each label.
             */
            public final Locale locale = LocaleHelper.getAppLocale();

            @Override
            public final boolean isFiltered() {
                return AppListAdapter.this.filteredIndices != null;
            }

            @Override
            public final FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                final AppListAdapter adapter = AppListAdapter.this;
                int count = adapter.packageNames.length;

                if (prefix == null || prefix.length() == 0) {
                    results.count = count;
                    results.values = null;
                    return results;
                }

                String prefixString = prefix.toString().toLowerCase(locale);
                // A leading dot turns on package-name matching and is stripped, unless the query
                // is only a dot, e.g. .gp matches labels or package names containing gp.
                boolean trimDotFirst = prefixString.startsWith(".");
                if (trimDotFirst && prefixString.length() > 1) {
                    prefixString = prefixString.substring(1);
                }
                // Sized for the worst case where every package matches.
                ArrayList<Integer> filteredStrings = new ArrayList<Integer>(count);

                for (int i = 0; i < count; ++i) {
                    String packageName = adapter.packageNames[i];
                    AppInfoEntry appInfo = adapter.appStore.getInfo(packageName);
                    String title = appInfo == null ? "null" : appInfo.label.toLowerCase(locale);
                    if (title.contains(prefixString)) {
                        filteredStrings.add(i);
                    } else if (trimDotFirst && packageName.toLowerCase(locale).contains(prefixString)) {
                        filteredStrings.add(i);
                    }
                }

                results.count = filteredStrings.size();
                results.values = filteredStrings;

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public final void publishResults(CharSequence constraint, FilterResults results) {
                // Null values bring back the full list; zero matches invalidate the data set, any
                // other count only reports a change.
                final ArrayList<Integer> filteredIndices =
                        (ArrayList<Integer>) results.values; // has the filtered values
                final AppListAdapter adapter = AppListAdapter.this;
                adapter.filteredIndices = filteredIndices;
                if (results.count > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetInvalidated();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Stopped before the superclass call, the mirror of the start in onResume.
        sizeMonitor.pause();

        super.onPause();
    }

    @Override
    public final void refreshApps() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AppListHost host = (AppListHost) activity;
        }
    }

    @Override
    public final void onSortChanged(final AppInfoEntry appInfo) {
        pendingApp = appInfo;
        boolean mv2Sd = listType == 1;
        FragmentActivity context = getActivity();

        ArrayList<String> packages = new ArrayList<>();
        packages.add(appInfo.packageName);
        BatchMoveAppsWnd.start(context, packages, mv2Sd, -1, true);
    }

    /**
     * A null or empty text clears the grid's text filter; any other text sets it, which runs
     * AppListFilter.
     */
    public final void applyTextFilter(String txt) {
        if (gridView != null) {
            if (TextUtils.isEmpty(txt)) {
                gridView.clearTextFilter();
            } else {
                gridView.setFilterText(txt);
            }
        }
    }

    public final boolean isFiltering() {
        return (gridView != null) && gridView.hasTextFilter();
    }

    /**
     * Acts only for a visible page with an activity and, on Android O and later, usage-stats
     * access. refreshPending is cleared even when the cache stays under the threshold, so each set
     * flag opens FreeAllCacheWnd at most once.
     */
    public static void launchFreeAllCacheIfPending(final AppListFragment frg) {
        if (!frg.pageState.visible) {
            return;
        }

        final FragmentActivity activity = frg.getActivity();
        if (activity == null) {
            return;
        }

        if (UsageStatsPermission2.isAtLeastO()) {
            if (!UsageStatsPermission2.hasUsageStatsPermission(activity)) {
                return;
            }
        }

        if (frg.refreshPending) {
            frg.refreshPending = false;

            // Visibility and the activity are checked again before the window is started.
            if (CacheSizeTask.isCacheOverThreshold(activity)) {
                if (!frg.pageState.visible) {
                    return;
                }
                final Context context = frg.getActivity();
                if (context == null) {
                    return;
                }
                Intent itt = new Intent(context, FreeAllCacheWnd.class);
                context.startActivity(itt);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000) {
            if (pendingPackages != null) {
                processNextAppAction();
            } else {
                if (pendingApp != null) {
                    Message msg = Message.obtain(handler, 120, pendingApp);
                    handler.sendMessageDelayed(msg, 1000L);
                }
            }
        } else if (requestCode == 10001) {
            if (pendingPackages != null) {
                processNextMoveApp();
            }
        } else if (requestCode == 9) {
            if (pendingPackages != null) {
                processNextClearCache();
            }
        } else if (requestCode == 10003) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                reloadApps(false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_list_grid_frg2, container, false);

        final FragmentActivity context = requireActivity();

        // The preferences are cached before the renderer and adapter are built, so onStart can detect
        // later changes by comparing with these values.
        gridLayout = PrefWnd.isGridView(context);
        columnCount = PrefWnd.getSortIndex(context);
        emptyVisible = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("reverse_sort", false);
        includeSystem = PrefWnd.isExternalCountable(context);
        ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true);
        hideIgnoreList = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_ignore_list", false);
        hideNoMove2sd = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_no_move2sd_apps", false);
        sortFlag = PrefWnd.isMoveAppOneTapEnabled(context);
        // Static and read only once per process; later changes are picked up in onStart.
        if (ignoreLockApps == null) {
            ignoreLockApps = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_lock_apps", false);
        }

        appStore = ((CoreApp) BaseApplication.getInstance()).getPkgSizeManager();

        // The second and third flags pick the data-partition or the SD variant and are both false
        // when hasData is false; list type 2 passes a different resource.
        rowRenderer = new AppListHelper(this,
                !useSdStorage && hasData,
                useSdStorage && hasData,
                true,
                (listType == 2) ? 2131623945 : 2131623944);
        // The renderer reports item actions back through this fragment's
        // AppListHelper.ItemActionListener methods.
        rowRenderer.mListener = this;

        headerText = (TextView) v.findViewById(R.id.total);
        statusText = (TextView) v.findViewById(R.id.status);
        memInfoView = (MemInfoView) v.findViewById(R.id.mem_info);
        swipeLayout = (SwipeRefreshLayout) ViewUtils.findViewRequired(v, R.id.swipe_container);
        // The swipe has to travel 100 dp before a refresh starts.
        swipeLayout.setDistanceToTriggerSync(DisplayUtil.dpToPxRounded(100));

        // Setup refresh listener which triggers new data loading
        swipeLayout.setOnRefreshListener(this);

        // Created here and resumed in onResume, which runs after this method.
        sizeMonitor = new AppIconHolder(this);

        appChangeReceiver = new MoveAppsReceiver(this);

        {
            // flag the installation when no signing certificate can be read
            AppSettings settings = AppSettings.INSTANCE;
            Signature signature = PackageUtils.getAppSignature(requireActivity());
            if (signature != null) {
                signature.hashCode();
                if (-1105923880 != -1105923880) {
                    settings.isProCheckEnabled.set(true);
                    settings.purchased.set(false);
                    settings.isProLoaded.set(false);
                }
            } else {
                settings.isProCheckEnabled.set(true);
                settings.purchased.set(false);
                settings.isProLoaded.set(false);
            }
        }

        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lorsaza.gphone.app2sd.PkgChanged");
            filter.addAction("com.lorsaza.gphone.app2sd.PkgRemoved");
            filter.addAction("com.lorsaza.gphone.app2sd.AppLocationChanged");
            filter.addAction("com.lorsaza.gphone.app2sd.AppWndRefresh");
            filter.addAction("com.lorsaza.gphone.app2sd.SortChanged");
            filter.addAction("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished");
            filter.addAction("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated");
            BroadcastUtil.registerReceiver(requireActivity(), appChangeReceiver, filter);
        }
        // Created before the loader callbacks, onStart or onActivityResult can send to it.
        handler = new MainHandler(this, Looper.getMainLooper());

        // gridView is assigned inside the test; the rebuild block runs only when an adapter from
        // an earlier view remains.
        if (null != (gridView = (GridView) ViewUtils.findView(v, R.id.gridView))) {
            if (rowRenderer != null) {
                rowRenderer.mShowTips = gridLayout;
            }
            int gridSize = gridLayout ? 95 : calcGridLayout(getActivity())[0];
            gridView.setColumnWidth(DisplayUtil.dpToPxRounded(gridSize));
            if (adapter != null) {
                adapter = null;
                refreshAdapter();
            }
        }

        // Puts the wrapped adapter on the grid.
        createAdapter();

        // Click and long-click listeners are attached after the adapter is on the grid.
        gridView.setOnCreateContextMenuListener(new ContextMenuListener2(this));
        gridView.setOnItemClickListener(new AppItemClickListener(this));
        gridView.setOnItemLongClickListener(new AppItemLongClickListener(this));

        // After five uses the header is hidden and AppListScrollListener is used; below that, the
        // header stays and LegacyScrollListener is used.
        if (PrefWnd.getAppUseCount(gridView.getContext()) >= 5) {
            headerText.setVisibility(View.GONE);
            gridView.setOnScrollListener(new AppListScrollListener(this));
        } else {
            gridView.setOnScrollListener(new LegacyScrollListener(this));
        }
        gridView.setTextFilterEnabled(true);
        TextView empty = (TextView) v.findViewById(R.id.empty);
        gridView.setEmptyView(empty);
        // The no-data text wins; the insert-SD text applies only to an SD list with no card
        // present.
        if (!hasData) {
            empty.setText(R.string.no_files);
        } else if (useSdStorage && !PrefWnd.isSdCardPresent()) {
            empty.setText(R.string.insert_sdcard);
        }

        initAppList();

        {
            if (listType == 0) {
                refreshPending = false;
            } else {
                refreshPending = false;
            }
        }

        // A saved value replaces the default just set, so a pending free-cache prompt survives
        // recreation.
        if (savedInstanceState != null) {
            refreshPending = savedInstanceState.getBoolean(keyRefreshPending, refreshPending);
        }

        // Defaults for a fresh view, replaced by the saved values when a Bundle exists.
        useDialog = true;
        totalCount = 0;
        if (savedInstanceState != null) {
            useDialog = savedInstanceState.getBoolean(keyUseDialog, true);
            totalCount = savedInstanceState.getInt(keyPosition, totalCount);
            if (savedInstanceState.containsKey(keyPendingPackages)) {
                pendingPackages = savedInstanceState.getStringArrayList(keyPendingPackages);
            }
        }

        // With no batch to continue, any leftover progress notification is removed.
        if (pendingPackages == null) {
            NotifyHelper.cancelJobNotification(context);
        }

        loaderCallbacks = new AppListLoaderCallbacks();
        LoaderManager lm = LoaderManager.getInstance(this);
        // Only reattaches to a loader still running from before recreation; a fresh view starts
        // none here.
        if (lm.getLoader(0) != null) {
            lm.initLoader(0, null, loaderCallbacks);
        }
        return v;
    }

    public final void refreshAdapter() {
        // Builds the adapter when there is none, otherwise refreshes it, then adds any restored
        // selection; refresh clears the selection, which is why the restored one is added after
        // it.
        if (adapter == null) {
            adapter = createAdapter();
        } else {
            adapter.refresh();
        }
        // The title is updated even when no adapter could be built.
        if (selectedPackages != null) {
            if (adapter != null) {
                ((AppListAdapter) adapter).selected.addAll(selectedPackages);
                gridView.invalidateViews();
            }
            updateSelectionTitle();
        }
        // Clears any text filter left on the grid.
        applyTextFilter(null);
    }

    /**
     * Returns the inner AppListAdapter, while the grid receives an unnamed.AppListAdapter or
     * ListModeAdapter wrapped around it. Any exception is logged and yields null.
     */
    public final AppListAdapter createAdapter() {
        try {
            AppListAdapter adapter = new AppListAdapter(this);
            final FragmentActivity context = getActivity();

            if (gridLayout) {
                // The grid wrapper's second argument is a random 1 or 2 from the shared CoreApp
                // generator.
                final Random r = CoreApp.RANDOM;
                unnamed.AppListAdapter gridAdapter = new unnamed.AppListAdapter(context,
                        r.nextInt(2) + 1, adapter);
                // Grid mode turns filterEnabled off, notifying the wrapper only if it was on.
                if (gridAdapter.filterEnabled) {
                    gridAdapter.filterEnabled = false;
                    gridAdapter.notifyDataSetChanged();
                }
                gridView.setAdapter(gridAdapter);
            } else {
                ListModeAdapter listAdapter = new ListModeAdapter(context, 1, 20, new PrefIconItem(), adapter);
                listAdapter.context = context;
                // In list mode filterEnabled follows shouldShowGrid, and the wrapper is notified
                // only when the value changes.
                boolean compact = AppGridFrg.shouldShowGrid(context);
                if (listAdapter.filterEnabled != compact) {
                    listAdapter.filterEnabled = compact;
                    listAdapter.notifyDataSetChanged();
                }
                gridView.setAdapter(listAdapter);
            }
            return adapter;
        } catch (Exception err) {
            BaseApplication.reportError("set adapter to grid view", err);
            return null;
        }
    }

    public final AppInfoEntry findAppInfo(String packageName) {
        // Falls back to AppInfoEntry.forPackage when the store has no entry, and returns null when
        // that finds nothing too.
        AppInfoEntry appInfo = appStore.getInfo(packageName);
        if (appInfo == null) {
            appInfo = AppInfoEntry.forPackage(requireActivity(), packageName);
            if (appInfo == null) {
                return null;
            }
        }
        return appInfo;
    }

    public final void ensureAppsBuilt() {
        // Hidden pages do nothing; a missing or dirty adapter starts the size task with an
        // AppListChangedListener, otherwise the host gets the current count, 0 for a null array.
        if (!pageState.visible) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The activity is cast to AppListHost without a check, so the host must implement it.
        if (adapter == null || adapter.dirty) {
            appStore.startSizeTask(activity, new AppListChangedListener(this));
        } else {
            ((AppListHost) activity).onAppsCounted(this, packageNames != null ? packageNames.length : 0);
        }
    }

    /**
     * A page shown in the pager reports its count, or rebuilds the list that a refresh or change
     * left it without while it was hidden.
     */
    @Override
    public void onShown() {
        super.onShown();
        ensureAppsBuilt();
    }

    public final class AppListLock {
        public final AppListFragment fragment = AppListFragment.this;
    }

    /**
     * The selection action mode of this list; its batch button acts on the list it belongs to.
     */
    public abstract class ActionOwner implements ActionMode.Callback {
        public final AppListFragment fragment = AppListFragment.this;
    }

    /**
     * Implemented by the hosting activity to receive each list's app count from ensureAppsBuilt.
     */
    public interface AppListHost extends FragmentFilter {
        void onAppsCounted(AppListFragment fragment, int count);
    }
}
