/*
 * Activity opened from a home-screen widget that either runs one widget action at once or shows a
 * two-tab pager with the action queued. onCreate reads the widget type, widget id and component
 * from the intent extras and picks the first action; pendingAction holds it until
 * onResumeFragments passes it once to dispatchWidgetAction, which routes to refresh, share,
 * settings, clear-cache or a confirm/force-stop step. Cache clearing goes through CacheClearer
 * directly when permission is held, or through the accessibility service. In that case
 * startAutoAccessFlow sets waitingForAcs, and the receiver registered in onCreate then waits for
 * the service's finished broadcast and calls finishAutoClear. pendingAction and waitingForAcs are
 * kept across recreation through the saved-state bundle.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;
import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.fragment.MyPagerSlidingTabStrip;
import com.lorsaza.gphone.app2sd.fragment.MyViewPager;
import com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheProvider;
import com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetSettings;
import com.lorsaza.gphone.app2sd.widget.FreezeApps.FreezeAppsWidgetState;
import com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsProvider;
import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleProvider;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.OpenDlgWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.AccessibilityPermission;
import unnamed.ActivityFragmentPagerAdapter;
import unnamed.Presenter2;
import unnamed.AppBaseWindow;
import unnamed.AppSettings;
import unnamed.AppStorageFragment;
import unnamed.AutoAccessHelper;
import unnamed.AutoAccessMsgDialog;
import unnamed.Base64Encoder;
import unnamed.BaseApplication;
import unnamed.BaseDialogFragment;
import unnamed.BroadcastUtil;
import unnamed.CacheClearer;
import unnamed.CircleWidgetConfig;
import unnamed.ClearCacheUnlockHelper;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.DialogHelper;
import unnamed.BaseDialogFragment3;
import unnamed.DontAskAgainDialog;
import unnamed.LifecycleTracker;
import unnamed.LocalAlarmManager;
import unnamed.LogFileManager;
import unnamed.MessageDialog;
import unnamed.RewardedVideoManager;
import unnamed.PurchaseActivity;
import unnamed.StorageSettingsDialogFragment;
import unnamed.UnlockHelper;
import unnamed.UsageTracker;

/**
 * Main window for widget.
 */
