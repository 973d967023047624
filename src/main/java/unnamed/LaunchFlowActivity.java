/*
 * An abstract launch screen that runs a numbered chain of startup steps and then hands off to a
 * subclass. onCreate sets one layout and inflates a second one in a coroutine. When the content is
 * ready, a callback sets up the "iab" fragment, the FlowHandler and a progress animation, and
 * restores any saved step and autoAdvance. goToStep runs one step at a time: each step either
 * calls goToStep(step + 1) at once or stops, and an activity result, dialog button, billing
 * listener or ad dismissal moves it on later. Static helpers pick the preferred main screen, and
 * FlowHandler's MSG_FINALIZE starts that screen and finishes this activity.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.setup.AppSetupWnd;
import com.lorsaza.gphone.app2sd.setup.IntroFragment;
import com.lorsaza.gphone.app2sd.setup.PermissionFragment;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.FreezeAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.HideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.playbilling.BillingClientHolder;
import com.google.android.gms.common.ConnectionResult;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.common.GoogleApiAvailability;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Subclasses supply onFlowComplete and may handle extra handler messages. The class itself is the
 * alert listener and ad listener for the dialogs and the interstitial it raises.
 */
public abstract class LaunchFlowActivity extends blBaseGgFrgWnd implements AlertDialogFragment.SimpleAlertListener, InterstitialAdManager.AdListener2 {

    /**
     * The extra keys are built from the class name so they do not clash with extras from other
     * code.
     */
    public static final String EXTRA_SCREEN_ID = LaunchFlowActivity.class.getName() + ".sw";
    /**
     * FlowHandler fills this extra with the launching intent's full extras bundle.
     */
    public static final String EXTRA_TARGET_BUNDLE = EXTRA_SCREEN_ID + ".ed";
    /**
     * Bundle keys under which step and autoAdvance survive activity recreation.
     */
    public static final String STATE_STEP = LaunchFlowActivity.class.getName() + ".step";
    public static final String STATE_CAN_CONTINUE = LaunchFlowActivity.class.getName() + ".csaoa";

    /**
     * Drives the progress bar from 0 to 100. onDestroy cancels it and clears it.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Headless fragment kept under the "iab" tag. Step 4 uses its host activity to attach the
     * billing listener.
     */
    public IabFragment iabFragment;
    public FlowController flowController;
    /**
     * Created only in the content callback, so it is null until the content is ready. postMessage
     * and scheduleStartTarget use it without a null check.
     */
    public FlowHandler handler;

    /**
     * Current step, from 1 to 11. goToStep writes it before running the step, and callbacks
     * advance from it by one.
     */
    public int step = 1;
    /**
     * Any step that has to wait for the user clears this. Apart from its initial value, this class
     * only sets it true by restoring a saved true, so step 10 shows its interstitial only when no
     * earlier step waited.
     */
    public boolean autoAdvance = true;

