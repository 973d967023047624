/*
 * Lists apps that have measured cache, lets the user pick some and clears their caches. Clearing
 * goes one app at a time through each app's settings page, or the whole batch goes to a background
 * service. CacheLoaderCallbacks rebuilds appItems for CacheAppAdapter after each size load.
 * selectedPkgs drives the clean button and the subtitle through updateSelectionUi. A run builds
 * pendingPkgs and takes a before-size snapshot into cleanedSizeMap. It then moves through
 * continueCleanup, driven by actionReceiver broadcasts, DelayedActionHandler timers and activity
 * results. When the queue drains or the background task reports completion, finished packages
 * leave the selection and the next size load shows how much was cleaned.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.app.StatusBarManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.collection.ArraySet;
import androidx.collection.MutableObjectLongMap;
import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.QsTiles.ClearCacheTileSrvc;
import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;
import com.lorsaza.gphone.app2sd.acs.BgBatchTaskerSrvc;
import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;
import com.lorsaza.gphone.app2sd.acs.TaskStateCache;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.group.AddDataByCacheCleanerCoroutine;
import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchTaskPrefWnd;
import com.lorsaza.gphone.app2sd.wnd.IgnoredClearCacheAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.OpenDlgWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CacheListActivity extends AppBaseWindow implements SectionedRecyclerAdapter.OnItemClickListener<SectionedRecyclerAdapter.ItemViewHolder>, AutoAccessHelper.Listener, RewardedVideoManager.Listener, AccessibilityPermission.DialogResultListener, ToastHelper.Listener {
    /**
     * Bundle keys for the state written in onSaveInstanceState: the selected, finished and pending
     * lists and the paired name and size arrays that loadState reads back.
     */
    public static final String KEY_SELECTED_PKGS;
    public static final String KEY_PENDING_PKGS;
    public static final String KEY_FINISHED_PKGS;
    public static final String KEY_AUTO_ACCESS_ON;
    public static final String KEY_SIZE_NAMES;
    public static final String KEY_SIZE_VALUES;

    /**
     * Completes a run carried out by BgBatchTaskerSrvc. It copies per-package results into
     * errorMessages, resets the run state, refreshes the list and then brings this screen forward.
     * It returns at once, changing nothing, when PersistentWaitToastSrvc is unavailable.
     */
    public static void onBatchTaskFinished(CacheListActivity activity) {
        if (!PersistentWaitToastSrvc.isAvailable(activity)) {
            return;
        }
        MultiProcessPreferencesProvider.CrossProcessPrefs taskPrefs = BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().getPrefs();
        MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor editor = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(taskPrefs);
        // Stores 1 under _a_ in the shared task prefs. loadState resumes a background batch only
        // while that value reads 2, so a later restart does not rebuild this finished batch.
        editor.putInt(1, "_a_");
        editor.commit();
        Map<String, String> errorText = activity.errorMessages;
        errorText.clear();
        boolean noErr = true;
        // Only packages whose task state has a nonzero endTime get an entry. An empty message
        // counts as success, so any package that failed with text flips noErr.
        for (String pkg : BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().clear()) {
            TaskStateCache.TaskState state = BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().get(pkg);
            if (state == null) {
                continue;
            }
            long finishedTs = state.endTime;
            if (finishedTs == 0L) {
                continue;
            }
            String err = state.message;
            errorText.put(pkg, err);
            if (err.length() != 0) {
                noErr = false;
            }
        }
        // sizeChanged suppresses the review prompt in onLoadFinished, so a single failed package
        // is enough to skip it.
        if (!noErr) {
            activity.sizeChanged = true;
        }
        // A null queue re-enables the clean button in updateSelectionUi and makes continueCleanup
        // do nothing until a new run is built.
        activity.pendingPkgs = null;
        activity.batchTaskRunning = false;

        // Only a step that AutoAccessSrvc did not report as successful opens a dialog, and it goes
        // through the handler's delayed error message.
        if (!AutoAccessSrvc.isFinishedSuccess(activity)) {
            if (activity.handler != null) {
                String lastError = AutoAccessSrvc.getLastError(activity);
                if (lastError == null) {
                    // With no recorded error the dialog shows the timeout text without a title. A
                    // recorded error is shown under the timeout title.
                    activity.handler.showErrorDialog(activity.getString(R.string.err_timeout), false);
                } else {
                    activity.handler.showErrorDialog(lastError, true);
                }
            }
        }
        // Packages reached in this run leave the selection, so tapping clean again covers only the
        // ones not reached.
        for (String pkg : activity.finishedPkgs) {
            activity.selectedPkgs.remove(pkg);
        }
        if (errorText.size() > 0) {
            StatsSyncHelper.postStats(errorText);
        }
        activity.recordUsageAndTile();
        activity.updateSelectionUi();
        // notifyAllChanged followed by notifyContentChanged with the item count rebinds every row,
        // so checkboxes, dimmed sizes and error lines follow the new state. The second call is
        // skipped for an empty list.
        activity.adapter.notifyAllChanged();
        int count = activity.adapter.items.size();
        if (count > 0) {
            activity.adapter.notifyContentChanged(count);
        }
        // The done notification needs both auto access and batch_task_done_noty, which defaults to
        // false.
        if (activity.isAutoAccessEnabled() && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("batch_task_done_noty", false)) {
            NotifyHelper.notifyBatchTaskDone(activity);
        }
        // Brings this activity back to the top of its task through restartActivity.
        activity.restartActivity();
    }

    static {
        // Each key is this class's name plus a fixed suffix, built once when the class loads.
        String base = CacheListActivity.class.getName().concat(".mbbccw");
        KEY_SELECTED_PKGS = FirebaseComponents.concat(base, ".spn");
        KEY_PENDING_PKGS = FirebaseComponents.concat(base, ".tbh");
        KEY_FINISHED_PKGS = FirebaseComponents.concat(base, ".hpn");
        KEY_AUTO_ACCESS_ON = FirebaseComponents.concat(base, ".eaar");
        KEY_SIZE_NAMES = FirebaseComponents.concat(base, ".pnbc");
        KEY_SIZE_VALUES = FirebaseComponents.concat(base, ".csbc");
    }

    /**
     * Main-thread timers for the per-package cleanup flow: opening the next app's settings page,
     * showing an error dialog and resuming continueCleanup. The host is looked up when each
     * message is delivered, and a null host means the message does nothing.
     */
    public static final class DelayedActionHandler extends LifecycleTracker.ActivityHandler {
        static final int MSG_OPEN_APP_INFO = 100;
        static final int MSG_SHOW_ERROR = 101;
        private static final int MSG_TRY_NEXT_PKG = 102;

        public DelayedActionHandler(FragmentActivity activity) {
            super(activity, false);
        }

        /**
         * Keeps at most one continuation queued by dropping any earlier one first. The delay is
         * 700 ms for the step right after a screen restart or when AutoAccessSrvc.isSfmEnabled is
         * false; otherwise it is 10 ms.
         */
        public final void scheduleNextCleanup(boolean firstBatch) {
            removeMessages(MSG_TRY_NEXT_PKG);
            long delay;
            if (firstBatch
                    || !AutoAccessSrvc.isSfmEnabled((CoreApp) BaseApplication.getInstance())) {
                delay = 700L;
            } else {
                delay = 10L;
            }
            sendEmptyMessageDelayed(MSG_TRY_NEXT_PKG, delay);
        }

        @Override
        public final void onHandleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_OPEN_APP_INFO) {
                Activity activity = getHostActivity();
                if (activity != null) {
                    String pkg = (String) msg.obj;
                    // arg1 carries the value the sender put in the message; continueCleanup sends
                    // 6.
                    AppListHelper.openAppSettings(activity, null, pkg, -1, true, false, true, msg.arg1, null);
                }
            } else if (what == MSG_SHOW_ERROR) {
                Context context = getHostActivity();
                if (context != null) {
                    // arg1 of 1 puts the message under the timeout title; 0 shows it with no
                    // title.
                    boolean withTitle = msg.arg1 != 0;
                    String text = (String) msg.obj;
                    String title = withTitle ? context.getString(R.string.err_timeout) : null;
                    if (context instanceof FragmentActivity) {
                        MessageDialog.newInstance((FragmentActivity) context, title, text);
                    }
                }
            } else if (what == MSG_TRY_NEXT_PKG) {
                // The cast requires the host to be a CacheListActivity; onCreate builds this
                // handler with the activity itself.
                CacheListActivity cacheActivity = (CacheListActivity) getHostActivity();
                if (cacheActivity != null) {
                    cacheActivity.continueCleanup();
                }
            }
        }

        public final void showErrorDialog(String msg, boolean withTitle) {
            // Queued 500 ms later, replacing any unsent earlier error, so failures that come close
            // together show one dialog with the latest text.
            removeMessages(MSG_SHOW_ERROR);
            sendMessageDelayed(obtainMessage(MSG_SHOW_ERROR, withTitle ? 1 : 0, 0, msg), 500L);
        }
    }

    public static final class AppViewHolder extends FooterAdapter.BaseViewHolder {
        public View itemView;
        public CheckBox selectBox;
        public View selectRow;
        public TextView nameText;
        public TextView sizeText;

        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter over a copy of appItems. Each bind reads sizes, errors and selection straight from
     * the activity, and checkbox changes are written back into selectedPkgs.
     */
    public final class CacheAppAdapter extends FooterAdapter implements CompoundButton.OnCheckedChangeListener {
        public final ArrayList<AppInfoEntry> items = new ArrayList<>();
        public final LayoutInflater inflater = CacheListActivity.this.getLayoutInflater();
        /**
         * Shared by every bind to build the size and error text, and reset with setLength(0) each
         * time.
         */
        public final StringBuilder textBuilder = new StringBuilder();

        public CacheAppAdapter(CacheListActivity context) {
            super(context);
        }

        /**
         * Every row shows its checkbox; whether the box can be used is decided per bind.
         */
        @Override
        public final FooterAdapter.BaseViewHolder createItemViewHolder(RecyclerView parent) {
            View itemView = inflater.inflate(R.layout.acs_item, parent, false);
            AppViewHolder holder = new AppViewHolder(itemView);
            holder.itemView = itemView;
            holder.nameText = ViewUtils.findView(itemView, R.id.apk_name);
            holder.sizeText = ViewUtils.findView(itemView, R.id.apk_size);
            holder.selectBox = ViewUtils.findView(itemView, R.id.apk_select);
            holder.selectRow = ViewUtils.findView(itemView, R.id.select_pin);
            holder.selectBox.setVisibility(View.VISIBLE);
            return holder;
        }

        @Override
        public final void bindItemViewHolder(FooterAdapter.BaseViewHolder holder, int position) {
            AppInfoEntry entry = items.get(position);
            if (entry == null) {
                return;
            }
            AppViewHolder appHolder = (AppViewHolder) holder;

            String label = entry.label;
            String packageName = entry.packageName;
            if (IgnoredApps.isIgnored(packageName)) {
                // mark ignored apps
                label = MiscHelpers.concatPair("\u2297 ", label);
            }

            appHolder.nameText.setText(label);
            CacheListActivity activity = CacheListActivity.this;
            // Packages missing from cacheSizeMap read as 0 and get the disabled layout below.
            long cacheSize = activity.cacheSizeMap.getOrDefault(packageName, 0L);

            StringBuilder sb = textBuilder;
            sb.setLength(0);
            sb.append(activity.getString(R.string.cache));
            sb.append(" ");
            String fmtSize = FormatUtils.formatFileSize(cacheSize, 2, true, false);
            sb.append(fmtSize);
            // The empty string stored for a success adds no second line, so only failure text
            // appears under the size.
            String err = activity.errorMessages.get(packageName);
            if (!TextUtils.isEmpty(err)) {
                sb.append('\n');
                sb.append(err);
            }
            String msg = sb.toString();
            appHolder.sizeText.setText(msg);

            View itemView = appHolder.itemView;
            CheckBox cb = appHolder.selectBox;
            // Only rows with cache can be selected. The size text dims once the package has been
            // taken up in the current run.
            if (cacheSize > 0L) {
                if (itemView instanceof ViewGroup) {
                    ViewUtils.setEnabledRecursive((ViewGroup) itemView, true);
                }
                itemView.setEnabled(true);
                appHolder.sizeText.setEnabled(
                        !activity.finishedPkgs.contains(packageName));
                appHolder.selectRow.setOnClickListener(this);
                // Detaching the listener first stops setChecked from firing onCheckedChanged and
                // rewriting selectedPkgs while a recycled row is rebound. The tag then tells the
                // listener which package the box belongs to.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(activity.selectedPkgs.contains(packageName));
                cb.setTag(packageName);
                cb.setOnCheckedChangeListener(this);
            } else {
                if (itemView instanceof ViewGroup) {
                    ViewUtils.setEnabledRecursive((ViewGroup) itemView, false);
                }
                itemView.setEnabled(false);
                // Zero-size rows stay unchecked with no listener, so tapping them cannot change
                // the selection.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(false);
            }
        }

        @Override
        public final void onClick(View v) {
            // A tap on the select_pin row toggles its checkbox. The layout must keep that CheckBox
            // as child 0 of the row, or the cast fails.
            if (v.getId() == R.id.select_pin) {
                ViewGroup focusRow = (ViewGroup) v;
                CheckBox checkbox = (CheckBox) focusRow.getChildAt(0);
                checkbox.setChecked(!checkbox.isChecked());
            } else {
                super.onClick(v);
            }
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A null tag means the box was never bound to a package, so the change is ignored.
            String pkgName = (String) buttonView.getTag();
            if (pkgName == null) {
                return;
            }
            CacheListActivity activity = CacheListActivity.this;
            if (isChecked) {
                activity.selectedPkgs.add(pkgName);
            } else {
                activity.selectedPkgs.remove(pkgName);
            }
            activity.updateSelectionUi();
        }

        @Override
        public final int getDataCount() {
            return items.size();
        }

        /**
         * Swaps in the new list and sends notifications that match the size change. Example: going
         * from 5 to 3 items removes 2 starting at position 3, then reports 3 changed. Going from 3
         * to 5 inserts 2 at position 3, then reports 3 changed. Equal sizes only report the
         * change.
         */
        public final void setItems(ArrayList<AppInfoEntry> newItems) {
            int oldCount = items.size();
            int newCount = newItems.size();
            if (oldCount > newCount) {
                notifyContentRangedRemoved(newCount, oldCount - newCount);
            }
            items.clear();
            // The entries are copied, so onLoadFinished can clear and refill appItems without
            // changing what the adapter holds until the next setItems.
            items.addAll(newItems);
            notifyAllChanged();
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
    }

    /**
     * Takes the result of a size load started by showUsageDialog or reconnected in onCreate,
     * rebuilds appItems from the keys of cacheSizeMap and shows the cleaned-size summary.
     */
    public final class CacheLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean> {

        @Override
        @NonNull
        public final AppSizeLoader onCreateLoader(int id, Bundle args) {
            return new AppSizeLoader(CacheListActivity.this);
        }

        @Override
        public final void onLoaderReset(@NonNull Loader<Boolean> loader) {
        }

        @Override
        public final void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean data) {
            CacheListActivity trgActivity = CacheListActivity.this;
            // The loader is destroyed at once so the next size load creates a fresh one instead of
            // redelivering this result.
            trgActivity.getSupportLoaderManager().destroyLoader(loader.getId());

            if (LifecycleHelper.Holder.INSTANCE.getStickyEvent(StatsSyncHelper.StatsSyncEvent.class) != null) {
                StatsSyncHelper.handleStats();
            }
            // Defaults to true when the preference was never set; the flag goes to
            // PackageResolveConsumer.
            boolean hideTiny = PrefWnd.PrefsFragment.getPrefs(trgActivity).
                    getBoolean("ignore_tiny_cache2", true);

            PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
            // appItems is emptied and refilled from every key of cacheSizeMap. Selections whose
            // size is now 0 or less are then dropped before the subtitle is recomputed.
            trgActivity.appItems.clear();
            trgActivity.cacheSizeMap.forEachKey(new PackageResolveConsumer(trgActivity, session, hideTiny));
            trgActivity.removeUnmeasuredSelections();
            trgActivity.updateSelectionUi();

            Collections.sort(trgActivity.appItems, new SizeNameComparator(trgActivity));
            if (trgActivity.adapter != null) {
                trgActivity.adapter.setItems(trgActivity.appItems);

                // cleanedSizeMap holds the sizes captured when the run started. An empty map means
                // there is nothing new to report, so the banner stays hidden.
                MutableObjectLongMap<String> cacheSizeMap2 = trgActivity.cleanedSizeMap;
                if (cacheSizeMap2.getSize() == 0) {
                    trgActivity.cleanedInfoView.setVisibility(View.GONE);
                } else {
                    long orgSize = 0L;
                    long finalSize = 0L;
                    // Sums only the packages reached in the run. Example: A went from 50 MB to 10
                    // MB and B stayed at 20 MB, so orgSize is 70 MB, finalSize is 30 MB and
                    // cleaned is 40 MB.
                    for (String pkg : trgActivity.finishedPkgs) {
                        orgSize += cacheSizeMap2.getOrDefault(pkg, 0L);
                        finalSize += trgActivity.cacheSizeMap.getOrDefault(pkg, 0L);
                    }
                    // Cleared so the summary appears after one load only.
                    cacheSizeMap2.clear();

                    long cleaned = orgSize - finalSize;
                    String cleanedStr = FormatUtils.formatFileSize(cleaned, 2, true, false);
                    LogFileManager.isLogEnabled(trgActivity,
                            cleanedStr + " cache cleaned");
                    // A zero or negative difference, as when caches grew again, hides the banner.
                    if (cleaned > 0L) {
                        String info = trgActivity.getString(R.string.cache_cleaned, cleanedStr);
                        trgActivity.cleanedInfoView.setText(info);
                        trgActivity.cleanedInfoView.setVisibility(View.VISIBLE);
                        // The review prompt is skipped when any package in this run failed.
                        if (!trgActivity.sizeChanged) {
                            LifecycleLaunchers.launchResumed(trgActivity, new ReviewRequestTask(3000L, trgActivity, null));
                        }
                    } else {
                        trgActivity.cleanedInfoView.setVisibility(View.GONE);
                    }
                }
            }

            trgActivity.refreshListVisibility();
        }
    }

    /**
     * Sorted list behind the adapter, rebuilt on each size load. rebuildPendingList follows its
     * order.
     */
    public final ArrayList<AppInfoEntry> appItems = new ArrayList<>();

    public ToastHelper cacheHelper;

    public CacheLoaderCallbacks loaderCallbacks;
    public BatchTaskHelper batchTaskHelper;
    public TextView cleanedInfoView;
    public RecyclerView appList;
    public TextView emptyView;
    public View cleanButtonView;
    public CheckBox autoAccessCheckBox;
    public CheckBox secondCheckBox;
    public CacheAppAdapter adapter;
    /**
     * Set when any package fails; it suppresses the review prompt. rebuildPendingList resets it
     * when a new run is built.
     */
    public boolean sizeChanged;
    public AutoAccessHelper autoAccessState;
    public BroadcastReceiver actionReceiver;
    public DelayedActionHandler handler;

    /**
     * Packages the user has ticked; runs and the subtitle total are built from this set.
     */
    public final Set<String> selectedPkgs = new MutableScatterSet<String>().asMutableSet();
    /**
     * Packages taken up in the current run. Each is added when it starts, not when it succeeds,
     * and the set is cleared when a new run is built.
     */
    public final Set<String> finishedPkgs = new MutableScatterSet<String>().asMutableSet();
    /**
     * Result of the current run per package: an empty string for success, otherwise the failure
     * text shown under the row.
     */
    public final Map<String, String>/*<pkg, error msg>*/ errorMessages = new MutableScatterMap<String, String>().asMutableMap();
    /**
     * Packages still to clean, in list order. null means no run is active; an empty list means the
     * run ends on the next continueCleanup.
     */
    public ArrayList<String>/*<pkg name>*/ pendingPkgs;

    /**
     * Cache size per package captured when the run started; it is compared later with fresh sizes
     * to report how much was cleaned.
     */
    public final MutableObjectLongMap<String> cleanedSizeMap = new MutableObjectLongMap<>();

    /**
     * Latest measured cache size per package. It is null until loadState runs, and every size
     * lookup in this class needs that to have happened first.
     */
    public MutableObjectLongMap<String> cacheSizeMap;

    /**
     * True while a step or a background batch is in flight. actionReceiver ignores every broadcast
     * while it is false.
     */
    public boolean batchTaskRunning;

    /**
     * Set by loadState so the next onResumeFragments starts exactly one fresh size load.
     */
    public boolean resumeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings settings = AppSettings.INSTANCE;
        // The signature check and the batch helper below are created only when isProCheckEnabled
        // is set.
        if (settings.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }
        setContentView(R.layout.cache);

        SetSupportActionBar(R.id.toolbar);

        cacheHelper = ToastHelper.create(this);
        loaderCallbacks = new CacheLoaderCallbacks();
        sizeChanged = false;

        appList = requireView(R.id.app_list);
        appList.setHasFixedSize(true);
        LinearLayoutManager lm = new blLinearLayoutManager(RecyclerView.VERTICAL);
        appList.setLayoutManager(lm);
        SectionedRecyclerAdapter.DividerItemDecoration2 itemDecoration = new SectionedRecyclerAdapter.DividerItemDecoration2(this, lm.getOrientation());
        itemDecoration.includeLastItem = true;
        appList.addItemDecoration(itemDecoration);

        emptyView = requireView(R.id.empty_list);
        cleanedInfoView = requireView(R.id.cleaned_size);
        cleanedInfoView.setVisibility(View.GONE);

        View autoAccessRow = requireView(R.id.auto_access_select_row);
        View cleanRow = requireView(R.id.cache_clean_row);
        autoAccessCheckBox = requireView(R.id.auto_access_select_box);
        secondCheckBox = requireView(R.id.super_fast_mode_select_box);
        autoAccessRow.setVisibility(View.VISIBLE);
        autoAccessCheckBox.setVisibility(View.VISIBLE);

        // The second box is usable only while auto access is ticked. Ticking also marks
        // autoAccessState enabled. The menu is rebuilt because the batch prefs and stop-on-error
        // items show only while isAutoAccessEnabled is true.
        autoAccessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (secondCheckBox != null && secondCheckBox.getVisibility() == View.VISIBLE) {
                    secondCheckBox.setEnabled(isChecked);
                    if (isChecked) {
                        cacheHelper.setEnabled(false);
                    }
                }
                if (isChecked && autoAccessState != null) {
                    autoAccessState.enabled = true;
                    autoAccessState.refresh();
                }
                invalidateOptionsMenu();
            }
        });

        ViewUtils.applyRipple(cleanRow);
        // A tap on the clean row only shows a tip that stays until dismissed. Its action uses
        // SnackbarDismissListener, whose onClick does nothing, so pressing it just closes the
        // snackbar.
        cleanRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Snackbar satisfied = Snackbar.make(v, v.getResources().getText(R.string.auto_access_long_click_tips), Snackbar.LENGTH_INDEFINITE);
                satisfied.setAction(getString(R.string.satisfied), new SnackbarDismissListener());
                SnackbarTinter tinter = new SnackbarTinter(CacheListActivity.this, satisfied);
                View msgView = satisfied.getView().findViewById(R.id.snackbar_text);
                if (msgView instanceof TextView) {
                    TextView msgText = (TextView) msgView;
                    // Removing the line cap lets the long tip show in full.
                    msgText.setMaxLines(Integer.MAX_VALUE);
                }
                tinter.tintActionTextColor();
                satisfied.show();
            }
        });

        // The second box exists only on Oreo and later; older devices hide it and keep it
        // unchecked.
        if (DeviceChecks.isOreoOrLater()) {
            if (settings.isProCheckEnabled.get()) {
                batchTaskHelper = (BatchTaskHelper) BaseDialogFragment5.show(this, BatchTaskHelper.class, true);
            }
            secondCheckBox.setVisibility(View.VISIBLE);
            if (!autoAccessCheckBox.isChecked()) {
                secondCheckBox.setEnabled(false);
            }
            boolean enabled = AutoAccessSrvc.isSfmEnabled(this);
            secondCheckBox.setChecked(enabled);
            // On a fresh start, a stored enabled state is switched off unless purchased is
            // set. Recreated activities keep it.
            if (savedInstanceState == null && enabled && settings.isProCheckEnabled.get()) {
                if (!settings.purchased.get()) {
                    AutoAccessSrvc.setSfmEnabled(this, false);
                    enabled = false;
                    secondCheckBox.setChecked(enabled);
                }
            }
            if (secondCheckBox.isEnabled() && !enabled && settings.isProLoaded.get()) {
                cacheHelper.setEnabled(false);
            }
            // With isProCheckEnabled on and isProLoaded off, a check stays only when batchTaskHelper has
            // something pending. With callbacks present, it calls checkDelegateReady and reverts.
            // In every other case, including no helper, it shows the confirm dialog and reverts.
            // The final isChecked is what gets stored.
            secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (settings.isProCheckEnabled.get() && !settings.isProLoaded.get()) {
                            BaseDialogFragment5 helper = batchTaskHelper;
                            boolean showDialog = true;
                            boolean reject;
                            if (helper != null) {
                                if (helper.hasPending()) {
                                    reject = false;
                                    showDialog = false;
                                } else if (helper.hasCallbacks()) {
                                    helper.checkDelegateReady();
                                    reject = true;
                                    showDialog = false;
                                } else {
                                    reject = true;
                                }
                            } else {
                                reject = false;
                            }
                            if (showDialog) {
                                AppListFragment.showConfirmDialog(CacheListActivity.this);
                                buttonView.setChecked(false);
                                isChecked = false;
                            } else if (reject) {
                                buttonView.setChecked(false);
                                isChecked = false;
                            }
                        }
                    }

                    AutoAccessSrvc.setSfmEnabled(CacheListActivity.this, isChecked);
                }
            });
        } else {
            secondCheckBox.setVisibility(View.GONE);
            secondCheckBox.setChecked(false);
        }

        cleanButtonView = requireView(R.id.apk_move);
        cleanButtonView.setVisibility(View.VISIBLE);
        cleanButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                onCleanClicked();
            }
        });

        // The handler and auto-access state are created before the receiver is registered, because
        // the receiver uses both.
        handler = new DelayedActionHandler(this);
        autoAccessState = AutoAccessHelper.of(this);

        // Tracks a run from broadcasts and ignores them all unless batchTaskRunning is set. A
        // package-start event moves that package from pending to finished. The batch-finished
        // event completes a background run. The per-package finish event records the result and
        // decides when to restart the screen and when to take the next package.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (context == null || intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (!batchTaskRunning) {
                    return;
                }
                if ("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionAppStart2".equals(action)) {
                    String pkg = intent.getStringExtra("pkg");
                    if (pendingPkgs != null) {
                        pendingPkgs.remove(pkg);
                    }
                    finishedPkgs.add(pkg);
                } else if ("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionAppFinished2".equals(action)) {
                    intent.getStringExtra("pkg");
                } else if (!"com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionBatchTaskStart2".equals(action)) {
                    if ("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionBatchTaskFinished2".equals(action)) {
                        onBatchTaskFinished(CacheListActivity.this);
                    } else if (!"com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished2".equals(action)
                            && "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished".equals(action)) {
                        boolean isSuccess = intent.getBooleanExtra("sc", false);
                        String pkg = intent.getStringExtra("ap");
                        LogFileManager.isLogEnabled(CacheListActivity.this,
                                "acs.ACTION_FINISHED received, "
                                        + (isSuccess ? "succ" : "fail") + ", " + pkg);
                        Map<String, String> errorText = errorMessages;
                        // Success stores an empty message so the row shows no error. A failure
                        // with no recorded error shows the timeout text in upper case.
                        if (isSuccess) {
                            errorText.put(pkg, "");
                        } else {
                            String err = AutoAccessSrvc.getLastError(CacheListActivity.this);
                            if (TextUtils.isEmpty(err)) {
                                err = getString(R.string.err_timeout).toUpperCase();
                            }
                            errorText.put(pkg, err);
                            sizeChanged = true;
                        }
                        boolean refresh = false;
                        // With isSfmEnabled the screen restarts only when the queue is null or
                        // empty, or at every tenth finished package (for example at 10 and 20);
                        // without it, after every package. refresh then picks the 700 ms delay in
                        // scheduleNextCleanup.
                        if (AutoAccessSrvc.isSfmEnabled(CacheListActivity.this)) {
                            int count = finishedPkgs.size();
                            if (pendingPkgs == null || pendingPkgs.size() == 0 || (count > 0 && (count % 10) == 0)) {
                                restartActivity();
                                refresh = true;
                            }
                        } else {
                            restartActivity();
                            refresh = true;
                        }
                        if (pendingPkgs != null) {
                            // On failure with the stop preference on, which is the default, the
                            // queue is emptied so the next continueCleanup ends the run and shows
                            // the results.
                            if (!isSuccess && PrefWnd.PrefsFragment.getPrefs(CacheListActivity.this).getBoolean("stop_when_error_clear_cache", true)) {
                                pendingPkgs.clear();
                            }
                            if (handler != null) {
                                handler.scheduleNextCleanup(refresh);
                            } else {
                                // Without a handler the next step runs at once, with no delay.
                                continueCleanup();
                            }
                        }
                    }
                }
            }
        };
        LogFileManager.isLogEnabled(this, "register acs actions receiver");
        IntentFilter filter = new IntentFilter("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished");
        filter.addAction("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished2");
        filter.addAction("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionBatchTaskStart2");
        filter.addAction("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionBatchTaskFinished2");
        filter.addAction("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionAppStart2");
        filter.addAction("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionAppFinished2");
        BroadcastUtil.registerReceiver(this, actionReceiver, filter);

        // Only reconnects a size loader that already exists; otherwise the first load waits for
        // showUsageDialog.
        LoaderManager stats = getSupportLoaderManager();
        if (stats.getLoader(0) != null) {
            stats.initLoader(0, null, loaderCallbacks);
        }
        LifecycleHelper.Holder.INSTANCE.register(this);
        // The review check runs on a fresh start only, not when the activity is recreated.
        if (savedInstanceState == null) {
            int useCount = PrefWnd.PrefsFragment.getPrefs(this).
                    getInt("app_use_count", 0);
            InAppReviewHelper.maybeRequestReview(this, useCount);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        GetResumeFragmentsCalledCount();

        PersistentToastSrvc.hide(this);
        // The flag is cleared before the load starts, so a later resume does not repeat it.
        if (resumeRefresh) {
            resumeRefresh = false;
            showUsageDialog();
        }
    }

    /**
     * Hook called each time continueCleanup takes a package; empty here.
     */
    public void onPackageStarted(String pkg) {

    }

    @Override
    public final void onDialogResult(String pkg) {
        // Only the dialog tagged td continues or abandons the run; other tags are ignored.
        if (Intrinsics.areEqual("td", pkg)) {
            continueCleanup();
        }
    }

    @Override
    public final void onDialogCancel(String pkg) {
        if (Intrinsics.areEqual("td", pkg)) {
            // Dropping the queue leaves the run unstarted and lets updateSelectionUi enable the
            // clean button again.
            pendingPkgs = null;
        }
    }

    /**
     * Builds the screen state from a map of package to cache size, which is copied into a new
     * cacheSizeMap. The selection and run state are restored from the background task or from
     * savedState. The adapter is created last so its first bind sees all of it.
     */
    public final void loadState(MutableObjectLongMap<String> messageCounts, Bundle savedState) {
        cacheSizeMap = new MutableObjectLongMap<>();
        cacheSizeMap.putAll(messageCounts);
        PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
        PackageManager packageManager = getPackageManager();
        boolean rootMover = PrefWnd.isRootAppMoverEnabled(this);
        ArraySet<String> removedPkgs = new ArraySet<>();
        SizeCollector sizeCollector = new SizeCollector(this,
                session, packageManager,
                rootMover, removedPkgs);
        // Read sizes
        cacheSizeMap.forEachKey(sizeCollector);
        if (removedPkgs.size() > 0) {
            cacheSizeMap.minusAssign(removedPkgs);
            removedPkgs.clear();
        }
        // Sort items
        Collections.sort(appItems, new SizeNameComparator(this));

        ArrayList<String> selectedList = null;
        ArrayList<String> finishedList = null;
        // A background batch still marked 2 under _a_ takes priority over savedState. Its packages
        // become the selection: those with an endTime count as finished and the rest as pending,
        // and each state.count becomes the before-size for the summary.
        if (PersistentWaitToastSrvc.isAvailable(this) && BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().getPrefs().getInt(0, "_a_") == 2) {
            ArrayList<String> pending = pendingPkgs = new ArrayList<>();
            for (String pkgName : BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().clear()) {
                selectedPkgs.add(pkgName);
                TaskStateCache.TaskState state = BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().get(pkgName);
                if (state == null) {
                    continue;
                }
                cleanedSizeMap.put(pkgName, state.count);
                if (state.endTime != 0L) {
                    finishedPkgs.add(pkgName);
                } else {
                    pending.add(pkgName);
                }
            }
            PostDelayed(new DelayedRefresh(this), 1000L);
        } else {
            if (savedState != null) {
                selectedList = savedState.getStringArrayList(KEY_SELECTED_PKGS);
            }
            selectedPkgs.clear();
            // With no saved selection, StringCollector fills the selection from cacheSizeMap and
            // then ignored apps are removed.
            if (selectedList == null) {
                cacheSizeMap.forEachKey(new StringCollector(this));
                Set<String> ignored = IgnoredApps.getIgnoredApps();
                if (ignored != null) {
                    selectedPkgs.removeAll(ignored);
                }
            } else { // saved state
                selectedPkgs.addAll(selectedList);
            }

            if (savedState != null) {
                finishedList = savedState.getStringArrayList(KEY_FINISHED_PKGS);
            }
            finishedPkgs.clear();
            if (finishedList != null) {
                finishedPkgs.addAll(finishedList);
            }

            if (savedState != null) {
                pendingPkgs = savedState.getStringArrayList(KEY_PENDING_PKGS);
            }

            cleanedSizeMap.clear();
            if (savedState != null) {
                String[] names = savedState.getStringArray(KEY_SIZE_NAMES);
                long[] sizes = savedState.getLongArray(KEY_SIZE_VALUES);
                if (names != null && sizes != null) {
                    // The two arrays are paired by index, as onSaveInstanceState writes them; a
                    // sizes array shorter than names would throw here.
                    for (int i = 0, count = names.length; i < count; ++i) {
                        cleanedSizeMap.put(names[i], sizes[i]);
                    }
                }
            }
        }

        adapter = new CacheAppAdapter(this);
        adapter.setItems(appItems);
        appList.setAdapter(adapter);
        refreshListVisibility();
        updateSelectionUi();
        // Makes onResumeFragments start a fresh size load once the screen is shown.
        resumeRefresh = true;
    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the layout while the empty view shows.
     */
    public final void refreshListVisibility() {
        boolean listVisible = appItems.size() > 0;
        appList.setVisibility(listVisible ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(listVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.common, menu);
        // The shared menu's refresh item is hidden on this screen.
        MenuItem rerunItem = menu.findItem(R.id.refresh_data);
        if (rerunItem != null) {
            rerunItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves what a recreated activity needs to continue: both lists, the queue when one exists,
     * and the before-sizes as parallel name and value arrays. An empty map saves null arrays,
     * which loadState skips.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        ArrayList<String> list = new ArrayList<>(selectedPkgs);
        outState.putStringArrayList(KEY_SELECTED_PKGS, list);
        list = new ArrayList<>(finishedPkgs);
        outState.putStringArrayList(KEY_FINISHED_PKGS, list);
        if (pendingPkgs != null) {
            outState.putStringArrayList(KEY_PENDING_PKGS, pendingPkgs);
        }

        MutableObjectLongMap<String> cacheSizes = cleanedSizeMap;
        if (cacheSizes.getSize() == 0) {
            outState.putStringArray(KEY_SIZE_NAMES, null);
            outState.putLongArray(KEY_SIZE_VALUES, null);
        } else {
            String[] sizeNames = new String[cacheSizes.getSize()];
            long[] sizeValues = new long[cacheSizes.getSize()];
            cacheSizes.forEach(new ArrayFiller(sizeNames, sizeValues));
            outState.putStringArray(KEY_SIZE_NAMES, sizeNames);
            outState.putLongArray(KEY_SIZE_VALUES, sizeValues);
        }

        outState.putBoolean(KEY_AUTO_ACCESS_ON, batchTaskRunning);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The batch prefs and stop-on-error items appear only while isAutoAccessEnabled is true. The
     * bell icon follows batch_task_done_noty, and the check mark follows
     * stop_when_error_clear_cache, which defaults to true.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.batch_task_prefs);
        if (item != null) {
            item.setVisible(isAutoAccessEnabled());
            item.setIcon(ThemeHelper.getThemedIcon(FragmentHelper.getThemeResId(this),
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("batch_task_done_noty", false) ? R.attr.ic_notifications_on : R.attr.ic_notifications_off));
        }
        item = menu.findItem(R.id.stop_when_error);
        if (item != null) {
            boolean enabled = isAutoAccessEnabled();
            item.setVisible(enabled);
            if (enabled) {
                item.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("stop_when_error_clear_cache", true));
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clean stays disabled with nothing selected or while packages are queued. The subtitle sums
     * the cached sizes of the selection, counting 0 for unknown packages. For example, packages of
     * 1000 and 3000 bytes give the formatted 4000 bytes followed by (2).
     */
    public final void updateSelectionUi() {
        boolean enabled = selectedPkgs.size() > 0 &&
                (pendingPkgs == null || pendingPkgs.size() == 0);
        cleanButtonView.setEnabled(enabled);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            int itemCount = selectedPkgs.size();
            long totalSize = 0L;
            for (String pkg : selectedPkgs) {
                totalSize += cacheSizeMap.getOrDefault(pkg, 0L);
            }
            String fmtSize = FormatUtils.formatFileSize(totalSize, 2, true, false);
            String title = String.format(LocaleHelper.getAppLocale(), "%s (%d)", fmtSize, itemCount);
            actionBar.setSubtitle(title);
        }
    }

    /**
     * Does nothing when nothing is selected.
     */
    public final void onCleanClicked() {
        if (selectedPkgs.size() == 0) {
            return;
        }
        requestPermissionsAndStart();
    }

    /**
     * Permission and dialog screens use request codes 4, 5 and 8. A RESULT_OK for any of them
     * re-enters through onCleanClicked. When autoAccessState.requestIfNeeded() returns true, the run
     * starts later through onBatchCompleted() or onUncheckAll().
     */
    public void requestPermissionsAndStart() {
        // With auto access, a false result from either check means a screen was opened and the run
        // resumes from its result. Without auto access only the runtime permission check applies.
        if (autoAccessCheckBox.isChecked()) {
            if (RuntimePermissionsWnd.ensurePermissions(this, 4)) {
                if (!OpenDlgWnd.launchIfEnabled(this, 8)) {
                    rebuildPendingList();
                    if (!autoAccessState.requestIfNeeded()) {
                        startCleanup();
                    }
                }
            }
        } else {
            if (RuntimePermissionsWnd.requestRuntimePermissions(this, 5)) {
                rebuildPendingList();
                startCleanup();
            }
        }
    }

    /**
     * Takes the before-sizes first, so the summary after the run compares against sizes from this
     * moment. It returns without cleaning when the auto-access notice is shown.
     */
    public final void startCleanup() {
        refreshCleanedSizes();
        if (isAutoAccessEnabled()
                && !DontAskAgainDialog.isDontAskAgain("UseAutoAccessAndPipMsgDlgFrg")
                && AutoAccessMsgDialog.show(this)) {
            return;
        }
        continueCleanup();
    }

    /**
     * Advances a run. With auto access and PersistentWaitToastSrvc available, the whole queue goes
     * to BgBatchTaskerSrvc at once. Otherwise each call takes one package and opens its settings
     * page, and an empty queue wraps the run up. Nothing happens while pendingPkgs is null.
     */
    public final void continueCleanup() {
        boolean autoAccess = isAutoAccessEnabled();
        if (PersistentWaitToastSrvc.isAvailable(this)
                && autoAccess) {
            if (pendingPkgs == null) {
                return;
            }
            batchTaskRunning = true;

            BackgroundExecutor.INSTANCE.execute(new JsonWorker() {
                @Override
                @SneakyThrows
                public final void run() {
                    ContextWrapper appContext = CacheListActivity.this;
                    // The queue is copied on the worker thread, so the batch holds whatever
                    // pendingPkgs contains when this line runs.
                    ArraySet<String> copyItems = new ArraySet<>(pendingPkgs);
                    MutableObjectLongMap<String> sizeMap = cleanedSizeMap;
                    boolean stopWhenError = PrefWnd.PrefsFragment.getPrefs(CacheListActivity.this).
                            getBoolean("stop_when_error_clear_cache", true);

                    MultiProcessPreferencesProvider.CrossProcessPrefs taskPrefs = BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().getPrefs();
                    MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor editor = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(taskPrefs);
                    // drop every earlier entry before writing the new batch
                    JsonLoader.Editor inner = editor.crossEditor;
                    if (inner != null) {
                        inner.clear();
                    } else {
                        synchronized (editor.values) {
                            editor.committed = true;
                        }
                    }

                    // Each package gets a JSON state with an empty message, its before-size under
                    // c, and zeros under s and f.
                    for (String key : copyItems) {
                        long size = sizeMap.getOrDefault(key, 0L);
                        JSONObject state = new JSONObject();
                        // @SneakyThrows needs Lombok's annotation processor, which this build
                        // doesn't run; put only throws for a null name or a non-finite number.
                        try {
                            state.put("e", "");
                            state.put("c", size);
                            state.put("s", 0L);
                            state.put("f", 0L);
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        editor.putString(key, state.toString());
                    }
                    // Batch header: _a_ reset to 0, _f_ false, _b_ the start time in milliseconds
                    // and _s_ the stop-on-error preference. Everything goes out in one commit
                    // before the service is started.
                    editor.putInt(0, "_a_");
                    editor.putBoolean("_f_", false);
                    editor.putLong(System.currentTimeMillis(), "_b_");
                    editor.putBoolean("_s_", stopWhenError);
                    editor.commit();
                    // A failure to start the service is only logged; batchTaskRunning stays true.
                    try {
                        LogFileManager.isLogEnabled(appContext, "acs: start BBTS");
                        BroadcastUtil.startService(appContext, new Intent(appContext, BgBatchTaskerSrvc.class));
                    } catch (Throwable exc) {
                        LogFileManager.logException(appContext, "acs: failed to start BBTS", exc);
                    }
                }
            });
        } else if (pendingPkgs != null) {
            autoAccess = isAutoAccessEnabled();
            // An empty queue finishes the run, and setting it to null marks that no run is active.
            if (pendingPkgs.size() == 0) {
                pendingPkgs = null;

                if (autoAccess) {
                    batchTaskRunning = false;
                    int packageSize = selectedPkgs.size();
                    PersistentWaitToastSrvc.updateProgress(this, packageSize + 1, packageSize, null);
                    boolean finishedSuccess = AutoAccessSrvc.isFinishedSuccess(this);
                    AutoAccessSrvc.changeCommand(this, 1, false);
                    AutoAccessSrvc.setTargetPackage(this, null);
                    PersistentWaitToastSrvc.hide(this);
                    if (!finishedSuccess && handler != null) {
                        String lastErr = AutoAccessSrvc.getLastError(this);
                        if (lastErr == null) {
                            handler.showErrorDialog(getString(R.string.err_timeout), false);
                        } else {
                            handler.showErrorDialog(lastErr, true);
                        }
                    }
                }

                // Remove processed items
                for (String pkg : finishedPkgs) {
                    selectedPkgs.remove(pkg);
                }
                // Stats are posted only for auto-access runs.
                if (autoAccess && errorMessages.size() > 0) {
                    StatsSyncHelper.postStats(errorMessages);
                }

                recordUsageAndTile();
                updateSelectionUi();
                adapter.notifyAllChanged();
                int count = adapter.items.size();
                if (count > 0) {
                    adapter.notifyContentChanged(count);
                }
                if (isAutoAccessEnabled() && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("batch_task_done_noty", false)) {
                    NotifyHelper.notifyBatchTaskDone(this);
                }
            } else {
                // The head of the queue is marked finished as soon as it is taken, before its
                // settings page opens.
                String item = pendingPkgs.remove(0);
                finishedPkgs.add(item);
                onPackageStarted(item);

                if (autoAccess) {
                    batchTaskRunning = true;
                    PersistentWaitToastSrvc.show(this);
                    AppInfoEntry focusItem = null;
                    for (AppInfoEntry entry : appItems) {
                        if (item.equals(entry.packageName)) {
                            focusItem = entry;
                            break;
                        }
                    }
                    // Progress counts taken packages. With 5 selected and 4 left after the
                    // removal, it shows 1 of 5. The label falls back to the package name when the
                    // list has no entry for it.
                    int packageCount = selectedPkgs.size();
                    PersistentWaitToastSrvc.updateProgress(this, packageCount - pendingPkgs.size(), packageCount,
                            getString(R.string.is_processing, getString(R.string.clean_cache), focusItem == null ? item : focusItem.label));
                    // The target package and command are handed to AutoAccessSrvc before the
                    // settings page is opened.
                    AutoAccessSrvc.setTargetPackage(this, item);
                    AutoAccessSrvc.changeCommand(this, 2, false);
                    // With isSfmEnabled the first package waits 1000 ms and later ones 10 ms;
                    // otherwise every package waits 700 ms.
                    long interval = AutoAccessSrvc.isSfmEnabled(this)
                            ? finishedPkgs.size() == 1 ? 1000L : 10L
                            : 700L;

                    Handler h = handler;
                    // Any earlier queued open is dropped so only one settings page is pending.
                    h.removeMessages(DelayedActionHandler.MSG_OPEN_APP_INFO);
                    Message msg = h.obtainMessage(DelayedActionHandler.MSG_OPEN_APP_INFO, 6, 0, item);
                    h.sendMessageDelayed(msg, interval);
                } else {
                    // Without auto access the details page opens straight away; edge is true only
                    // for the first package of the run.
                    boolean edge = finishedPkgs.size() == 1;
                    AppListHelper.openAppDetails(this, item, edge, 6, null);
                }
                updateSelectionUi();
            }
        }
    }

    /**
     * Runs when a run ends. On Android 10 and later it starts the size-history coroutine if
     * size_hist_enable is on. On Android 13 and later, after 10 uses, it asks once to add the
     * clear-cache tile.
     */
    public void recordUsageAndTile() {
        if (DeviceChecks.isAndroid10OrLater()) {
            AppDispatchers dispatchers = AppDispatchers.instance;
            if (DeviceChecks.isAndroid10OrLater()) {
                boolean enableHist = PrefWnd.PrefsFragment.getPrefs(this).
                        getBoolean("size_hist_enable", true);
                if (enableHist) {
                    Context app = getApplicationContext();
                    StorageUtils2.launchCoroutine(dispatchers, null, new AddDataByCacheCleanerCoroutine(app, null), 3);
                }
            }
        }
        if (DeviceChecks.isAndroid13OrLater()) {
            int useCount = PrefWnd.PrefsFragment.getPrefs(this).
                    getInt("app_use_count", 0);
            if (useCount >= 10) {
                if (DeviceChecks.isAndroid13OrLater()) {
                    long addedTime = PreferenceCache.get(this, "tile_clear_cache").getLong(0L, "t");
                    if (!PreferenceCache.get(this, "tile_clear_cache").getBoolean("ct", false) && addedTime == 0L && DeviceChecks.isAndroid13OrLater()) {
                        StatusBarManager manager = getSystemService(StatusBarManager.class);
                        if (manager != null) {
                            long addedTime2 = PreferenceCache.get(this, "tile_clear_cache").getLong(0L, "t");
                            // ct is stored as true before the request, so the tile is requested at
                            // most once even if the request throws.
                            if (!PreferenceCache.get(this, "tile_clear_cache").getBoolean("ct", false) && addedTime2 == 0L) {
                                JsonLoader tilePrefs = PreferenceCache.get(this, "tile_clear_cache");
                                JsonLoader.Editor tileEditor = tilePrefs.new Editor();
                                tileEditor.putLong(addedTime2, "t");
                                tileEditor.putBoolean("ct", true);
                                tileEditor.apply();
                                try {
                                    manager.requestAddTileService(new ComponentName(this, ClearCacheTileSrvc.class),
                                            getString(R.string.clean_cache), Icon.createWithResource(this, 2131230942),
                                            new InlineExecutor(12), new TileRequestResultConsumer());
                                } catch (Throwable e) {
                                    // asking for the tile is best effort only
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the before-sizes with the current sizes of the selection and hides the banner until
     * the next summary.
     */
    public final void refreshCleanedSizes() {
        MutableObjectLongMap<String> savedSizes = cleanedSizeMap;
        savedSizes.clear();
        for (String pkg : selectedPkgs) {
            long size = cacheSizeMap.getOrDefault(pkg, 0L);
            savedSizes.put(pkg, size);
        }
        cleanedInfoView.setVisibility(View.GONE);
    }

    /**
     * Auto access counts only when the box is ticked and autoAccessState exists and reports
     * enabled.
     */
    public final boolean isAutoAccessEnabled() {
        return autoAccessCheckBox.isChecked() &&
                autoAccessState != null && autoAccessState.enabled;
    }

    /**
     * Removing through the iterator lets the set shrink while it is walked. Zero, negative and
     * missing sizes all count as unmeasured.
     */
    public final void removeUnmeasuredSelections() {
        for (Iterator<String> iter = selectedPkgs.iterator(); iter.hasNext();) {
            String pkg = iter.next();
            long size = cacheSizeMap.getOrDefault(pkg, 0L);
            if (size <= 0L) {
                iter.remove();
            }
        }
    }

    /**
     * Starts a fresh size load whose result reaches loaderCallbacks.onLoadFinished. On Android 9
     * and later every size is recalculated. Before that only packages passed by
     * NonEmptyPackageConsumer are reloaded, and with none the method returns and the list keeps
     * its old data.
     */
    public final void showUsageDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CacheSizeTask.forceStartCalc(this);

            PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
            session.loadSizes(this,
                    getSupportLoaderManager(), true, loaderCallbacks);
        } else {
            Set<String> allPackages = new MutableScatterSet<String>().asMutableSet();
            cacheSizeMap.forEachKey(new NonEmptyPackageConsumer(this, allPackages));
            if (allPackages.size() == 0) {
                return;
            }
            CacheSizeTask.updatePackages(this, allPackages);

            PkgSizeManager session = ((CoreApp) BaseApplication.getInstance()).getSession();
            session.startLoader(this,
                    getSupportLoaderManager(), true, allPackages, loaderCallbacks);
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings the existing instance to the front, closes any
     * screens above it and delivers the intent through onNewIntent instead of creating a second
     * copy.
     */
    public final void restartActivity() {
        Intent restartIntent = new Intent(this, getClass());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(restartIntent);
    }

    /**
     * Builds the queue in list order, not in the order the boxes were ticked; selected packages
     * missing from appItems are skipped. Clearing the finished packages, errors and sizeChanged
     * starts the run with nothing left over from the previous one.
     */
    public final void rebuildPendingList() {
        pendingPkgs = new ArrayList<>(appItems.size());
        for (AppInfoEntry entry : appItems) {
            if (selectedPkgs.contains(entry.packageName)) {
                pendingPkgs.add(entry.packageName);
            }
        }
        finishedPkgs.clear();
        errorMessages.clear();
        sizeChanged = false;
    }

    @Override
    public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        // Return from an app's settings page during a run. With auto access and the stop
        // preference on, a step that AutoAccessSrvc did not report as successful empties the
        // queue, so the next step ends the run.
        if (requestCode == 10000) {
            LogFileManager.isLogEnabled(this, "return from app info setting - " + batchTaskRunning);
            // Ignored while a background batch runs or when no run is active.
            if (!batchTaskRunning && pendingPkgs != null) {
                boolean autoAccess = isAutoAccessEnabled();
                if (autoAccess) {
                    boolean always = PrefWnd.PrefsFragment.getPrefs(this).
                            getBoolean("stop_when_error_clear_cache", true);
                    if (always && !AutoAccessSrvc.isFinishedSuccess(this)) {
                        pendingPkgs.clear();
                    }
                }
                if (autoAccess && handler != null) {
                    handler.scheduleNextCleanup(false);
                } else {
                    continueCleanup();
                }
            }
        } else {
            switch (requestCode) {
                case 4:
                case 5:
                case 8:
                    if (resultCode == Activity.RESULT_OK) {
                        onCleanClicked();
                    }
                    break;
                // Code 6 needs no handling here.
                case 6:
                    break;
                case 9:
                    invalidateOptionsMenu();
                    break;
                // Back from the ignored-apps screen: newly ignored apps leave the selection and
                // rows rebind to show the ignored mark.
                case 7:
                    Set<String> ignored = IgnoredApps.getIgnoredApps();
                    if (ignored != null) {
                        selectedPkgs.removeAll(ignored);
                        updateSelectionUi();
                    }
                    adapter.notifyAllChanged();
                    int count = adapter.items.size();
                    if (count > 0) {
                        adapter.notifyContentChanged(count);
                    }
                    break;
                default:
                    super.onActivityResultFragments(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onItemClick(SectionedRecyclerAdapter.ItemViewHolder holder, View v, int position) {
        // The position can be stale after the list changes, so out-of-range taps are ignored.
        if (position < 0 || position >= appItems.size()) {
            return;
        }
        AppInfoEntry appItem = appItems.get(position);
        if (appItem == null) {
            return;
        }
        // The details page opens only once runtime permissions are granted.
        if (RuntimePermissionsWnd.requestRuntimePermissions(this, 6)) {
            AppListHelper.openAppDetails(this, appItem.packageName, true, 6, v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Set<String> selectedPkgs = this.selectedPkgs;

        int id = item.getItemId();
        // Clears the selection, runs the StringCollector walk, then drops anything with no
        // measured cache.
        if (id == R.id.cache_select_all) {
            selectedPkgs.clear();

            // Select only packages has cache
            cacheSizeMap.forEachKey(new StringCollector(this));
            removeUnmeasuredSelections();

            updateSelectionUi();
            adapter.notifyAllChanged();
            int count = adapter.items.size();
            if (count > 0) {
                adapter.notifyContentChanged(count);
            }
            return true;
        }

        if (id == R.id.cache_select_reset) {
            selectedPkgs.clear();
            updateSelectionUi();
            adapter.notifyAllChanged();
            int count = adapter.items.size();
            if (count > 0) {
                adapter.notifyContentChanged(count);
            }
            return true;
        }

        if (id == R.id.show_cache_usage) {
            showUsageDialog();
            return true;
        }

        if (id == R.id.show_ignored) {
            IgnoredClearCacheAppsWnd.start(this, 7);
            return true;
        }

        if (id == R.id.batch_task_prefs) {
            Intent intent = new Intent(this, BatchTaskPrefWnd.class);
            startActivityForResult(intent, 9);
            return true;
        }

        // Flips the stored stop-on-error preference; the check mark follows on the next
        // onPrepareOptionsMenu.
        if (id == R.id.stop_when_error) {
            boolean enabled = !PrefWnd.PrefsFragment.getPrefs(CacheListActivity.this).getBoolean("stop_when_error_clear_cache", true);
            SharedPreferences.Editor prefs = PrefWnd.PrefsFragment.getPrefs(CacheListActivity.this).edit();
            prefs.putBoolean("stop_when_error_clear_cache", enabled);
            PreferenceUtils.apply(prefs);
            return true;
        }

        if (id == R.id.about) {
            AboutWnd.startForResult(this, 11, -1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBatchCompleted() {
        startCleanup();
    }

    @Override
    public final void clearPending() {
        pendingPkgs = null;
    }

    @Override
    public final void onUncheckAll() {
        // Switches the run to the path without auto access: the box is unticked first, so
        // isAutoAccessEnabled is false when cleaning starts.
        autoAccessCheckBox.setChecked(false);
        startCleanup();
    }

    /**
     * Step 0 returns 3 when FeatureLock reports the second box's mode locked. It returns 2 when
     * the mode is not locked or the box is missing or disabled. Any other step returns 1.
     */
    @Override
    public final int checkPermission(FeatureLock.Callback callback, int idx, boolean confirm) {
        switch (idx) {
        default:
            return 1;
        case 0:
            return secondCheckBox != null && secondCheckBox.isEnabled() && FeatureLock.checkLocked(this, confirm, "super_fast_mode", secondCheckBox, getString(R.string.super_fast_mode), "", true, 19, callback) ?
                    3 : 2;
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.release();
        }
        if (adapter != null) {
            adapter.clearFooter();
        }
        // Unregistering stops broadcasts from reaching this activity; nulling the field stops a
        // second call from unregistering again.
        if (actionReceiver != null) {
            BroadcastUtil.unregisterReceiver(this, actionReceiver);
            actionReceiver = null;
        }
        LifecycleHelper.Holder.INSTANCE.unregister(this);
        super.onDestroy();
    }

    /**
     * A user cancel empties the queue, so the next continueCleanup ends the run and reports what
     * was done.
     */
    public void onEventMainThread(UserCancelEvent ev) {
        if (pendingPkgs != null && pendingPkgs.size() > 0) {
            pendingPkgs.clear();
        }
    }

    /**
     * Brings this screen back to the front through restartActivity.
     */
    public void onEventMainThread(DestroyPipEvent ev) {
        restartActivity();
    }

    @Override
    public final void refreshAds(String url) {
        super.refreshAds(url);
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
