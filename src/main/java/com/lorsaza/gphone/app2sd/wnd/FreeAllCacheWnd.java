/*
 * Offers to free all app caches in one step, choosing among three ways to do it: a direct clear
 * when CacheClearer reports the clear-cache permission, an automated run through the accessibility
 * service and the system storage settings, or handing off to a per-app or large-cache window.
 * onCreate restores saved state, wires the views, shows the storage fragment and registers a
 * receiver for status, caches-cleared and accessibility-finished broadcasts. refreshViews reads
 * the stored cache sizes to decide whether the free button or a "no caches" message appears.
 * requestFreeAll runs permission and dialog gates, and these may defer to activity results or
 * callbacks that re-enter it. startFreeAll then picks the path, and the accessibility path sets
 * acsPending until finishAccessibilityClear ends it.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;
import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;
import com.lorsaza.gphone.app2sd.main.PersistentToastSrvc;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AccessibilityPermission;
import unnamed.CoroutineUtils;
import unnamed.FirebaseComponents;
import unnamed.ActivityTracker;
import unnamed.AppBaseWindow;
import unnamed.AppSettings;
import unnamed.AppStorageFragment;
import unnamed.AutoAccessHelper;
import unnamed.AutoAccessMsgDialog;
import unnamed.BaseApplication;
import unnamed.BaseDialogFragment;
import unnamed.BaseDialogFragment3;
import unnamed.BroadcastUtil;
import unnamed.CacheClearer;
import unnamed.CacheLoader;
import unnamed.CacheSizeTask;
import unnamed.CoreApp;
import unnamed.DialogHelper;
import unnamed.WaitDialog;
import unnamed.DontAskAgainDialog;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleTracker;
import unnamed.LocalAlarmManager;
import unnamed.LogFileManager;
import unnamed.MessageDialog;
import java.util.Objects;
import unnamed.PurchaseActivity;
import unnamed.StorageSettingsDialogFragment;
import unnamed.UsageTracker;

/**
 * Several callback methods below (onRetry, onCancelled, onDialogResult with tag "td") all end in
 * startFreeAll, so every route funnels into the same clearing logic.
 */