public final class WidgetMainWnd extends AppBaseWindow implements WidgetMenuFragment.MenuCallbacks,
    AutoAccessHelper.Callback, RewardedVideoManager.Listener, AccessibilityPermission.DialogResultListener {
    /**
     * Keys are built in the static block as the class name plus a short suffix. The component and
     * widget-type keys are read from the launch extras, and the state and waiting keys hold saved
     * instance state.
     */
    public static final String EXTRA_COMPONENT;
    public static final String EXTRA_STATE;
    public static final String EXTRA_WAITING;
    public static final String EXTRA_WIDGET_TYPE;
    public AutoAccessHelper autoAccessHelper;
    public int appWidgetId;
    public ClearCacheUnlockHelper configHelper;
    /**
     * -1 means nothing is queued; any other value is an action code for dispatchWidgetAction, run
     * once on resume and then reset to -1.
     */
    public int pendingAction;
    public LifecycleTracker.ActivityHandler handler;
    /**
     * Holds the isPro() result from onCreate. When true, onRefresh skips the unlock check, widget
     * types 2 and 3 act directly instead of showing the confirm dialog, and onUninstall returns at
     * once.
     */
    public boolean busy;
    /**
     * When true, registerListener binds the startup logic on every resume; the immediate-dispatch
     * branches in onCreate clear it.
     */
    public boolean needsRegistration;
    public BroadcastReceiver actionReceiver;
    /**
     * Set by startAutoAccessFlow after the service is commanded; the receiver acts only while it
     * is true, and isBusy reports it.
     */
    public boolean waitingForAcs;
    public WidgetPagerAdapter pagerAdapter;
    public ComponentName widgetComponent;
    /**
     * Stays -1 unless the launch extras supply a type; only 1, 2 and 3 select a startup branch in
     * onCreate.
     */
    public int widgetType = -1;
    public WidgetMainWndCallback listener;

    /**
     * Callers use a true result to bypass the accessibility route: onRefresh goes straight to the
     * cached-apps window and onCreate does not attach configHelper.
     */
    public static boolean isAutoAccessBlocked(final Context context) {
        // both checks are evaluated, but the result is always true
        if (!CacheClearer.hasClearCachePermission(context) && !AutoAccessSrvc.isSupported()) {
        }
        return true;
    }

    @Override
    public final Presenter2 CreateAdManager() {
        return null;
    }

    /**
     * Request codes match the calls that started them: 4 is the return from storage settings, 5
     * and 9 come from onRefresh's permission and open-dialog steps, and 8 from onClearCache. Each
     * retries its method only when the result code is -1.
     */
    @Override
    public final void onActivityResultFragments(final int p1, final int p2, final Intent p3) {
        if (p1 == 4) {
            LogFileManager.isLogEnabled(this, "return from internal storage settings by widget - " + this.waitingForAcs);
            // While a service run is still pending, closing is left to the ActionFinished
            // receiver; otherwise the run is wrapped up here.
            if (!this.waitingForAcs) {
                this.finishAutoClear();
            }
            return;
        }
        if (p1 != 5 && p1 != 6) {
            if (p1 == 9) {
                if (p2 == -1) {
                    this.onRefresh();
                }
            }
            else if (p1 == 8) {
                if (p2 == -1) {
                    this.onClearCache();
                }
            }
            else {
                super.onActivityResultFragments(p1, p2, p3);
            }
            return;
        }
        if (p2 == -1) {
            this.onRefresh();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }
        if (AppSettings.INSTANCE.isProCheckEnabled.get() && !AppSettings.INSTANCE.isProLoaded.get()) {
        }
        // Registration defaults to the pro-check setting; the branches below that dispatch at once
        // clear it, so no listener is bound for them.
        this.busy = ((CoreApp) BaseApplication.getInstance()).isPro();
        this.needsRegistration = AppSettings.INSTANCE.isProCheckEnabled.get() ^ false;
        this.appWidgetId = 0;
        this.widgetComponent = null;
        final Intent intent = this.getIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                this.widgetType = extras.getInt(WidgetMainWnd.EXTRA_WIDGET_TYPE, this.widgetType);
                this.appWidgetId = extras.getInt("appWidgetId", this.appWidgetId);
                this.widgetComponent = (ComponentName)BundleCompat.getParcelable(extras, WidgetMainWnd.EXTRA_COMPONENT, ComponentName.class);
            }
        }
        // Type 1 uses the textAlign field of the stored circle config as an action code. Type 2
        // dispatches action 1 at once when the clear-cache permission is held or the route is
        // blocked, and type 3 queues action 5.
        this.pendingAction = -1;
        if (this.widgetType == 1) {
            final CircleWidgetConfig load = CircleWidgetConfig.load(this, this.appWidgetId, 0);
            // When the stored code is 0 and this test fails, nothing is queued and the tabbed
            // layout is shown without an action.
            if (!CacheClearer.hasClearCachePermission(this) && load.textAlign == 0 && !isAutoAccessBlocked(this)) {
                this.pendingAction = 0;
            }
            else {
                final int textAlign = load.textAlign;
                if (textAlign != 0) {
                    this.needsRegistration = false;
                    // Returning here skips the layout, receiver, handler and helper setup, so the
                    // action runs with none of them created.
                    this.dispatchWidgetAction(textAlign);
                    return;
                }
            }
        }
        else if (this.widgetType == 2) {
            if (CacheClearer.hasClearCachePermission(this) || isAutoAccessBlocked(this)) {
                this.needsRegistration = false;
                // An empty FrameLayout is used as the content because the layout below is skipped.
                this.setContentView(new FrameLayout(this));
                this.dispatchWidgetAction(1);
                return;
            }
            this.pendingAction = 0;
        }
        else if (this.widgetType == 3) {
            this.pendingAction = 5;
        }
        if (bundle != null) {
            // A saved value overrides the queued one. An action already consumed was saved as -1,
            // so it does not run again after recreation.
            this.pendingAction = bundle.getInt(WidgetMainWnd.EXTRA_STATE, this.pendingAction);
            this.waitingForAcs = bundle.getBoolean(WidgetMainWnd.EXTRA_WAITING, this.waitingForAcs);
        }
        this.setContentView(R.layout.activity_widget_main);
        this.SetSupportActionBar(R.id.app_toolbar);
        final MyViewPager viewPager = (MyViewPager) this.requireView(R.id.view_pager);
        // A limit of 2 covers both pages, so neither tab is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        this.pagerAdapter = new WidgetPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(this.pagerAdapter);
        ((MyPagerSlidingTabStrip)this.requireView(R.id.tabs)).setViewPager(viewPager);
        // Bound to this activity; released in onDestroy.
        this.handler = new LifecycleTracker.ActivityHandler(this, false);
        this.autoAccessHelper = AutoAccessHelper.of(this);
        // Broadcasts are ignored unless a service run is pending. On ActionFinished the receiver
        // brings this window forward with a new intent for the same class and then ends the run
        // through finishAutoClear.
        this.actionReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                if (context == null || intent == null) {
                    return;
                }
                final String action = intent.getAction();
                if (!WidgetMainWnd.this.waitingForAcs) {
                    return;
                }
                if (!"com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished".equals(action)) {
                    return;
                }
                LogFileManager.isLogEnabled(context, "acs.ACTION_FINISHED received by widget, " + (intent.getBooleanExtra("sc", false) ? "succ" : "fail"));
                // State 2 is the service's RS_RUNNING.
                final boolean running = AutoAccessSrvc.getState(WidgetMainWnd.this) == 2;
                final Intent intent2 = new Intent((Context)WidgetMainWnd.this, WidgetMainWnd.this.getClass());
                intent2.addFlags(603979776);
                WidgetMainWnd.this.startActivity(intent2);
                WidgetMainWnd.this.finishAutoClear();
            }
        };
        LogFileManager.isLogEnabled((Context)this, "register acs.ACTION_FINISHED receiver by widget");
        BroadcastUtil.registerReceiver((Context)this, this.actionReceiver, new IntentFilter("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished"));
        // If the route is blocked, configHelper stays null; onRefresh handles a null helper as
        // locked and closes.
        if (!isAutoAccessBlocked(this)) {
            this.configHelper = (ClearCacheUnlockHelper)UnlockHelper.attach(this, ClearCacheUnlockHelper.class, false);
        }
    }

    @Override
    public final void onDestroy() {
        // Null checks cover windows that returned early from onCreate before the receiver and
        // handler were created.
        if (this.actionReceiver != null) {
            BroadcastUtil.unregisterReceiver((Context)this, this.actionReceiver);
            // Clearing the field keeps a second onDestroy pass from unregistering again.
            this.actionReceiver = null;
        }
        if (this.handler != null) {
            this.handler.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        ((CoreApp) BaseApplication.getInstance()).startupLogic.clear();
        super.onPause();
    }

    /**
     * The listener is bound first, then a queued action runs exactly once; resetting to -1 stops
     * it from repeating on later resumes.
     */
    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        this.registerListener();
        if (this.pendingAction != -1) {
            this.dispatchWidgetAction(this.pendingAction);
            this.pendingAction = -1;
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(WidgetMainWnd.EXTRA_STATE, this.pendingAction);
        // Read back in onCreate so a pending auto-clear run survives recreation.
        bundle.putBoolean(WidgetMainWnd.EXTRA_WAITING, this.waitingForAcs);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Tracking spans the started period and is removed again in onStop.
        UsageTracker.getInstance().register((Activity)this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        UsageTracker.getInstance().unregister();
    }

    /**
     * The callback is created once and then reused, while the binding itself is renewed on every
     * call.
     */
    public final void registerListener() {
        if (this.needsRegistration) {
            if (this.listener == null) {
                this.listener = new WidgetMainWndCallback(this);
            }
            ((CoreApp) BaseApplication.getInstance()).startupLogic.bind(this, this.listener);
        }
    }

    /**
     * When the helper is enabled this clears the wait flag, sets the progress toast, reads the
     * service's success state, resets its command and hides the toast before reporting. The window
     * finishes in every case.
     */
    public final void finishAutoClear() {
        if (this.autoAccessHelper.enabled) {
            this.waitingForAcs = false;
            PersistentWaitToastSrvc.updateProgress(this, 2, 1, null);
            // The success flag is read before changeCommand resets the service.
            final boolean acsExist = AutoAccessSrvc.isFinishedSuccess((Context)this);
            AutoAccessSrvc.changeCommand((Context)this, 1, false);
            PersistentWaitToastSrvc.hide((Context)this);
            if (acsExist) {
                CoroutineUtils.showToastFromResource((Context)this, (int)R.string.auto_clear_cache_succ, 1);
                try {
                    final Intent intent = new Intent("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished");
                    intent.setPackage(this.getPackageName());
                    // Scheduled 800 ms ahead on the elapsed-realtime clock, so the finished
                    // broadcast goes out after this window closes; any failure while scheduling is
                    // ignored.
                    final PendingIntent broadcast = PendingIntent.getBroadcast((Context)this, 0, intent, 201326592);
                    final LocalAlarmManager instance = LocalAlarmManager.AlarmHolder.INSTANCE;
                    instance.setAtRealtime(SystemClock.elapsedRealtime() + 800L, broadcast);
                }
                catch (Throwable t) {}
            }
            else {
                final String errorMsg = AutoAccessSrvc.getLastError((Context)this);
                // A generic error message is used when the service recorded no error text.
                if (errorMsg == null) {
                    CoroutineUtils.showToastFromResource((Context)this, (int)R.string.error_auto_access, 1);
                }
                else {
                    CoroutineUtils.showToast(1, (Context)this, errorMsg);
                }
            }
        }
        this.finish();
    }

    @Override
    public final boolean isBusy() {
        // The cache manager is busy while an automatic clear runs.
        return this.waitingForAcs;
    }

    @Override
    public final void onUninstall() {
        // Does nothing when busy. With the pro check on it opens the purchase screen and closes;
        // otherwise it shows the app-list confirm dialog.
        if (this.busy) {
            return;
        }
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.launchIfEnabled(this);
            this.finish();
        }
        else {
            AppListFragment.showConfirmDialog(this);
        }
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final ComponentName getComponent() {
        return this.widgetComponent;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onRetryRequested() {
        // Restarts the same flow as onRetry, so the explanation dialog can appear again.
        this.runWidgetFlow();
    }

    @Override
    public final void onAppInfo() {
        // Launches the component taken from the launch extras, passing the widget id along, and
        // then closes.
        final Intent intent = new Intent();
        intent.setComponent(this.widgetComponent);
        intent.putExtra("appWidgetId", this.appWidgetId);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public final void onClearCache() {
        // Returns while permissions are requested; their result comes back as request code 8 and
        // calls this method again.
        if (!RuntimePermissionsWnd.requestRuntimePermissions(this, 8)) {
            return;
        }
        LargeCacheWnd.launch(this);
        this.finish();
    }

    @Override
    public final void onRefresh() {
        // A blocked route skips every unlock and permission step and opens the cached-apps window
        // for the current session.
        if (isAutoAccessBlocked((Context)this)) {
            ClearAppsCacheWnd.startForCachedApps(this, ((CoreApp) BaseApplication.getInstance()).getSession(), true);
            this.finish();
            return;
        }
        // A non-busy window needs an unlocked helper. If the helper can show, it is shown and the
        // window stays open; otherwise the window closes.
        if (!this.busy) {
            final UnlockHelper configHelper = this.configHelper;
            if (configHelper == null || !configHelper.isUnlocked()) {
                final UnlockHelper configHelper2 = this.configHelper;
                if (configHelper2 != null && configHelper2.canShow()) {
                    this.configHelper.show();
                    return;
                }
                this.finish();
                return;
            }
        }
        // Without the clear-cache permission but with service support, the permission request, the
        // open-dialog window and the accessibility request are tried in turn. Each one that starts
        // returns, and the step is retried from onActivityResultFragments or a callback.
        if (!CacheClearer.hasClearCachePermission((Context)this) && AutoAccessSrvc.isSupported()) {
            if (!RuntimePermissionsWnd.ensurePermissions(this, 5)) {
                return;
            }
            if (StorageSettingsDialogFragment.findStorageSettingsIntent((Context)this) != null) {
                if (OpenDlgWnd.launchIfEnabled(this, 9)) {
                    return;
                }
                if (this.autoAccessHelper.requestIfNeeded()) {
                    return;
                }
            }
        }
        this.runWidgetFlow();
    }

    @Override
    public final void onSettings() {
        // A refresh broadcast goes out only when at least one of the four widget providers reports
        // ids; the window closes either way.
        if (WidgetProvider.getWidgetIds((Context)this) != null || WidgetCircleProvider.getWidgetIds((Context)this) != null || Base64Encoder.getAppWidgetIds((Context)this, WidgetClearCacheProvider.class) != null || Base64Encoder.getAppWidgetIds((Context)this, WidgetFreezeAppsProvider.class) != null) {
            final Intent intent = new Intent("com.lorsaza.gphone.app2sd.widget.ActionRefresh");
            intent.setPackage(this.getPackageName());
            BroadcastUtil.sendBroadcast((Context)this, intent);
            LogFileManager.isLogEnabled((Context)this, "refresh all widgets");
            this.finish();
            return;
        }
        this.finish();
    }

    @Override
    public final void onDialogCancel(final String s) {
    }

    @Override
    public final void onDialogResult(final String s) {
        // Tag "td" starts the clearing flow directly, skipping the explanation dialog that
        // runWidgetFlow would show.
        if ("td".equals(s)) {
            this.startAutoAccessFlow();
        }
    }

    @Override
    public final void onShare() {
        // Opens the main activity class supplied by the application and closes this window.
        final Intent intent = new Intent((Context)this, ((CoreApp) BaseApplication.getInstance()).getMainActivityClass());
        intent.addFlags(268435456);
        this.startActivity(intent);
        this.finish();
    }

    public final void runWidgetFlow() {
        // The explanation dialog comes first unless the user chose not to be asked again or it
        // could not be shown; its "td" result later reaches startAutoAccessFlow.
        if (!CacheClearer.hasClearCachePermission((Context)this) && AutoAccessSrvc.isSupported()) {
            final AutoAccessHelper helper = this.autoAccessHelper;
            if (helper != null && helper.enabled) {
                if (!DontAskAgainDialog.isDontAskAgain("UseAutoAccessAndPipMsgDlgFrg") && AutoAccessMsgDialog.show(this)) {
                    return;
                }
            }
        }
        this.startAutoAccessFlow();
    }

    /**
     * With the permission held, caches are cleared directly. With service support, the service
     * route is used when the helper is enabled, or the clear-cache dialog when it is not. The
     * window finishes unless the service route ran or the dialog was shown.
     */
    public final void startAutoAccessFlow() {
        if (CacheClearer.hasClearCachePermission((Context)this)) {
            if (CacheClearer.clearAllCache((Context)this)) {
                CoroutineUtils.showToastFromResource((Context)this, (int)R.string.auto_clear_cache_succ, 1);
            }
        }
        else if (AutoAccessSrvc.isSupported()) {
            if (this.autoAccessHelper != null && this.autoAccessHelper.enabled) {
                try {
                    final Intent storageSettingsIntent = StorageSettingsDialogFragment.findStorageSettingsIntent((Context)this);
                    // A missing storage-settings intent is thrown as an exception so it takes the
                    // same error-dialog path as a failed launch.
                    if (storageSettingsIntent == null) {
                        throw new ActivityNotFoundException();
                    }
                    PersistentWaitToastSrvc.show(this);
                    PersistentWaitToastSrvc.updateProgress(this, 1, 1, this.getString(R.string.plz_wait_for_auto_clear));
                    AutoAccessSrvc.changeCommand((Context)this, 3, false);
                    final LifecycleTracker.ActivityHandler msgHandler = this.handler;
                    // The settings intent is posted 700 ms later as message 1048576, replacing any
                    // earlier one, but only while the handler still has a host activity.
                    if (msgHandler.getHostActivity() != null) {
                        msgHandler.removeMessages(1048576);
                        msgHandler.sendMessageDelayed(msgHandler.obtainMessage(1048576, -1, 0, storageSettingsIntent), 700L);
                    }
                    // The wait flag is set even when no message could be posted.
                    this.waitingForAcs = true;
                }
                catch (Exception ex) {
                    MessageDialog.newInstance(this, null, this.getString(R.string.err_this_func));
                }
                return;
            }
            if (CacheClearer.showClearCacheDialog(this)) {
                return;
            }
        }
        this.finish();
    }

    @Override
    public final void onRetry() {
        this.runWidgetFlow();
    }

    /**
     * Codes 1 to 5 mean refresh, share, settings, clear cache and force-stop; 1 acts differently
     * for type 2 widgets, 5 acts only for type 3, and other codes do nothing.
     */
    public final void dispatchWidgetAction(final int n) {
        switch (n) {
            case 1: {
                if (this.widgetType == 2) {
                    if (this.busy) {
                        CoroutineUtils.showToastFromResource(this.getApplicationContext(), R.string.plz_wait_current_process_done, 0);
                        final int appWidgetId2 = this.appWidgetId;
                        // Selected packages come from this widget id's entry in the
                        // "widget_clear_cache" preferences.
                        final Set<String> set = WidgetSettings.WidgetSettingsStore.loadFromPreferences((Context)this, this.getSharedPreferences("widget_clear_cache", 0), appWidgetId2).selectedPackages;
                        ClearAppsCacheWnd.startWithPackages(this, ((CoreApp) BaseApplication.getInstance()).getSession(), set);
                        this.finish();
                    }
                    else {
                        // The confirm dialog is shown only on a valid window; dismissing it
                        // finishes the activity.
                        if (!blBaseGgFrgWnd.IsWndInvalid((Activity)this)) {
                            final ConfirmDialogFragment e = new ConfirmDialogFragment();
                            e.setCancelable(true);
                            BaseDialogFragment3.FragmentShower.show(this, e, this.getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
                        }
                    }
                }
                else {
                    this.onRefresh();
                }
                break;
            }
            case 2: {
                this.onShare();
                break;
            }
            case 3: {
                this.onSettings();
                break;
            }
            case 4: {
                this.onClearCache();
                break;
            }
            case 5: {
                if (this.widgetType == 3) {
                    if (this.busy) {
                        CoroutineUtils.showToastFromResource(this.getApplicationContext(), R.string.plz_wait_current_process_done, 0);
                        final int appWidgetId = this.appWidgetId;
                        final LinkedHashSet<String> set = FreezeAppsWidgetState.FreezeAppsStore.load((Context)this, this.getSharedPreferences("widget_freeze_apps", 0), appWidgetId).packageNames;
                        final ArrayList<String> list = new ArrayList<String>(set);
                        // An empty stored list skips the force-stop window, but the activity still
                        // closes.
                        if (!list.isEmpty()) {
                            BatchForceStopAppsWnd.ActivityLauncher.launch(this, list, -1);
                        }
                        this.finish();
                    }
                    else {
                        if (!blBaseGgFrgWnd.IsWndInvalid((Activity)this)) {
                            final ConfirmDialogFragment e = new ConfirmDialogFragment();
                            e.setCancelable(true);
                            BaseDialogFragment3.FragmentShower.show(this, e, this.getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    static {
        // For example, the widget-type key is "com.lorsaza.gphone.app2sd.widget.WidgetMainWnd.wt".
        final String name = WidgetMainWnd.class.getName();
        EXTRA_COMPONENT = name + ".swc";
        EXTRA_WIDGET_TYPE = name + ".wt";
        EXTRA_STATE = name + ".aeair";
        EXTRA_WAITING = name + ".eaar";
    }

    /**
     * Two tabs: the storage fragment at index 0 and the widget menu at index 1.
     */
    public final class WidgetPagerAdapter extends ActivityFragmentPagerAdapter {
        public final int[] tabTitles;

        public WidgetPagerAdapter(final Activity activity, final FragmentManager fragmentManager) {
            super(activity, fragmentManager);
            this.tabTitles = new int[] { R.string.tab_maint, R.string.tab_widget };
        }

        @Override
        public final int getCount() {
            return this.tabTitles.length;
        }

        @Override
        public final Fragment getItem(final int n) {
            switch (n) {
                default: {
                    // Any index other than 0 or 1 yields null.
                    return null;
                }
                case 1: {
                    return new WidgetMenuFragment();
                }
                case 0: {
                    return new AppStorageFragment();
                }
            }
        }

        @Override
        public final CharSequence getPageTitle(final int n) {
            // The index must be 0 or 1; any other value is out of range for tabTitles.
            return WidgetMainWnd.this.getString(this.tabTitles[n]);
        }

        /**
         * Looks up each tab by the tag the base adapter keeps in titles and returns the first
         * widget menu fragment found, or null if none has been added yet.
         */
        public final WidgetMenuFragment getCurrentFragment() {
            final FragmentManager supportFragmentManager = WidgetMainWnd.this.getSupportFragmentManager();
            for (int i = 0; i < this.tabTitles.length; ++i) {
                final Fragment fragment = supportFragmentManager.findFragmentByTag(this.titles.get(i));
                if (fragment instanceof WidgetMenuFragment) {
                    return (WidgetMenuFragment)fragment;
                }
            }
            return null;
        }
    }

    public interface WidgetConfirmCallback {
    }

    public static final class ConfirmDialogFragment extends BaseDialogFragment {
        public static final int FLAG_NONE = 0;

        @Override
        public final void onDismiss(final DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            final Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public final Dialog onCreateDialog(final Bundle bundle) {
            final FragmentActivity activity = this.getActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_warn);
            builder.setMessage(R.string.msg_warn_one_time_app_shutdown);
            builder.setCancelable(false);
            builder.setNegativeButton(android.R.string.no, null);
            // Only the positive button has a listener; the negative button just dismisses, which
            // finishes the activity through onDismiss.
            builder.setPositiveButton(android.R.string.yes, new MarketClickListener(activity));
            return builder.create();
        }
    }
}