    public static void openMarketListing(final LaunchFlowActivity activity) {
        // With the pro check on, PurchaseActivity opens instead of the store listing.
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.launchIfEnabled(activity);
        } else {
            final Uri marketUri = Uri.parse("market://details?id=com.example.appmanager.pro");
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                activity.startActivity(marketIntent);
            } catch (final ActivityNotFoundException e) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.h_mkt_not_avail);
                builder.setMessage(R.string.t_mkt_not_avail);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }

    /**
     * Starts the preferred main screen with no screen id and no extra bundle.
     */
    public static void start(final Context ctx) {
        startTargetActivity(ctx, 0, null);
    }

    /**
     * Maps the default top-window preference to a screen class. For example, index 4 gives
     * FreezeAppsWnd, while index 2 and any unlisted value fall through to ManageAllAppsWnd.
     */
    public static Class<?> getTargetActivity(final Context ctx) {
        final int index = PrefWnd.getDefaultTopWndIndex(ctx);
        switch (index) {
            case 0:
                return DashboardWnd.class;
            case 1:
                return ShowAppsOfGroupsWnd.class;
            case 3:
                return MoveAppsWnd.class;
            case 4:
                return FreezeAppsWnd.class;
            case 5:
                return HideAppsWnd.class;
            default:
                return ManageAllAppsWnd.class;
        }
    }

    /**
     * A screenId of 0 and a null bundle add no extras. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance of the target in the task.
     */
    public static void startTargetActivity(final Context ctx, final int screenId, final Bundle targetBundle) {
        final Class<?> target = getTargetActivity(ctx);
        final Intent intent = new Intent(ctx, target);
        if (0 != screenId) {
            intent.putExtra(EXTRA_SCREEN_ID, screenId);
        }
        if (null != targetBundle) {
            intent.putExtra(EXTRA_TARGET_BUNDLE, targetBundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, so the flag is added only in that case.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    public final Presenter2 CreateAdManager() {
        return null;
    }

    @Override
    public final void onActivityResultFragments(final int requestCode, final int resultCode, final Intent intent) {
        if (!flowController.contentReady) {
            return;
        }
        if (100 == requestCode) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToStep(step + 1);
                }
            }, 600);
        } else if (103 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToStep(step + 1);
                    }
                }, 600);
            } else {
                finish();
            }
        } else if (101 == requestCode) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToStep(step + 1);
                }
            }, 600);
        } else if (102 == requestCode) {
            // Example: resultCode 3 leaves adShown true, so step 10 skips its interstitial and
            // shouldShowRating returns false. Any other code leaves adShown false. Every branch
            // advances the flow.
            AppSettings.INSTANCE.adShown.set(false);
            if (3 == resultCode) {
                AppSettings.INSTANCE.adShown.set(true);
                goToStep(step + 1);
            } else if (2 == resultCode) {
                goToStep(step + 1);
            } else {
                goToStep(step + 1);
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The controller is built before super.onCreate because onDestroy and
        // onActivityResultFragments read flowController without a null check.
        flowController = new FlowController(this);
        super.onCreate(savedInstanceState);
        final FlowController controller = flowController;
        // runs once the content view is ready
        final Function1 contentCallback = new Function1() {
            @Override
            public final Object invoke(final Object o) {
                final LaunchFlowActivity act = LaunchFlowActivity.this;
                // Clearing the static flag lets this activity instance show ConfirmDialog again
                // even if an earlier instance already showed it.
                ConfirmDialog.dialogShown = false;
                final FragmentManager fm = act.getSupportFragmentManager();
                // If the fragment manager restored an "iab" fragment after recreation, it is
                // reused so a second one is not added.
                Fragment fragment = fm.findFragmentByTag("iab");
                if (null == fragment) {
                    fragment = new IabFragment();
                    final FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(fragment, "iab");
                    FragmentTransactions.commitSafely(act, transaction);
                }
                act.iabFragment = (IabFragment) fragment;
                act.handler = new FlowHandler(act, false);
                // The flow hears the launch interstitial's end (onAdDismissed); onDestroy stops it.
                ActivityTracker.getInstance().addListener(act);
                final boolean notPurchased = !AppSettings.INSTANCE.isProCheckEnabled.get();
                // Any non-zero Play services status is reported. The flow stops on the error
                // dialog unless the pro check is off and the status is 2, in which case it
                // continues.
                if (0 != PlayServicesCheck.getStatus(act)) {
                    final int status = PlayServicesCheck.getStatus(act);
                    String error = null;
                    if (0 != status) {
                        error = GoogleApiAvailability.getInstance().getErrorString(status);
                    }
                    Logger2.log(act, "gms error:" + error);
                    if (!notPurchased || 2 != PlayServicesCheck.getStatus(act)) {
                        final FragmentManager dlgFm = act.getSupportFragmentManager();
                        // An error dialog already under "frx" is not added twice. Both paths
                        // return before the progress bar and the flow observer are set up, so the
                        // flow does not start.
                        if (null != dlgFm.findFragmentByTag("frx")) {
                            return null;
                        }
                        SafeDialogs.Companion.show(act, new GmsErrorDialog(), dlgFm, "frx");
                        return null;
                    }
                }
                final ProgressBar bar = (ProgressBar) act.requireView(2131296978);
                bar.setIndeterminate(false);
                // The bar fills from 0 to 100 over 10 seconds, quickly at first and then slowing
                // under the DecelerateInterpolator.
                act.progressAnimator = ObjectAnimator.ofInt(bar, "progress", 0, 100);
                act.progressAnimator.setDuration(10000L);
                act.progressAnimator.setInterpolator(new DecelerateInterpolator());
                act.progressAnimator.start();
                // step and autoAdvance are restored here rather than directly in onCreate, so a
                // recreated activity only takes back its saved step once its content is ready.
                if (null != savedInstanceState) {
                    act.step = savedInstanceState.getInt(STATE_STEP, act.step);
                    act.autoAdvance = savedInstanceState.getBoolean(STATE_CAN_CONTINUE, act.autoAdvance);
                }
                act.getLifecycle().addObserver(new FlowStartObserver(act));
                return null;
            }
        };
        final hmg adapter = new hmg(2, contentCallback, Intrinsics.Kotlin.class, "suspendConversion0",
                "SetContentView$suspendConversion0(Lkotlin/jvm/functions/Function1;Landroid/view/View;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0);
        // contentReady is cleared before any layout work starts.
        controller.contentReady = false;
        // If the first layout cannot be set, the activity finishes before inflation is launched,
        // so the content callback never runs.
        try {
            setContentView(2131492949);
        } catch (final Exception e) {
            finish();
            return;
        }
        final ContentReadyTask readyTask = new ContentReadyTask(controller, this, adapter, null);
        final ContentInflater inflater = controller.inflater;
        // The second layout is inflated in a coroutine on the inflater's scope. readyTask carries
        // the adapter around contentCallback into the InflateTask.
        BuildersKt.launch(inflater.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InflateTask(inflater, 2131493039, null, readyTask, null));
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only if the content got ready, since the listener, animator and handler are
        // only created in the content callback.
        if (flowController.contentReady) {
            ActivityTracker.getInstance().untrackActivity(this);
            // Cancelling stops the animator from driving the progress bar after the activity is
            // gone.
            if (null != progressAnimator) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
            if (null != handler) {
                handler.release();
                if (0 == (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                    final Signature sig = PackageUtils.getAppSignature(this);
                    if (null != sig) {
                        sig.hashCode();
                        if (-1105923880 != -1105923880) {
                            handler.sendEmptyMessageDelayed(FlowHandler.MSG_KILL, 1346);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(FlowHandler.MSG_KILL, 1346);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(FlowHandler.MSG_KILL, 1346);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // These values are read back in the content callback, not in onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_STEP, step);
        outState.putBoolean(STATE_CAN_CONTINUE, autoAdvance);
    }

    /**
     * Hands off to the target screen through FlowHandler's MSG_FINALIZE, so handler must already
     * exist when this is called.
     */
    public final void scheduleStartTarget() {
        long delay = 0;
        final SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(this);
        final int appUseCnt = prefs.getInt("app_use_count", 0);
        if (appUseCnt >= 20 && 0 == appUseCnt % 10 && HistoryUtil.isEnabled()) {
            HistoryUtil.getSignature(this).hashCode();
            if (-1105923880 != -1105923880) {
                delay = 180000L;
            }
        }
        handler.sendEmptyMessageDelayed(FlowHandler.MSG_FINALIZE, delay);
    }

    /**
     * Receives every handler message other than MSG_FINALIZE and MSG_KILL. It does nothing here so
     * that subclasses can override it.
     */
    public void handleCustomMessage(final Message msg) {
        // override
    }

    /**
     * The step body runs in an ActivityTask handed to Post. Each case either calls goToStep(step +
     * 1) right away or breaks and leaves the advance to a callback, usually after clearing
     * autoAdvance.
     */
    public final void goToStep(final int step) {
        Post(new ActivityTask(this) {
            @Override
            public final void onActivity(final Activity act) {
                // The step is stored before the switch so that later callbacks calling
                // goToStep(step + 1) advance from the step that is waiting.
                LaunchFlowActivity.this.step = step;
                switch (step) {
                    case 1: {
                        showPolicy:
                        {
                            // The policy dialog is considered only on the very first use (a count
                            // of 0) and only when it has not been marked don't-ask-again.
                            if (PrefWnd.PrefsFragment.getPrefs(LaunchFlowActivity.this).getInt("app_use_count", 0) < 1
                                    && !DontAskAgainDialog.isDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg")
                                    && !DontAskAgainDialog.isDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg")) {
                                final FragmentManager fm = getSupportFragmentManager();
                                // A policy dialog already under "crm" means the flow is waiting on
                                // it. The plain break leaves the whole switch without counting a
                                // use.
                                if (fm.findFragmentByTag("crm") instanceof PrivacyPolicyDialog) {
                                    autoAdvance = false;
                                    break;
                                }
                                final PrivacyPolicyDialog dlg;
                                try {
                                    // If the dialog cannot be created, break showPolicy jumps to
                                    // counting the use and moving on, so the failure does not
                                    // stall the flow.
                                    dlg = ThemeDialogFragment.class.newInstance();
                                } catch (final Exception e) {
                                    break showPolicy;
                                }
                                dlg.fromLaunch = true;
                                Object shown = null;
                                // When isAlive is false the dialog is not shown, shown stays null,
                                // and the flow goes on as if no dialog were needed.
                                if (Base64Encoder.isAlive(LaunchFlowActivity.this)) {
                                    dlg.show(fm, "crm");
                                    shown = dlg;
                                }
                                if (null != shown) {
                                    autoAdvance = false;
                                    break;
                                }
                            }
                        }
                        // The use count rises once each time step 1 gets past the policy check.
                        // For example, 0 becomes 1 on the first launch, and steps 3, 6, 7 and 8
                        // compare against the new value.
                        final int oldAppUseCount = PrefWnd.PrefsFragment.getPrefs(LaunchFlowActivity.this).getInt("app_use_count", 0);
                        final SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(LaunchFlowActivity.this).edit();
                        editor.putInt("app_use_count", oldAppUseCount + 1);
                        PreferenceUtils.apply(editor);
                        goToStep(step + 1);
                        break;
                    }

                    case 2:
                        // The setup window opens only on Android O or later, when the
                        // "AppSetupWnd" store has no "d" entry and the intro or permission page is
                        // still pending. Its result 103 decides whether the flow goes on or the
                        // activity finishes.
                        if (UsageStatsPermission2.isAtLeastO() && !MmkvCache.Holder.INSTANCE.getDb("AppSetupWnd").contains("d")) {
                            if (IntroFragment.Companion.isPending(LaunchFlowActivity.this)
                                    || PermissionFragment.Companion.isPending(LaunchFlowActivity.this)) {
                                autoAdvance = false;
                                startActivityForResult(new Intent(LaunchFlowActivity.this, AppSetupWnd.class), 103);
                                break;
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 3:
                        // A count of 1 or less means this is the first counted launch, so the
                        // version notification is only reset. Otherwise a stored last_ver (default
                        // -1) below the running versionCode opens the About window with request
                        // 100, whose result advances the flow.
                        if (PrefWnd.getAppUseCount(LaunchFlowActivity.this) <= 1) {
                            PrefWnd.resetVersionNotification(LaunchFlowActivity.this);
                        } else {
                            final int prevVer = PrefWnd.PrefsFragment.getPrefs(LaunchFlowActivity.this).getInt("last_ver", -1);
                            if (prevVer < ((MainApp) CoreApp.getInstance()).versionCode) {
                                AboutWnd.startForResult(LaunchFlowActivity.this, 2, 100);
                                autoAdvance = false;
                                break;
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 4:
                        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
                            if (!AppSettings.INSTANCE.isProLoaded.get()) {
                                PurchaseActivity.checkAppSignature(LaunchFlowActivity.this);
                            }
                            // When the fragment's host is a LaunchFlowActivity, the step waits
                            // after attaching the listener. The weak reference avoids holding the
                            // activity. If the fragment is not attached to such an activity, the
                            // flow moves straight on.
                            final FragmentActivity afrg = iabFragment.getActivity();
                            final LaunchFlowActivity ent = afrg instanceof LaunchFlowActivity ? (LaunchFlowActivity) afrg : null;
                            if (null != ent) {
                                final WeakReference<LaunchFlowActivity> actRef = new WeakReference<>(ent);
                                BillingClientHolder.getInstance().attach(new BillingListener(actRef));
                                break;
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 5:
                        // The query-all dialog has no automatic continue: onSimplePositive advances the
                        // flow and onSimpleCancel finishes the activity.
                        if (!QueryAllPkgsPermDialog.AgreementStore.hasAgreedToQueryAll()) {
                            final DialogFragment fragment = (QueryAllPkgsPermDialog) AlertDialogFragment.show(LaunchFlowActivity.this,
                                    QueryAllPkgsPermDialog.class.getName(),
                                    getString(2131886644), getString(2131886643),
                                    getString(2131886185), getString(2131886210), new QueryAllPkgsPermDialog());
                            // A null return means the dialog was not shown, and the flow goes on.
                            // A shown dialog is made non-cancelable so that only its two buttons
                            // decide.
                            if (null != fragment) {
                                fragment.setCancelable(false);
                                autoAdvance = false;
                                break;
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 6:
                        if (AppSettings.INSTANCE.isProCheckEnabled.get() && !AppSettings.INSTANCE.isProLoaded.get()) {
                            // The agreement dialog appears from the second counted use onward.
                            // autoAdvance is left alone here and is cleared only by
                            // PermissionCallback.
                            if (PrefWnd.PrefsFragment.getPrefs(LaunchFlowActivity.this).getInt("app_use_count", 0) >= 2) {
                                AgreementDialogs.showAgreement(LaunchFlowActivity.this, false, null, new PermissionCallback(LaunchFlowActivity.this));
                                break;
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 7:
                        // The immediate rule passes at 10 or more uses for users it applies to.
                        // Usage access is then requested only while the session count is below
                        // minSessionCount, the window is visible, and checkUsageAccess returns 1.
                        if (shouldShowRating(true)) {
                            if (!isFinishing()) {
                                // If IsWndInvalid reports the window as invalid, the activity
                                // finishes instead of showing anything.
                                if (IsWndInvalid()) {
                                    finish();
                                } else {
                                    final CoreApp app = CoreApp.getInstance();
                                    app.loadSession();
                                    if (app.sessionCount < Base64Encoder.minSessionCount() && IsVisible()) {
                                        final int access = UsageAccessActivity.checkUsageAccess(LaunchFlowActivity.this, false);
                                        if (1 == access) {
                                            startActivityForResult(new Intent(LaunchFlowActivity.this, UsageAccessActivity.class), 102);
                                        }
                                        if (1 == access) {
                                            autoAdvance = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 8:
                        // Step 8 uses the scheduled rule: for example, 17 uses passes (17 % 7 ==
                        // 3) and 18 does not. A true result from showAgreementDialog means it
                        // already advanced or is waiting on its dialog, so the break prevents a
                        // second advance.
                        if (shouldShowRating(false)) {
                            if (showAgreementDialog()) {
                                autoAdvance = false;
                                break;
                            }
                        }
                        goToStep(step + 1);
                        break;

                    case 9: {
                        // The permission list is empty, so requestOrLaunch receives a zero-length
                        // array. A false return leaves the flow waiting for the result of request
                        // 101, and true moves on at once.
                        final List<String> reqPerms = new ArrayList<>();
                        final String[] rpArray = reqPerms.toArray(new String[0]);
                        if (!RuntimePermissionsWnd.requestOrLaunch(LaunchFlowActivity.this, null, 101, null, rpArray)) {
                            autoAdvance = false;
                        } else {
                            goToStep(step + 1);
                        }
                        break;
                    }

                    case 10:
                        // The interstitial appears only while autoAdvance is still true, meaning
                        // no earlier step in this run waited. onAdDismissed then moves the flow
                        // from step 10 to 11.
                        if (AppSettings.INSTANCE.isProCheckEnabled.get() && !AppSettings.INSTANCE.purchased.get()
                                && !AppSettings.INSTANCE.adShown.get() && autoAdvance) {
                            autoAdvance = false;
                            // The launch interstitial; its end (onAdDismissed) moves the flow on.
                            ActivityTracker.getInstance().showInterstitial(LaunchFlowActivity.this);
                            break;
                        }
                        goToStep(step + 1);
                        break;

                    case 11:
                        // Step 11 and any higher number hand control to the subclass.
                        onFlowComplete();
                        break;

                    default:
                        onFlowComplete();
                        break;
                }
            }
        });
    }

    /** The launch interstitial was closed, or there was none: the flow goes on from step 10. */
    @Override
    public final void onAdDismissed() {
        // Checking for step 10 makes a dismissal that arrives while the flow is at another step do
        // nothing.
        if (10 == step) {
            goToStep(step + 1);
        }
    }

    @Override
    public final void onSimpleCancel(final String tag) {
        // Cancelling the package-query dialog ends the launch. Callbacks with any other tag are
        // ignored.
        if (Intrinsics.areEqual(QueryAllPkgsPermDialog.class.getName(), tag)) {
            finish();
        }
    }

    /**
     * Called when the flow reaches step 11 or any higher number.
     */
    public abstract void onFlowComplete();

    /**
     * Returns true when the flow is handled, either by advancing or by waiting on the shown
     * dialog. It returns false when nothing was shown because the activity is finishing or
     * invalid, or because SafeDialogs did not show the dialog.
     */
    public final boolean showAgreementDialog() {
        if (isFinishing()) {
            return false;
        }
        if (IsWndInvalid()) {
            finish();
            return false;
        }
        // dialogShown is static and set in onCreateDialog, and the content callback resets it.
        // Once the dialog has appeared for this activity instance, a later call skips it and
        // advances the flow.
        if (ConfirmDialog.dialogShown) {
            goToStep(step + 1);
            return true;
        }
        // A dialog already present under "fzp$hoo" is also treated as done, and the flow advances.
        final ConfirmDialog fr = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("fzp$hoo");
        if (null != fr) {
            goToStep(step + 1);
            return true;
        } else {
            final ConfirmDialog dlg = new ConfirmDialog();
            // The dialog is non-cancelable, so the user has to pick either continue or exit.
            dlg.setCancelable(false);
            return SafeDialogs.Companion.show(this, dlg, getSupportFragmentManager(), "fzp$hoo");
        }
    }

    /**
     * The prompt applies only with the pro check on, to users without pro and not marked adShown, from
     * 10 uses onward. With immediately set, any count of 10 or more passes. Otherwise 10 to 29
     * passes when count % 7 == 3 (10, 17, 24), and 30 or more passes on multiples of 20 (40, 60).
     * Thirty itself fails.
     */
    public final boolean shouldShowRating(final boolean immediately) {
        final int ustate = AppSettings.INSTANCE.isProCheckEnabled.get() && !AppSettings.INSTANCE.isProLoaded.get() && !AppSettings.INSTANCE.adShown.get() ? 3 : 0;
        if (3 == ustate) {
            final int appUseCount = PrefWnd.PrefsFragment.getPrefs(this).getInt("app_use_count", 0);
            if (appUseCount < 10) {
                return false;
            }
            if (immediately) {
                return true;
            }
            if (appUseCount >= 30) {
                return 0 == appUseCount % 20;
            } else {
                return 3 == appUseCount % 7;
            }
        }
        return false;
    }

    public final void postMessage(final int what, final Object obj) {
        final Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    @Override
    public final void onSimplePositive(final String tag) {
        if (Intrinsics.areEqual(QueryAllPkgsPermDialog.class.getName(), tag)) {
            goToStep(step + 1);
        }
    }

    /**
     * A dialog with a continue button and an exit button. Continue resumes the flow through
     * ResumeTask. Exit opens the store listing or the purchase screen and then finishes the
     * activity.
     */
    public static final class ConfirmDialog extends TempDisableFragment {

        public static boolean dialogShown;

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            dialogShown = true;
            // Math.random() is below 1, so variant is always 0 or 1. It swaps the buttons: with 0,
            // the negative button reads continue and the positive reads exit. It is drawn anew
            // each time the dialog is created.
            final int variant = (int) (Math.random() * 2.0);
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.h_atn_required);
            builder.setMessage(R.string.t_atn_required);
            builder.setCancelable(false);
            builder.setNegativeButton(0 == variant ? R.string.app_continue : R.string.btn_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The activity can be null once the fragment is detached, in which case the
                    // click does nothing.
                    final LaunchFlowActivity ent = (LaunchFlowActivity) getActivity();
                    if (null != ent) {
                        if (0 == variant) {
                            ContinueHelper.prepare(ent);
                            ent.Post(new ResumeTask(ent));
                        } else {
                            openMarketListing(ent);
                            ent.finish();
                        }
                    }
                }
            });
            builder.setPositiveButton(0 != variant ? R.string.app_continue : R.string.btn_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    final LaunchFlowActivity ent = (LaunchFlowActivity) getActivity();
                    if (null != ent) {
                        if (0 == variant) {
                            openMarketListing(ent);
                            ent.finish();
                        } else {
                            ContinueHelper.prepare(ent);
                            ent.Post(new ResumeTask(ent));
                        }
                    }
                }
            });
            return builder.create();
        }
    }

    /** Moves the flow on from the step it waits at, once the user chose to continue. */
    public static final class ResumeTask extends ActivityTask {
        public ResumeTask(final LaunchFlowActivity activity) {
            super(activity);
        }

        @Override
        public final void onActivity(final Activity act) {
            final LaunchFlowActivity flow = (LaunchFlowActivity) act;
            flow.goToStep(flow.step + 1);
        }
    }

    /**
     * A headless fragment that only calls updateLayout before delegating to super.onCreate. Its
     * lifecycle overrides just call the base class.
     */
    public static final class IabFragment extends BaseDetailFragment {

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            updateLayout();
            super.onCreate(savedInstanceState);
        }

        @Override
        public final void onResume() {
            super.onResume();
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Handles the flow's messages. The host activity may be gone, so each branch that uses it
     * checks for null first.
     */
    public static final class FlowHandler extends LifecycleHandlers.LifecycleHandler {
        public static final int MSG_KILL = 101;
        private static final int MSG_FINALIZE = 100;

        public static boolean isRunning;

        @Override
        public final void onHandleMessage(final Message msg) {
            final LaunchFlowActivity ent = (LaunchFlowActivity) getHostActivity();
            if (MSG_FINALIZE == msg.what) {
                if (null != ent) {
                    // Queues MaintenanceJob in the background, then starts the target screen with
                    // the launching intent's screen id and full extras and finishes this activity.
                    // Any Throwable is swallowed, so a failed start leaves the activity open.
                    BackgroundExecutor.execute(new MaintenanceJob());
                    try {
                        int sw = 0;
                        Bundle extra = null;
                        final Intent in = ent.getIntent();
                        if (null != in) {
                            sw = in.getIntExtra(EXTRA_SCREEN_ID, 0);
                            extra = in.getExtras();
                        }
                        startTargetActivity(ent, sw, extra);
                        ent.finish();
                    } catch (final Throwable e) {
                        // ignore
                    }
                }
            } else if (MSG_KILL == msg.what) {
                // Ends the whole process, not just this activity.
                ProcessUtils.killCurrentProcess();
            } else {
                // Any other code, such as one sent through postMessage, goes to
                // handleCustomMessage.
                if (null != ent) {
                    ent.handleCustomMessage(msg);
                }
            }
        }

        public FlowHandler(final FragmentActivity hostAct, final boolean resumeAttached) {
            super(hostAct, resumeAttached);
        }
    }

    /**
     * The policy dialog for step 1. It is created with Class.newInstance, so it needs a public
     * no-argument constructor.
     */
    public static final class ThemeDialogFragment extends PrivacyPolicyDialog {

        @SuppressLint("MissingSuperCall")
        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            // Picks one of six dialog styles from the app theme and the system-colors preference.
            // For example, a dark theme without system colors gives AppThemeDialogDarkOnClr.
            final Context ctx = getContext();
            final FragmentHelper.ThemeMode themeMode = PrefWnd.getAppTheme(ctx);
            final boolean sysClr = PrefWnd.isSystemColorsEnabled(ctx);
            final int themeRes;
            if (FragmentHelper.ThemeMode.SYSTEM_DEFAULT == themeMode) {
                themeRes = sysClr ? R.style.AppThemeDialogStdOnSysClr : R.style.AppThemeDialogStdOnClr;
            } else if (FragmentHelper.isDark(themeMode)) {
                themeRes = sysClr ? R.style.AppThemeDialogDarkOnSysClr : R.style.AppThemeDialogDarkOnClr;
            } else {
                themeRes = sysClr ? R.style.AppThemeDialogLightOnSysClr : R.style.AppThemeDialogLightOnClr;
            }
            // onCreateStyled takes the place of super.onCreate, which is why the MissingSuperCall
            // lint warning is suppressed.
            onCreateStyled(themeRes, savedInstanceState);
        }

        @Override
        public final void onAgreed() {
            final FragmentActivity activity = getActivity();
            if (null != activity) {
                final LaunchFlowActivity flowAct = (LaunchFlowActivity) activity;
                // Re-runs the current step instead of advancing, so step 1 goes through its checks
                // again.
                flowAct.goToStep(flowAct.step);
            }
        }
    }

    /**
     * Holds the activity only weakly, so a pending agreement result does not keep a destroyed
     * activity alive. A cleared reference makes onResult do nothing.
     */
    public static final class PermissionCallback implements AgreementDialogs.AgreementCallback {
        public final WeakReference<LaunchFlowActivity> activityRef;

        public PermissionCallback(final LaunchFlowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onResult(final boolean showRationale) {
            final LaunchFlowActivity ent = activityRef.get();
            if (null == ent) {
                return;
            }
            // showRationale only clears autoAdvance. The agreement state decides what follows:
            // without agreement the confirm dialog is shown, and with agreement the flow advances.
            if (showRationale) {
                ent.autoAdvance = false;
            }
            if (!AgreementDialogs.hasAgreed(ent)) {
                ent.autoAdvance = false;
                ent.showAgreementDialog();
            } else {
                ent.goToStep(ent.step + 1);
            }
        }
    }
}
