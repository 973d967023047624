/*
 * Runs one action over a user-chosen set of installed apps. Apps are shown as checkable rows, the
 * checked ones become a queue, and each app's settings screen is opened in turn, either for the
 * user to act on or with the accessibility helper driving it. loadApps fills appInfos, allPackages
 * and the checked, processed and pending collections, restoring them from a saved Bundle when
 * there is one. startBatch checks permissions and builds the queue, and each processNextPackage
 * call takes one package from it. The next call comes from the result for request 10000, from the
 * finish broadcast, or from a delayed AccessHandler message; subclasses supply processApp,
 * canSelect, the subtitle and onBatchFinished.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.core.view.MenuCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;
import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchTaskPrefWnd;
import com.lorsaza.gphone.app2sd.wnd.OpenDlgWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseBatchAppsWnd extends AppBaseWindow implements SectionedRecyclerAdapter.OnItemClickListener<BaseBatchAppsWnd.AppViewHolder>, AutoAccessHelper.Listener, RewardedVideoManager.Listener, AccessibilityPermission.DialogResultListener, ToastHelper.Listener {
    /**
     * Bundle keys written by onSaveInstanceState; loadApps reads three of them back. The static
     * block builds each one from the class name plus a suffix, so they cannot clash with keys the
     * base classes put in the same Bundle.
     */
    public static final String KEY_CHECKED_PACKAGES;
    public static final String KEY_PENDING_PACKAGES;
    public static final String KEY_DONE_PACKAGES;
    public static final String KEY_RUNNING;
    /**
     * Reset to false on create and in prepareQueue, and set to true when a finish broadcast
     * reports a failed package.
     */
    public boolean dirty;
    public AutoAccessHelper autoAccessHelper;
    public TextView hintView;
    public AppListAdapter adapter;
    /**
     * Queue of packages still to process, in list order. Null means no run is active. An empty
     * list means the run ends on the next processNextPackage call, so clearing it is how a run is
     * stopped.
     */
    public ArrayList<String> pendingPackages;
    public FloatingActionButton startFab;
    public BroadcastReceiver finishReceiver;
    /**
     * Posts the delayed steps of an automated run: message 100 opens a settings screen, 101 shows
     * an error and 102 advances the queue.
     */
    public AccessHandler handler;
    public RecyclerView recyclerView;
    public CheckBox autoAccessCheck;
    public ToastHelper toastHelper;
    public CheckBox batchCheck;
    /**
     * True while the accessibility service is working on a package. The finish receiver ignores
     * broadcasts unless it is set, and the 10000 result returns early while it is set, so only one
     * of the two paths advances the queue.
     */
    public boolean resultPending;
    public ActivityTask lifecycleCallback;
    /**
     * Created in onCreate only in force-stop mode with the pro check on; the second checkbox's
     * listener consults it before allowing the fast mode.
     */
    public BaseDialogFragment5 currentTask;
    public PackageChangeReceiver packageChangeReceiver;
    /**
     * Package names in the same order as appInfos; loadApps and loadAppList keep the two lists in
     * step.
     */
    public final ArrayList<String> allPackages;
    public final ArrayList<AppInfoEntry> appInfos;
    public final HashSet<String> checkedPackages;
    /**
     * Packages taken from the queue in the current run, skipped ones included; they are unchecked
     * when the run ends and are saved across recreation.
     */
    public final HashSet<String> processedPackages;
    /**
     * Result text per package: an empty string marks success, other text is shown under the row by
     * the adapter.
     */
    public final ArrayMap<String, String> errorMessages;
    public String currentLabel;
    /**
     * Command handed to AutoAccessSrvc.changeCommand for each package; stays -1 unless a subclass
     * sets it.
     */
    public int acsFlags;
    /**
     * Passed to the settings-opening calls and carried in arg1 of message 100; -1 unless a
     * subclass sets it.
     */
    public int batchTaskFlag;

    public BaseBatchAppsWnd() {
        allPackages = new ArrayList<String>();
        appInfos = new ArrayList<AppInfoEntry>();
        checkedPackages = new HashSet<String>();
        processedPackages = new HashSet<String>();
        errorMessages = new ArrayMap<String, String>();
        currentLabel = null;
        acsFlags = -1;
        batchTaskFlag = -1;
    }

    static {
        KEY_CHECKED_PACKAGES = BaseBatchAppsWnd.class.getName() + ".spn";
        KEY_PENDING_PACKAGES = BaseBatchAppsWnd.class.getName() + ".tbh";
        KEY_DONE_PACKAGES = BaseBatchAppsWnd.class.getName() + ".hpn";
        KEY_RUNNING = BaseBatchAppsWnd.class.getName() + ".eaar";
    }

    @Override
    public void onActivityResultFragments(final int n, final int n2, final Intent intent) {
        switch (n) {
            // Return from an app's settings screen opened during a run.
            case 10000: {
                LogFileManager.isLogEnabled(this, "return from app info setting - " + this.resultPending);
                // While the service is still busy, the finish broadcast drives the next step, so
                // returning here stops the queue from advancing twice. A null queue means no run
                // is active.
                if (this.resultPending || null == this.pendingPackages) {
                    return;
                }
                final boolean enabled = this.isAutoAccessEnabled();
                // With the stop-on-error preference on (default true) and a failed last package,
                // emptying the queue makes the next step end the run.
                if (enabled && PrefWnd.PrefsFragment.getPrefs(this).getBoolean("stop_when_error_move", true) && !AutoAccessSrvc.isFinishedSuccess(this)) {
                    this.pendingPackages.clear();
                }
                // With the helper in use, the next step goes through message 102 after a delay
                // instead of running now.
                if (enabled && null != this.handler) {
                    this.handler.scheduleNext(false);
                    return;
                }
                this.processNextPackage();
                break;
            }
            // Request codes that startBatch passes to its permission and dialog screens. On
            // RESULT_OK (-1), startBatch runs again from the top, so every check is repeated
            // before the run starts.
            case 4:
            case 5:
            case 7: {
                if (n2 == -1) {
                    this.startBatch();
                }
                break;
            }
            case 6: {
                break;
            }
            // The notification settings screen can change the preference behind that menu item's
            // icon, so the menu is rebuilt.
            case 8: {
                this.invalidateOptionsMenu();
                break;
            }
            default: {
                super.onActivityResultFragments(n, n2, intent);
                break;
            }
        }
    }

    /**
     * Closing the picture-in-picture view brings this window back to the front.
     */
    public void onEventMainThread(final DestroyPipEvent event) {
        restartActivity();
    }

    /**
     * The flags are FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP. The running instance of
     * this window is brought forward and the screens above it are closed, so the batch state in
     * its fields survives.
     */
    public final void restartActivity() {
        Intent intent = new Intent(this, getClass());
        intent.addFlags(67108864 | 536870912);
        startActivity(intent);
    }

    /**
     * Builds the list views, wires both checkboxes and the start button, and creates the handler
     * and helper. It also registers two receivers that onDestroy unregisters.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final AppSettings settings = AppSettings.INSTANCE;
        if (settings.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }
        this.setContentView(R.layout.batch_apps);
        this.SetSupportActionBar(R.id.toolbar);
        this.dirty = false;
        this.toastHelper = ToastHelper.create(this);
        this.recyclerView = (RecyclerView)this.getView(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mgr = new blLinearLayoutManager(1);
        this.recyclerView.setLayoutManager(mgr);
        final SectionedRecyclerAdapter.DividerItemDecoration2 decor = new SectionedRecyclerAdapter.DividerItemDecoration2(this, mgr.getOrientation());
        decor.includeLastItem = true;
        this.recyclerView.addItemDecoration(decor);
        (this.hintView = (TextView)this.requireView(R.id.hint)).setVisibility(View.GONE);
        final View topView = this.requireView(R.id.top_view);
        final View autoAccessHintView = this.requireView(R.id.auto_access_hint);
        this.batchCheck = (CheckBox)this.requireView(R.id.auto_access);
        this.autoAccessCheck = (CheckBox)this.requireView(R.id.auto_access_adv);
        // The default hasAutoAccessUi is false only for BatchHideAppsWnd; there the top bar is
        // hidden and the batch checkbox is forced off, so every run is manual.
        if (this.hasAutoAccessUi()) {
            topView.setVisibility(View.VISIBLE);
            this.batchCheck.setVisibility(View.VISIBLE);
            this.batchCheck.setChecked(this.shouldShowAutoAccess());
            this.batchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                    BaseBatchAppsWnd.this.onAutoAccessToggled(b);
                    // The second checkbox is usable only while the batch checkbox is checked.
                    if (BaseBatchAppsWnd.this.autoAccessCheck != null && BaseBatchAppsWnd.this.autoAccessCheck.getVisibility() == View.VISIBLE) {
                        BaseBatchAppsWnd.this.autoAccessCheck.setEnabled(b);
                        if (b) {
                            BaseBatchAppsWnd.this.toastHelper.setEnabled(false);
                        }
                    }
                    if (b) {
                        final AutoAccessHelper helper = BaseBatchAppsWnd.this.autoAccessHelper;
                        if (null != helper) {
                            // Only set on enabling; unchecking leaves enabled as is, but
                            // isAutoAccessEnabled also requires the checkbox.
                            helper.enabled = true;
                            helper.refresh();
                        }
                    }
                    // Menu items shown depend on isAutoAccessEnabled, which reads this checkbox.
                    BaseBatchAppsWnd.this.invalidateOptionsMenu();
                }
            });
        }
        else {
            topView.setVisibility(View.GONE);
            this.batchCheck.setVisibility(View.GONE);
            this.batchCheck.setChecked(false);
        }
        ViewUtils.setupHintButton(autoAccessHintView);
        autoAccessHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // -2 is Snackbar.LENGTH_INDEFINITE, so the hint stays until its action is tapped;
                // the action's listener does nothing beyond the dismissal the Snackbar performs
                // itself.
                final Snackbar snackbar2 = Snackbar.make(view, view.getResources().getText(R.string.auto_access_batch_ui_hint_2), -2);
                snackbar2.setAction(BaseBatchAppsWnd.this.getString(R.string.ok_got_it), new NoOpClickListener());
                final SnackbarTinter snackbarTinter = new SnackbarTinter(BaseBatchAppsWnd.this, snackbar2);
                final View txtView = snackbar2.getView().findViewById(R.id.snackbar_text);
                // Lifts the line limit so a long hint is not cut off.
                if (txtView instanceof TextView) {
                    ((TextView)txtView).setMaxLines(Integer.MAX_VALUE);
                }
                snackbarTinter.tintActionTextColor();
                snackbar2.show();
            }
        });
        final boolean hasUi = this.hasAutoAccessUi();
        // The second checkbox exists only on Oreo or later, in force-stop mode, with the
        // auto-access bar shown; everywhere else it is hidden and unchecked.
        if (DeviceChecks.isOreoOrLater() && hasUi && this.isForceStopMode()) {
            final AtomicBoolean proCheckEnabled = settings.isProCheckEnabled;
            if (proCheckEnabled.get()) {
                this.currentTask = this.createAccessTask();
            }
            this.autoAccessCheck.setVisibility(View.VISIBLE);
            if (!this.batchCheck.isChecked()) {
                this.autoAccessCheck.setEnabled(false);
            }
            final boolean autoAccess = AutoAccessSrvc.isSfmEnabled(this);
            this.autoAccessCheck.setChecked(autoAccess);
            // On a fresh start (no saved Bundle), without a purchase, the stored fast-mode setting
            // is turned off. On recreation the stored value is kept.
            if (null == bundle && autoAccess && proCheckEnabled.get() && !settings.purchased.get()) {
                AutoAccessSrvc.setSfmEnabled(this, false);
                this.autoAccessCheck.setChecked(false);
            }
            if (this.autoAccessCheck.isEnabled() && !this.autoAccessCheck.isChecked() && settings.isProLoaded.get()) {
                this.toastHelper.setEnabled(false);
            }
            this.autoAccessCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(final CompoundButton compoundButton, boolean b) {
                    // Turning the box on while the pro check is on and pro is not loaded is
                    // handled by the task. With a pending task, the box stays checked. With
                    // callbacks, the delegate check is started and the box is unchecked.
                    // Otherwise, a null task included, the confirm dialog opens and the box is
                    // unchecked.
                    if (b && settings.isProCheckEnabled.get() && !settings.isProLoaded.get()) {
                        final BaseDialogFragment5 currentTask = BaseBatchAppsWnd.this.currentTask;
                        boolean showDialog = true;
                        boolean uncheck;
                        if (currentTask != null) {
                            if (currentTask.hasPending()) {
                                uncheck = false;
                                showDialog = false;
                            }
                            else if (currentTask.hasCallbacks()) {
                                currentTask.checkDelegateReady();
                                uncheck = true;
                                showDialog = false;
                            }
                            else {
                                uncheck = true;
                            }
                        }
                        else {
                            uncheck = false;
                        }
                        if (showDialog) {
                            AppListFragment.showConfirmDialog(BaseBatchAppsWnd.this);
                            compoundButton.setChecked(false);
                            b = false;
                        }
                        else if (uncheck) {
                            compoundButton.setChecked(false);
                            b = false;
                        }
                    }
                    // The stored fast-mode setting always follows the box's final state, including
                    // a forced uncheck.
                    AutoAccessSrvc.setSfmEnabled(BaseBatchAppsWnd.this, b);
                }
            });
        }
        else {
            this.autoAccessCheck.setVisibility(View.GONE);
            this.autoAccessCheck.setChecked(false);
        }
        (this.startFab = (FloatingActionButton)this.getView(R.id.btn)).setVisibility(View.VISIBLE);
        this.startFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                BaseBatchAppsWnd.this.startBatch();
            }
        });
        this.initViews();
        this.handler = new AccessHandler(this);
        this.autoAccessHelper = AutoAccessHelper.of(this);
        // Receives the service's per-package finish broadcast during an automated run and
        // schedules the next step.
        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                if (context == null || intent == null) {
                    return;
                }
                final String action = intent.getAction();
                // Broadcasts that arrive with no package in flight are ignored.
                if (!BaseBatchAppsWnd.this.resultPending) {
                    return;
                }
                if ("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished".equals(action)) {
                    boolean finished = false;
                    final boolean success = intent.getBooleanExtra("sc", false);
                    final String stringExtra = intent.getStringExtra("ap");
                    LogFileManager.isLogEnabled(context, "acs.ACTION_FINISHED received, " + (success ? "succ" : "fail") + ", " + stringExtra);
                    final ArrayMap<String, String> errors = BaseBatchAppsWnd.this.errorMessages;
                    if (success) {
                        // An empty string records success; bindItemViewHolder shows nothing extra
                        // for it.
                        errors.put(stringExtra, "");
                    }
                    else {
                        final String lastError = AutoAccessSrvc.getLastError(context);
                        // Without a stored error, the row shows the upper-cased "failed" text.
                        errors.put(stringExtra, TextUtils.isEmpty(lastError) ? BaseBatchAppsWnd.this.getString(R.string.failed).toUpperCase() : lastError);
                        BaseBatchAppsWnd.this.dirty = true;
                    }
                    if (AutoAccessSrvc.isSfmEnabled(BaseBatchAppsWnd.this)) {
                        // For example, with 25 packages in fast mode, the window is restarted
                        // after the 10th and 20th package and when the queue is empty; other
                        // packages advance without it coming back.
                        final int size = BaseBatchAppsWnd.this.processedPackages.size();
                        // in super fast mode the window is only brought back every 10 apps or at the end
                        if (null == BaseBatchAppsWnd.this.pendingPackages || BaseBatchAppsWnd.this.pendingPackages.size() == 0 || (size > 0 && size % 10 == 0)) {
                            BaseBatchAppsWnd.this.restartActivity();
                            finished = true;
                        }
                    }
                    else {
                        BaseBatchAppsWnd.this.restartActivity();
                        finished = true;
                    }
                    // finished tells scheduleNext whether the window was just restarted, which
                    // picks the longer 700 ms delay.
                    if (null != BaseBatchAppsWnd.this.pendingPackages) {
                        if (!success && PrefWnd.PrefsFragment.getPrefs(context).getBoolean("stop_when_error_move", true)) {
                            BaseBatchAppsWnd.this.pendingPackages.clear();
                        }
                        if (null != BaseBatchAppsWnd.this.handler) {
                            BaseBatchAppsWnd.this.handler.scheduleNext(finished);
                            return;
                        }
                        BaseBatchAppsWnd.this.processNextPackage();
                    }
                }
            }
        };
        LogFileManager.isLogEnabled(this, "register acs.ACTION_FINISHED receiver");
        BroadcastUtil.registerReceiver(this, this.finishReceiver, new IntentFilter("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished"));
        LifecycleHelper.Holder.INSTANCE.register(this);
        // Reloads the list, dropping packages that are no longer installed, and refreshes the rows
        // and start button.
        this.lifecycleCallback = new ActivityTask(this) {
            @Override
            public final void onActivity(final Activity activity) {
                BaseBatchAppsWnd.this.loadAppList();
                BaseBatchAppsWnd.this.adapter.setItems(BaseBatchAppsWnd.this.appInfos);
                BaseBatchAppsWnd.this.updateStartButton();
            }
        };
        // Listens for package changes, removals and size updates so the rows can be refreshed.
        this.packageChangeReceiver = new PackageChangeReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorsaza.gphone.app2sd.PkgChanged");
        filter.addAction("com.lorsaza.gphone.app2sd.PkgRemoved");
        // The end of a size calculation: the rows take the sizes it stored.
        filter.addAction("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated");
        BroadcastUtil.registerReceiver(this, this.packageChangeReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The shared settings entry is hidden in this window.
        MenuCompat.setGroupDividerEnabled(menu, true);
        this.getMenuInflater().inflate(R.menu.batch_apps, menu);
        final MenuItem item = menu.findItem(R.id.settings);
        if (null != item) {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Tears down what onCreate set up: handler, adapter footer, both receivers and the
        // lifecycle registration.
        final HandlerUtils.ActivityHandler accessHandler = this.handler;
        if (accessHandler != null) {
            accessHandler.release();
        }
        final FooterAdapter<AppViewHolder> listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.clearFooter();
        }
        final BroadcastReceiver receiver = this.finishReceiver;
        if (receiver != null) {
            BroadcastUtil.unregisterReceiver(this, receiver);
            this.finishReceiver = null;
        }
        LifecycleHelper.Holder.INSTANCE.unregister(this);
        final PackageChangeReceiver pkgReceiver = this.packageChangeReceiver;
        if (pkgReceiver != null) {
            BroadcastUtil.unregisterReceiver(this, pkgReceiver);
        }
        super.onDestroy();
    }

    /**
     * A user cancel empties the queue, so the next step ends the run through the normal finish
     * path.
     */
    public void onEventMainThread(final UserCancelEvent event) {
        if (null != this.pendingPackages && this.pendingPackages.size() > 0) {
            this.pendingPackages.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        final HashSet<String> checkedPackages = this.checkedPackages;
        final ArrayList<AppInfoEntry> appInfos = this.appInfos;
        // Checks every listed package, including rows that canSelect disables, since only their
        // checkbox is disabled.
        if (itemId == R.id.select_all) {
            checkedPackages.clear();
            checkedPackages.addAll(this.allPackages);
            this.adapter.setItems(appInfos);
            this.updateStartButton();
            return true;
        }
        if (itemId == R.id.deselect_all) {
            checkedPackages.clear();
            this.adapter.setItems(appInfos);
            this.updateStartButton();
            return true;
        }
        // Rebuilds appInfos from allPackages; packages no longer found are dropped.
        if (itemId == R.id.refresh) {
            this.loadAppList();
            this.adapter.setItems(appInfos);
            this.updateStartButton();
            return true;
        }
        if (itemId == R.id.done_notification_settings) {
            this.startActivityForResult(new Intent(this, BatchTaskPrefWnd.class), 8);
            return true;
        }
        // Flips the stop-on-error preference, which defaults to true; onPrepareOptionsMenu shows
        // its state as the item's check mark.
        if (itemId == R.id.check_enough_language_only) {
            final boolean b = !PrefWnd.PrefsFragment.getPrefs(this).getBoolean("stop_when_error_move", true);
            final SharedPreferences.Editor edit = PrefWnd.PrefsFragment.getPrefs(this).edit();
            edit.putBoolean("stop_when_error_move", b);
            PreferenceUtils.apply(edit);
            return true;
        }
        if (itemId == R.id.about) {
            AboutWnd.startForResult(this, 11, -1);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        // Both auto-access items are shown only while isAutoAccessEnabled; the done item's icon
        // reflects the batch_task_done_noty preference.
        final MenuItem item = menu.findItem(R.id.console);
        if (null != item) {
            item.setVisible(false);
        }
        final MenuItem item2 = menu.findItem(R.id.done_notification_settings);
        if (null != item2) {
            item2.setVisible(this.isAutoAccessEnabled());
            item2.setIcon(ThemeHelper.getThemedIcon(FragmentHelper.getThemeResId(this), PreferenceManager.getDefaultSharedPreferences(this).getBoolean("batch_task_done_noty", false) ? R.attr.menu_done_on : R.attr.menu_done_off));
        }
        final MenuItem item3 = menu.findItem(R.id.check_enough_language_only);
        if (null != item3) {
            final boolean autoAccessEnabled = this.isAutoAccessEnabled();
            item3.setVisible(autoAccessEnabled);
            if (autoAccessEnabled) {
                item3.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("stop_when_error_move", true));
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        GetResumeFragmentsCalledCount();
        PersistentToastSrvc.hide(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        final ArrayList<String> list = new ArrayList<String>(this.checkedPackages);
        bundle.putStringArrayList(KEY_CHECKED_PACKAGES, list);
        final ArrayList<String> list2 = new ArrayList<String>(this.processedPackages);
        bundle.putStringArrayList(KEY_DONE_PACKAGES, list2);
        if (null != this.pendingPackages) {
            bundle.putStringArrayList(KEY_PENDING_PACKAGES, this.pendingPackages);
        }
        bundle.putBoolean(KEY_RUNNING, this.resultPending);
    }

    public abstract boolean canSelect(final AppInfoEntry appInfoEntry);

    public abstract String getAppSubtitle(final AppInfoEntry appInfoEntry);

    public void onAppLoaded(final AppInfoEntry appInfoEntry) {
    }

    /**
     * Each early return hands off to a screen or dialog; its result for request code 4, 5 or 7
     * calls startBatch again. When the helper's requestIfNeeded returns true, the queue is ready
     * but the run waits for a later callback such as onBatchCompleted or onUncheckAll, which call
     * runBatch.
     */
    public final void startBatch() {
        // Nothing checked means nothing to do.
        if (this.checkedPackages.size() == 0) {
            return;
        }
        if (this.batchCheck.isChecked()) {
            if (!RuntimePermissionsWnd.ensurePermissions(this, 4)) {
                return;
            }
            if (OpenDlgWnd.launchIfEnabled(this, 7)) {
                return;
            }
            this.prepareQueue();
            if (this.autoAccessHelper.requestIfNeeded()) {
                return;
            }
        }
        else {
            if (!RuntimePermissionsWnd.requestRuntimePermissions(this, 5)) {
                return;
            }
            this.prepareQueue();
        }
        this.runBatch();
    }

    /**
     * Force-stop mode enables the second fast-mode checkbox in onCreate.
     */
    public boolean isForceStopMode() {
        return this instanceof BatchForceStopAppsWnd;
    }

    @Override
    public final void clearPending() {
        this.pendingPackages = null;
    }

    @Override
    public final void onDialogDismissed() {
    }

    @Override
    public final void onUncheckAll() {
        this.batchCheck.setChecked(false);
        this.runBatch();
    }

    /**
     * The button is enabled only with at least one checked package and no run in progress (queue
     * null or empty).
     */
    public void updateStartButton() {
        final boolean enabled = this.checkedPackages.size() > 0 && (null == this.pendingPackages || this.pendingPackages.size() == 0);
        this.startFab.setEnabled(enabled);
    }

    @Override
    public final void onBatchCompleted() {
        this.runBatch();
    }

    public abstract boolean processApp(final AppInfoEntry p0);

    /**
     * The queue follows allPackages order, not the set's. For example, allPackages [a, b, c] with
     * {c, a} checked gives [a, c]. Results and the failure flag from an earlier run are cleared.
     */
    public final void prepareQueue() {
        this.pendingPackages = new ArrayList<String>(this.allPackages.size());
        for (final String s : this.allPackages) {
            if (this.checkedPackages.contains(s)) {
                this.pendingPackages.add(s);
            }
        }
        this.processedPackages.clear();
        this.errorMessages.clear();
        this.dirty = false;
    }

    /**
     * Rebuilds appInfos from allPackages. Packages for which forPackage returns null are removed
     * from allPackages afterwards, keeping the two lists the same length; checkedPackages keeps
     * them.
     */
    public void loadAppList() {
        this.appInfos.clear();
        final ArraySet<String> set = new ArraySet<String>();
        for (final String s : this.allPackages) {
            final AppInfoEntry forPackage = AppInfoEntry.forPackage(this, s);
            if (null != forPackage) {
                this.appInfos.add(forPackage);
            }
            else {
                set.add(s);
            }
        }
        if (set.size() > 0) {
            this.allPackages.removeAll(set);
        }
    }

    public void showErrorDialog(final String s, final String s2) {
        // Default error display; AccessHandler calls it for message 101.
        MessageDialog.newInstance(this, s, s2);
    }

    public String getAppName(final AppInfoEntry appInfoEntry) {
        return appInfoEntry.label;
    }

    public abstract void initViews();

    /**
     * Returns 1 for any n other than 0. For 0 it returns 3 when the fast-mode checkbox is enabled
     * and FeatureLock reports the feature locked, otherwise 2.
     */
    @Override
    public final int checkPermission(final FeatureLock.Callback callback, final int n, final boolean b) {
        if (n == 0) {
            if (this.autoAccessCheck != null && this.autoAccessCheck.isEnabled()
                    && FeatureLock.checkLocked(this, b, "super_fast_mode", this.autoAccessCheck, this.getString(R.string.super_access_dropdown), "", true, 19, callback)) {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public final boolean isAutoAccessEnabled() {
        // Both the checkbox and the helper's enabled flag are required.
        return this.batchCheck.isChecked() && null != this.autoAccessHelper && this.autoAccessHelper.enabled;
    }

    /**
     * If the explanatory dialog is shown, the run waits for it. onDialogResult with tag "td"
     * resumes the run, and onDialogCancel with that tag drops the queue.
     */
    public final void runBatch() {
        this.hintView.setVisibility(View.GONE);
        if (this.isAutoAccessEnabled()) {
            if (!DontAskAgainDialog.isDontAskAgain("UseAutoAccessAndPipMsgDlgFrg") && AutoAccessMsgDialog.show(this)) {
                return;
            }
        }
        this.processNextPackage();
    }

    /**
     * With the default null, the second checkbox's listener always takes the confirm-dialog path.
     */
    public BaseDialogFragment5 createAccessTask() {
        return null;
    }

    @Override
    public final void onItemClick(final SectionedRecyclerAdapter.ItemViewHolder appViewHolder, final View view, final int n) {
        // Ignores positions outside appInfos; request code 6 is ignored when its result comes
        // back.
        if (n >= 0 && n < this.appInfos.size()) {
            final AppInfoEntry appInfoEntry = this.appInfos.get(n);
            if (null != appInfoEntry && RuntimePermissionsWnd.requestRuntimePermissions(this, 6)) {
                AppListHelper.openAppDetails(this, appInfoEntry.packageName, true, this.batchTaskFlag, view);
            }
        }
    }

    public void onAutoAccessToggled(final boolean b) {
    }

    public abstract void onBatchFinished();

    /**
     * Advances the run by one package, or ends it when the queue is empty. A null queue means no
     * run, so stray calls from the handler or receivers do nothing.
     */
    public final void processNextPackage() {
        if (null == this.pendingPackages) {
            return;
        }
        if (0 == this.pendingPackages.size()) {
            // Nulling the queue first marks the run as over, so updateStartButton and later calls
            // see no run.
            this.pendingPackages = null;
            if (this.isAutoAccessEnabled()) {
                this.resultPending = false;
                final int size = this.checkedPackages.size();
                PersistentWaitToastSrvc.updateProgress(this, size + 1, size, null);
                final boolean finishedSuccess = AutoAccessSrvc.isFinishedSuccess(this);
                // Resets the service command to 1, clears its target and hides the progress toast
                // before any error is shown.
                AutoAccessSrvc.changeCommand(this, 1, false);
                AutoAccessSrvc.setTargetPackage(this, null);
                PersistentWaitToastSrvc.hide(this);
                // On failure, message 101 shows the error after 500 ms. arg1 0 shows the generic
                // "failed" text with no title; arg1 1 shows the stored error under a "failed"
                // title.
                if (!finishedSuccess && null != this.handler) {
                    final String lastError = AutoAccessSrvc.getLastError(this);
                    if (lastError == null) {
                        final AccessHandler handler = this.handler;
                        final String string = this.getString(R.string.failed);
                        handler.removeMessages(101);
                        handler.sendMessageDelayed(handler.obtainMessage(101, 0, 0, string), 500L);
                    }
                    else {
                        final AccessHandler handler2 = this.handler;
                        handler2.removeMessages(101);
                        handler2.sendMessageDelayed(handler2.obtainMessage(101, 1, 0, lastError), 500L);
                    }
                }
            }
            // Processed packages, skipped ones included, are unchecked, so starting again covers
            // only what is left.
            for (final String e : this.processedPackages) {
                this.checkedPackages.remove(e);
            }
            this.loadAppList();
            this.adapter.setItems(this.appInfos);
            this.updateStartButton();
            this.onBatchFinished();
            // The completion notification is sent only for an automated run with the batch
            // checkbox visible and the batch_task_done_noty preference on.
            if (this.isAutoAccessEnabled() && this.batchCheck.getVisibility() == View.VISIBLE && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("batch_task_done_noty", false)) {
                NotifyHelper.notifyBatchTaskDone(this);
            }
            return;
        }
        final boolean enabled = this.isAutoAccessEnabled();
        // The head of the queue counts as processed even when it is skipped below.
        final String s = this.pendingPackages.remove(0);
        this.processedPackages.add(s);
        AppInfoEntry info = null;
        final Iterator<AppInfoEntry> iterator2 = this.appInfos.iterator();
        while (iterator2.hasNext()) {
            info = iterator2.next();
            if (s.equals(info.packageName)) {
                break;
            }
            info = null;
        }
        // A package that is gone (removed while queued) has nothing to open: on to the next one.
        if (null == info || null == AppInfoEntry.findApplicationInfo(this.getPackageManager(), s)) {
            this.processNextPackage();
            return;
        }
        if (enabled) {
            this.resultPending = true;
            PersistentWaitToastSrvc.show(this);
            final int size2 = this.checkedPackages.size();
            // Progress is the checked count minus what remains. For example, with 5 checked and 4
            // left after this removal, the toast shows 1 of 5.
            final int n = size2 - this.pendingPackages.size();
            final String string2 = this.getString(R.string.auto_access_batch_ui_hint, new Object[] { this.currentLabel, (null == info) ? s : info.label });
            PersistentWaitToastSrvc.updateProgress(this, n, size2, string2);
            // The service is given its target package and command before the settings screen is
            // opened by message 100.
            AutoAccessSrvc.setTargetPackage(this, s);
            AutoAccessSrvc.changeCommand(this, this.acsFlags, false);
        }
        if (null != info) {
            // When the subclass returns false, no screen is opened and nothing is scheduled; the
            // remaining queue is kept.
            if (!this.processApp(info)) {
                this.updateStartButton();
                return;
            }
        }
        if (enabled) {
            long n2;
            // In fast mode the first package waits 1000 ms and later ones 10 ms; otherwise each
            // waits 700 ms.
            if (AutoAccessSrvc.isSfmEnabled(this)) {
                if (this.processedPackages.size() == 1) {
                    n2 = 1000L;
                }
                else {
                    n2 = 10L;
                }
            }
            else {
                n2 = 700L;
            }
            final AccessHandler handler3 = this.handler;
            final int flag = this.batchTaskFlag;
            // Removing earlier messages first leaves at most one settings-open pending; arg1
            // carries batchTaskFlag and obj the package name.
            handler3.removeMessages(100);
            handler3.sendMessageDelayed(handler3.obtainMessage(100, flag, 0, s), n2);
        }
        else {
            // In a manual run the details screen opens at once. Its return arrives as request
            // 10000 and calls this method again. The third argument is true only for the first
            // package.
            AppListHelper.openAppDetails(this, s, this.processedPackages.size() == 1, this.batchTaskFlag, null);
        }
        this.updateStartButton();
    }

    /**
     * Default initial state of the batch checkbox: checked except in BatchHideAppsWnd.
     */
    public boolean shouldShowAutoAccess() {
        return !(this instanceof BatchHideAppsWnd);
    }

    @Override
    public final void refreshAds(final String s) {
        super.refreshAds(s);
    }

    @Override
    public final void onFinished() {
    }

    public boolean hasAutoAccessUi() {
        return !(this instanceof BatchHideAppsWnd);
    }

    /**
     * Loads the entries for the given packages and sets up the list. b sorts by label, b2 moves
     * ignored packages to the end, b3 moves this app last, and bundle supplies the saved
     * selection. Cached entries are used first; a package that cannot be found is left out.
     */
    public final void loadApps(final ArrayList<String> list, final boolean b, final boolean b2, final boolean b3, final Bundle bundle) {
        final PkgSizeManager session = ((CoreApp)BaseApplication.getInstance()).getSession();
        final PackageManager packageManager = this.getPackageManager();
        final boolean rooted = PrefWnd.isRootAppMoverEnabled(this);
        for (final String s : list) {
            AppInfoEntry queryPackage = session.getInfo(s);
            if (null == queryPackage) {
                queryPackage = session.queryPackage(packageManager, s, true, rooted);
            }
            if (null != queryPackage) {
                this.onAppLoaded(queryPackage);
                this.appInfos.add(queryPackage);
            }
        }
        if (b) {
            // Sorts ignored packages after the others when b2 is set, then by label ignoring case;
            // null entries compare equal.
            Collections.sort(this.appInfos, new Comparator<AppInfoEntry>() {
                @Override
                public final int compare(final AppInfoEntry appInfoEntry, final AppInfoEntry appInfoEntry2) {
                    int result = 0;
                    if (appInfoEntry != null && appInfoEntry2 != null) {
                        // ignored packages go to the end of the list
                        if (b2) {
                            final boolean packageIgnored = PrefWnd.isPackageIgnored(BaseBatchAppsWnd.this, appInfoEntry.packageName);
                            final boolean packageIgnored2 = PrefWnd.isPackageIgnored(BaseBatchAppsWnd.this, appInfoEntry2.packageName);
                            if (packageIgnored && !packageIgnored2) {
                                return 1;
                            }
                            if (!packageIgnored && packageIgnored2) {
                                return -1;
                            }
                        }
                        result = appInfoEntry.label.compareToIgnoreCase(appInfoEntry2.label);
                    }
                    return result;
                }
            });
        }
        if (b3) {
            // move this app itself to the end of the list
            final String packageName = this.getPackageName();
            AppInfoEntry appInfoEntry = null;
            final Iterator<AppInfoEntry> iterator2 = this.appInfos.iterator();
            while (iterator2.hasNext()) {
                appInfoEntry = iterator2.next();
                if (appInfoEntry.packageName.equals(packageName)) {
                    iterator2.remove();
                    break;
                }
                appInfoEntry = null;
            }
            if (null != appInfoEntry) {
                this.appInfos.add(appInfoEntry);
            }
        }
        // allPackages is rebuilt from the final order, so later queues follow the displayed order.
        this.allPackages.clear();
        final Iterator<AppInfoEntry> iterator3 = this.appInfos.iterator();
        while (iterator3.hasNext()) {
            this.allPackages.add(iterator3.next().packageName);
        }
        ArrayList<String> stringArrayList = null;
        if (null != bundle) {
            stringArrayList = bundle.getStringArrayList(KEY_CHECKED_PACKAGES);
        }
        this.checkedPackages.clear();
        // With no saved selection, every listed package starts checked.
        if (null == stringArrayList) {
            this.checkedPackages.addAll(this.allPackages);
        }
        else {
            this.checkedPackages.addAll(stringArrayList);
        }
        ArrayList<String> stringArrayList2 = null;
        if (null != bundle) {
            stringArrayList2 = bundle.getStringArrayList(KEY_DONE_PACKAGES);
        }
        this.processedPackages.clear();
        if (null != stringArrayList2) {
            this.processedPackages.addAll(stringArrayList2);
        }
        // The queue is taken from the Bundle only when one is given; KEY_PENDING_PACKAGES may be
        // absent, which gives null.
        if (null != bundle) {
            this.pendingPackages = bundle.getStringArrayList(KEY_PENDING_PACKAGES);
        }
        // A new adapter is made and attached on each call, replacing any earlier one.
        this.adapter = new AppListAdapter(this);
        this.adapter.setItems(this.appInfos);
        this.recyclerView.setAdapter(this.adapter);
        this.updateStartButton();
    }

    @Override
    public final void onDialogCancel(final String s) {
        if ("td".equals(s)) {
            this.pendingPackages = null;
        }
    }

    @Override
    public final void onDialogResult(final String s) {
        if ("td".equals(s)) {
            this.processNextPackage();
        }
    }

    /**
     * Runs the delayed steps of an automated run against the activity it was built with; each
     * branch does nothing once getActivity returns null.
     */
    public static final class AccessHandler extends HandlerUtils.ActivityHandler
    {
        @Override
        public final void handleActivityMessage(final Message message) {
            final int what = message.what;
            if (what == 100) {
                final Activity screen = this.getActivity();
                if (null != screen) {
                    // arg1 carries batchTaskFlag from processNextPackage.
                    AppListHelper.openAppSettings(screen, null, (String) message.obj, -1, true, false, true, message.arg1, null);
                }
            }
            else if (what == 101) {
                final BaseBatchAppsWnd baseBatchAppsWnd = (BaseBatchAppsWnd) this.getActivity();
                if (null != baseBatchAppsWnd) {
                    // arg1 0 means no title; see processNextPackage.
                    final boolean withTitle = message.arg1 != 0;
                    final String s = (String) message.obj;
                    baseBatchAppsWnd.showErrorDialog(withTitle ? baseBatchAppsWnd.getString(R.string.failed) : null, s);
                }
            }
            else if (what == 102) {
                final BaseBatchAppsWnd baseBatchAppsWnd2 = (BaseBatchAppsWnd) this.getActivity();
                if (null != baseBatchAppsWnd2) {
                    baseBatchAppsWnd2.processNextPackage();
                }
            }
        }

        /**
         * Replaces any pending advance with one new one. After a window restart (b true) the wait
         * is 700 ms; otherwise it is 10 ms in fast mode and 700 ms without it.
         */
        public final void scheduleNext(final boolean b) {
            removeMessages(102);
            long delay;
            if (!b) {
                if (AutoAccessSrvc.isSfmEnabled((CoreApp) BaseApplication.getInstance())) {
                    delay = 10L;
                }
                else {
                    delay = 700L;
                }
            }
            else {
                delay = 700L;
            }
            sendEmptyMessageDelayed(102, delay);
        }

        public AccessHandler(final Activity activity) {
            super(activity);
        }
    }

    /**
     * Keeps its own copy of the entries for binding. Each checkbox stores its package name as a
     * tag, so check changes update checkedPackages and the start button.
     */
    public final class AppListAdapter extends FooterAdapter<AppViewHolder> implements CompoundButton.OnCheckedChangeListener {
        public final ArrayList<AppInfoEntry> items = new ArrayList<AppInfoEntry>();
        public final LayoutInflater inflater = BaseBatchAppsWnd.this.getLayoutInflater();

        public AppListAdapter(final BaseBatchAppsWnd baseBatchAppsWnd) {
            super(baseBatchAppsWnd);
        }

        @Override
        public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
            final String s = (String) compoundButton.getTag();
            // A null tag marks a row that canSelect rejected; its changes are ignored.
            if (s == null) {
                return;
            }
            if (b) {
                BaseBatchAppsWnd.this.checkedPackages.add(s);
            }
            else {
                BaseBatchAppsWnd.this.checkedPackages.remove(s);
            }
            BaseBatchAppsWnd.this.updateStartButton();
        }

        @Override
        public final void onClick(final View view) {
            // Tapping the row toggles its first child, cast to CheckBox, which then reports to
            // onCheckedChanged.
            if (view.getId() == R.id.row) {
                final CompoundButton compoundButton = (CheckBox)((ViewGroup)view).getChildAt(0);
                compoundButton.setChecked(!compoundButton.isChecked());
                return;
            }
            super.onClick(view);
        }

        @Override
        public final FooterAdapter.BaseViewHolder createItemViewHolder(final RecyclerView recyclerView) {
            final View inflate = this.inflater.inflate(R.layout.batch_apps_item, recyclerView, false);
            final AppViewHolder appViewHolder = new AppViewHolder(inflate);
            appViewHolder.titleView = (TextView)ViewUtils.findView(inflate, R.id.title);
            appViewHolder.detailView = (TextView)ViewUtils.findView(inflate, R.id.detail);
            appViewHolder.checkBox = (CheckBox)ViewUtils.findView(inflate, R.id.check);
            appViewHolder.rowView = ViewUtils.findView(inflate, R.id.row);
            appViewHolder.checkBox.setVisibility(View.VISIBLE);
            return appViewHolder;
        }

        @Override
        public final void bindItemViewHolder(final FooterAdapter.BaseViewHolder baseViewHolder, final int n) {
            final AppInfoEntry appInfoEntry = this.items.get(n);
            if (null == appInfoEntry) {
                return;
            }
            final AppViewHolder appViewHolder = (AppViewHolder)baseViewHolder;
            appViewHolder.titleView.setText(BaseBatchAppsWnd.this.getAppName(appInfoEntry));
            final StringBuilder sb = new StringBuilder();
            sb.append(BaseBatchAppsWnd.this.getAppSubtitle(appInfoEntry));
            final String packageName = appInfoEntry.packageName;
            final ArrayMap<String, String> errors = BaseBatchAppsWnd.this.errorMessages;
            String s = null;
            if (null != errors) {
                s = errors.get(packageName);
            }
            // A stored error goes on its own line below the subtitle; success entries are empty
            // and add nothing.
            if (!TextUtils.isEmpty(s)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(s);
            }
            appViewHolder.detailView.setText(sb.toString());
            appViewHolder.rowView.setOnClickListener(this);
            final CheckBox checkBox = appViewHolder.checkBox;
            // The listener is removed before setChecked, so rebinding a recycled row does not
            // change checkedPackages.
            checkBox.setOnCheckedChangeListener(null);
            if (BaseBatchAppsWnd.this.canSelect(appInfoEntry)) {
                checkBox.setEnabled(true);
                checkBox.setChecked(BaseBatchAppsWnd.this.checkedPackages.contains(packageName));
                checkBox.setTag(packageName);
            }
            else {
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                checkBox.setTag(null);
            }
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public final int getDataCount() {
            return this.items.size();
        }

        /**
         * Reports the size change to the footer adapter before copying the new list. For example,
         * from 5 rows to 3 it removes 2 from position 3, then calls notifyAllChanged and
         * notifyContentChanged(3). From 3 to 5 it inserts 2 at position 3 and then calls
         * notifyContentChanged(3).
         */
        public final void setItems(final ArrayList<AppInfoEntry> list) {
            final ArrayList<AppInfoEntry> items = this.items;
            final int size = items.size();
            final int size2 = list.size();
            if (size > size2) {
                notifyContentRangedRemoved(size2, size - size2);
            }
            items.clear();
            items.addAll(list);
            notifyAllChanged();
            if (size == size2) {
                if (size2 > 0) {
                    notifyContentChanged(size2);
                }
            }
            else if (size < size2) {
                notifyContentRangedInserted(size, size2 - size);
                if (size > 0) {
                    notifyContentChanged(size);
                }
            }
            else if (size2 > 0) {
                notifyContentChanged(size2);
            }
        }
    }

    /**
     * Row views are looked up once in createItemViewHolder and reused on each bind.
     */
    public static final class AppViewHolder extends FooterAdapter.BaseViewHolder
    {
        public TextView titleView;
        public CheckBox checkBox;
        public TextView detailView;
        public View rowView;

        public AppViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