public final class FreeAllCacheWnd extends AppBaseWindow implements
        AutoAccessHelper.Callback,
        InterstitialAdManager.AdListener2,
        AccessibilityPermission.DialogResultListener {
    public static final String TAG = FreeAllCacheWnd.class.getSimpleName();
    /**
     * The three keys are built from the fully qualified class name and a short suffix; onCreate
     * and onSaveInstanceState must use the same keys so the state survives recreation.
     */
    public static final String KEY_ACS_PENDING = FirebaseComponents.concat(FreeAllCacheWnd.class.getName(), ".eaar");
    public static final String KEY_SHOW_STORAGE = FirebaseComponents.concat(FreeAllCacheWnd.class.getName(), ".sica");
    public static final String KEY_DETAIL_MESSAGE = FirebaseComponents.concat(FreeAllCacheWnd.class.getName(), ".rm");

    public ViewGroup storageLayout;
    public ViewGroup cacheLayout;
    public TextView statusText;
    public TextView messageText;
    public TextView detailText;
    public CheckBox acsCheck;
    public View freeButton;
    public CheckBox largeCacheCheck;

    public AutoAccessHelper accessHelper;
    public FreeAllCacheReceiver receiver;
    public LifecycleTracker.ActivityHandler handler;
    
    /**
     * Set to true once startFreeAll has queued the accessibility run. finishAccessibilityClear
     * clears it, and request code 4 only calls finishAccessibilityClear while it is false.
     */
    public boolean acsPending;
    /**
     * Holds the result of CacheClearer.hasClearCachePermission taken once in onCreate; when true,
     * startFreeAll clears directly and the accessibility and large-cache options stay hidden.
     */
    public boolean needsPermission;
    /**
     * When true, refreshViews creates cacheLoader if there is none; when false it hides
     * storageLayout. Apart from state restore, no shown code sets it to true.
     */
    public boolean showStorageList;
    public CacheLoader cacheLoader;
    public AppStorageFragment storageScanner;
    /**
     * Text for detailText; requestFreeAll nulls it at the start of each attempt, which hides
     * detailText on the next refreshViews.
     */
    public String detailMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }

        setContentView(R.layout.free_all_cache_wnd);
        SetSupportActionBar(R.id.toolbar);

        // The pending flag, the storage-list flag and the detail text are restored. On a fresh
        // start they stay false and null.
        if (savedInstanceState != null) {
            acsPending = savedInstanceState.getBoolean(
                    KEY_ACS_PENDING, false);
            showStorageList = savedInstanceState.getBoolean(
                    KEY_SHOW_STORAGE, false);
            detailMessage = savedInstanceState.getString(KEY_DETAIL_MESSAGE);
        }

        needsPermission = CacheClearer.hasClearCachePermission(this);
        largeCacheCheck = (CheckBox) requireView(R.id.large_cache);
        // The large-cache box only matters on the handoff path (no permission, no accessibility
        // support); otherwise it is forced unchecked and hidden, so startFreeAll never reads a
        // stale true from it.
        if (needsPermission || AutoAccessSrvc.isSupported()) {
            largeCacheCheck.setChecked(false);
            largeCacheCheck.setVisibility(View.GONE);
        } else {
            largeCacheCheck.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> {
                        // Read into a local because storageScanner is only assigned further down
                        // in onCreate and may still be null when the listener fires.
                        AppStorageFragment scanner = storageScanner;
                        if (scanner != null) {
                            scanner.showPrimary = isChecked;
                            scanner.updateVisibility();
                        }
                    }
            );
        }

        storageLayout = (ViewGroup) requireView(R.id.sd_storage_layout);
        cacheLayout = (ViewGroup) requireView(R.id.cache_layout);
        statusText = (TextView) requireView(R.id.status_text);
        messageText = (TextView) requireView(R.id.message_text);
        detailText = (TextView) requireView(R.id.detail_text);
        acsCheck = (CheckBox) requireView(R.id.acs_check);
        // Only checking re-enables the helper. Unchecking leaves accessHelper.enabled as it is,
        // but isAutoAccessEnabled still returns false because it also requires the box to be
        // checked.
        acsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && accessHelper != null) {
                accessHelper.enabled = true;
                accessHelper.refresh();
            }
        });
        freeButton = requireView(R.id.free_all_button);
        freeButton.setOnClickListener(v -> requestFreeAll());

        ActivityTracker.getInstance().addListener(this);
        handler = new LifecycleTracker.ActivityHandler(this, true);
        accessHelper = AutoAccessHelper.of(this);

        // The scanner starts with the box's current state; later toggles reach it through the
        // listener above.
        boolean applyLargeCache = largeCacheCheck.isChecked();
        storageScanner = AppStorageFragment.show(
                getSupportFragmentManager(), this,
                "storage", true, applyLargeCache);

        // ActionClearAppCachesFinished is also the action that finishAccessibilityClear schedules,
        // so a successful accessibility run comes back through this receiver.
        receiver = new FreeAllCacheReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated");
        filter.addAction("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished");
        filter.addAction("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished");
        LogFileManager.isLogEnabled(this, "register acs.ACTION_FINISHED receiver");
        BroadcastUtil.registerReceiver(this, receiver, filter);

        // Must run last, because refreshViews touches every view field assigned above and would
        // fail on a null one.
        refreshViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        InflateMenu(R.menu.free_all_cache_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Cancels any running load task and empties its items before dropping the loader, so no
        // work outlives the window.
        if (cacheLoader != null) {
            if (cacheLoader.task != null) {
                cacheLoader.task.cancel();
                cacheLoader.task = null;
            }
            cacheLoader.items.clear();
            cacheLoader = null;
        }

        ActivityTracker.getInstance().removeListener(this);

        // The receiver is nulled after unregistering, so a repeated onDestroy skips the
        // unregister.
        if (receiver != null) {
            BroadcastUtil.unregisterReceiver(this, receiver);
            receiver = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.re_calc) {
            // A recalculation only starts when none is running, but the item is consumed either
            // way so the superclass never sees it.
            if (!CacheSizeTask.isCalcRunning()) {
                CoroutineUtils.showToastFromResource(this, R.string.recalculating, Toast.LENGTH_LONG);
                CacheSizeTask.forceStartCalc(this);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();

        // Tracking happens only on the first onResumeFragments, not on every return to the window.
        if (GetResumeFragmentsCalledCount() == 1) {
            ActivityTracker.trackActivity(this);
        }
        // Without direct permission and with automation off, no persistent toast should remain
        // from an earlier accessibility run.
        if (!needsPermission && !isAutoAccessEnabled()) {
            PersistentToastSrvc.hide(this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_ACS_PENDING, acsPending);
        outState.putBoolean(KEY_SHOW_STORAGE, showStorageList);
        outState.putString(KEY_DETAIL_MESSAGE, detailMessage);
    }

    @Override
    public final void onStart() {
        super.onStart();
        UsageTracker.getInstance().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        UsageTracker.getInstance().unregister();
    }

    /**
     * Does nothing but log unless isAutoAccessEnabled is true. It reads the success flag before
     * sending command 1 and hiding the wait toast, so the result is captured before the service
     * state changes.
     */
    public final void finishAccessibilityClear() {
        if (isAutoAccessEnabled()) {
            acsPending = false;
            PersistentWaitToastSrvc.updateProgress(this,
                    2, 1, null);
            boolean finishedSuccess = AutoAccessSrvc.isFinishedSuccess(this);
            AutoAccessSrvc.changeCommand(this, 1, false);
            PersistentWaitToastSrvc.hide(this);

            // The service and toast are reset even when the window is gone; only the UI follow-up
            // is skipped.
            if (!IsWndInvalid() && !IsDestroyed()) {
                if (finishedSuccess) {
                    try {
                        // broadcast the "caches cleared" action shortly after now
                        Intent intent = new Intent("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished");
                        intent.setPackage(getPackageName());
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                                0, intent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                        LocalAlarmManager.AlarmHolder.INSTANCE.setAtRealtime(
                                SystemClock.elapsedRealtime() + 800L,
                                pendingIntent);
                    } catch (Throwable ignore) {
                    }
                } else {
                    // With a reason, the failure text goes in the second argument and the reason
                    // in the third; without one, null goes in the second and the failure text in
                    // the third.
                    String reason = AutoAccessSrvc.getLastError(this);
                    if (reason == null) {
                        MessageDialog.newInstance(this, null,
                                getString(R.string.acs_cc_ret_fail));
                    } else {
                        MessageDialog.newInstance(this,
                                getString(R.string.acs_cc_ret_fail), reason);
                    }
                }
            }
        } else {
            LogFileManager.isLogEnabled(this,
                    "check why IsUserAllowedAccessibility() returns false!");
        }
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        // Request code 4 is the return from storage settings. Codes 5 and 6 come from the
        // runtime-permission checks in requestFreeAll, and 7 from OpenDlgWnd. An OK result
        // restarts requestFreeAll so every gate is checked again.
        switch (requestCode) {
            case 4:
                LogFileManager.isLogEnabled(this,
                        "return from internal storage setting - " + acsPending);
                if (!acsPending) {
                    finishAccessibilityClear();
                }
                break;
            case 5:
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    requestFreeAll();
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    requestFreeAll();
                }
                break;
            default:
                super.onActivityResultFragments(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * While a size calculation runs, only the cache layout shows, with no button and no message.
     * Otherwise sizes[1] or sizes[4] is chosen by the ignore_tiny_cache2 preference (default
     * true). Example: sizes[1]=5000, sizes[4]=0 with the preference on gives the no_caches message
     * and a hidden button. Both entries must be Long or the casts throw.
     */
    public final void refreshViews() {
        String message = null;
        boolean showButton = false;
        boolean showCache = false;
        if (CacheSizeTask.isCalcRunning()) {
            showCache = true;
        } else {
            Object[] sizes = CacheSizeTask.getStoredSizes(this);
            long cache = (Long) sizes[1];
            long cacheExcl = (Long) sizes[4];
            boolean ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(this).getBoolean(
                    "ignore_tiny_cache2", true);
            if ((ignoreTinyCache ? cacheExcl : cache) > 0L) {
                showButton = true;
            } else {
                message = getString(R.string.no_caches);
            }
        }

        cacheLayout.setVisibility(showCache ? View.VISIBLE : View.GONE);
        statusText.setVisibility(View.GONE);
        messageText.setText(message);
        messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        detailText.setText(detailMessage);
        detailText.setVisibility(detailMessage == null ? View.GONE : View.VISIBLE);
        freeButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
        // The automation checkbox shows only alongside the button, and only when the accessibility
        // path is possible: no direct permission and service support.
        if (showButton) {
            acsCheck.setVisibility((needsPermission || !AutoAccessSrvc.isSupported())
                    ? View.GONE : View.VISIBLE);
        } else {
            acsCheck.setVisibility(View.GONE);
        }

        if (showStorageList) {
            if (cacheLoader == null) {
                cacheLoader = new CacheLoader(this);
            }
        } else {
            storageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All three must hold: box checked, helper present and helper enabled.
     */
    public final boolean isAutoAccessEnabled() {
        return acsCheck.isChecked() && accessHelper != null
                && accessHelper.enabled;
    }

    /**
     * Three paths: direct clear under permission, accessibility-driven clear or its dialog, or
     * handoff to another window followed by finish().
     */
    public final void startFreeAll() {
        if (needsPermission) {
            if (!blBaseGgFrgWnd.IsWndInvalid(this)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The fixed tag keeps a second progress dialog from stacking on the first;
                // ProgressFrg.dismissProgress finds the dialog by the same tag.
                if (fragmentManager.findFragmentByTag("com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd$htm") == null) {
                    ProgressFrg progressFrg = new ProgressFrg();
                    progressFrg.setCancelable(true);
                    BaseDialogFragment3.FragmentShower.show(this,
                            progressFrg,
                            fragmentManager, "com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd$htm");
                }
            }
            // Permission is checked again here, so the toast only appears if it still holds;
            // clearAllCache is called either way.
            if (CacheClearer.hasClearCachePermission(this)) {
                CoroutineUtils.showToastFromResource(this, R.string.clearing_caches, Toast.LENGTH_LONG);
            }
            CacheClearer.clearAllCache(this);
        } else {
            if (AutoAccessSrvc.isSupported()) {
                if (isAutoAccessEnabled()) {
                    try {
                        Intent intent =
                                StorageSettingsDialogFragment.findStorageSettingsIntent(this);
                        // A missing settings intent is turned into an exception so the catch below
                        // shows the same message dialog as any other failure in this block.
                        if (intent == null) {
                            throw new ActivityNotFoundException();
                        }
                        PersistentWaitToastSrvc.show(this);
                        PersistentWaitToastSrvc.updateProgress(this,
                                1, 1, getString(R.string.acs_cc_prepare));
                        AutoAccessSrvc.changeCommand(this, 3, false);
                        // let the handler open the storage settings after a short delay
                        if (handler.getHostActivity() != null) {
                            // Removing earlier message 1048576 first means repeated taps leave
                            // only one pending open; the intent rides in the message's obj and is
                            // sent after 700 ms. If there is no host activity nothing is sent, yet
                            // acsPending is still set.
                            handler.removeMessages(1048576);
                            handler.sendMessageDelayed(handler.obtainMessage(
                                    1048576, -1, 0, intent),
                                    700L);
                        }
                        acsPending = true;
                    } catch (Exception e) {
                        MessageDialog.newInstance(this, null, getString(2131886251));
                    }
                } else {
                    CacheClearer.showClearCacheDialog(this);
                }
            } else {
                if (largeCacheCheck.isChecked()) {
                    LargeCacheWnd.launch(this);
                } else {
                    ClearAppsCacheWnd.startForCachedApps(
                            this, ((CoreApp) BaseApplication.getInstance()).getSession(), false);
                }
                // The handoff path closes this window right after starting the other one.
                finish();
            }
        }
    }

    /**
     * Each early return waits for an outside result (request codes 5, 6, 7, the helper's request,
     * or a dialog), which later re-enters this method or startFreeAll.
     */
    public final void requestFreeAll() {
        detailMessage = null;
        if (!needsPermission && AutoAccessSrvc.isSupported()) {
            if (acsCheck.isChecked()) {
                if (!RuntimePermissionsWnd.ensurePermissions(this, 5)) {
                    return;
                }
                // The OpenDlgWnd and helper gates apply only when a storage-settings intent
                // exists; without one, the flow goes straight to the final check.
                if (StorageSettingsDialogFragment.findStorageSettingsIntent(this) != null) {
                    if (OpenDlgWnd.launchIfEnabled(this, 7)) {
                        return;
                    }
                    if (accessHelper.requestIfNeeded()) {
                        return;
                    }
                }
            } else {
                if (!RuntimePermissionsWnd.requestRuntimePermissions(this, 6)) {
                    return;
                }
            }
        }
        // The automation info dialog is shown unless it was dismissed with don't-ask-again;
        // startFreeAll runs here only when show returns false.
        if (AutoAccessSrvc.isSupported()
                && isAutoAccessEnabled()
                && !DontAskAgainDialog.isDontAskAgain("UseAutoAccessAndPipMsgDlgFrg")
                && AutoAccessMsgDialog.show(this)) {
            return;
        }
        startFreeAll();
    }

    @Override
    public final void onRetry() {
        startFreeAll();
    }

    @Override
    public final void onCancelled() {
        // Unchecking makes isAutoAccessEnabled false, so the startFreeAll call below takes the
        // clear-cache dialog branch instead of automation.
        acsCheck.setChecked(false);
        startFreeAll();
    }

    @Override
    public final void onRetryRequested() {
    }

    @Override
    public final void onDialogResult(String dialogTag) {
        // Only the "td" dialog leads on to clearing; any other tag is ignored.
        if (Objects.equals("td", dialogTag)) {
            startFreeAll();
        }
    }

    @Override
    public final void onDialogCancel(String tag) {
        // do nothing
    }

    /**
     * Indeterminate wait dialog shown during a direct clear under the fixed tag. When the
     * WaitDialog's progress bar is not yet available, the message and indeterminate flag are
     * stored in its pending fields instead of being applied to views.
     */
    public static class ProgressFrg extends BaseDialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            WaitDialog b = new WaitDialog(requireActivity());
            b.setTitle(R.string.app_name);
            String message = getString(R.string.calc_caches);
            if (b.progressBar != null) {
                b.messageView.setText(message);
            } else {
                b.pendingMessage = message;
            }
            ProgressBar bar = b.progressBar;
            if (bar != null) {
                bar.setIndeterminate(true);
            } else {
                b.pendingIndeterminate = true;
            }
            b.setCancelable(true);
            return b;
        }

        /**
         * Silently does nothing for a null or invalid window or when no dialog has the tag;
         * exceptions thrown by dismiss are swallowed.
         */
        public static void dismissProgress(FragmentActivity wnd) {
            if (wnd == null || blBaseGgFrgWnd.IsWndInvalid(wnd)) {
                return;
            }

            FragmentManager fragmentManager = wnd.getSupportFragmentManager();
            BaseDialogFragment curFrag = (ProgressFrg) fragmentManager.findFragmentByTag(
                    "com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd$htm");
            if (curFrag != null) {
                try {
                    curFrag.dismiss();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
