/*
 * Hosts the device size-history screen. On creation it sets the layout and toolbar, then attaches
 * a main history fragment and a header fragment, each only when no fragment with its tag is
 * already present. It shows a dialog when the pro-check setting is on. Ad refresh, tracking and
 * the usage event are deferred to a coroutine handed to the resumed-state launcher. The activity
 * registers itself with ActivityTracker in that coroutine and unregisters in onDestroy, so the two
 * calls pair across the lifecycle.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.R;

import unnamed.AbstractIndexedTask;
import unnamed.ActivityTracker;
import unnamed.AppBaseWindow;
import unnamed.AppSettings;
import kotlin.jvm.functions.Function2;
import unnamed.CommonUtils;
import unnamed.BaseDialogFragment5;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleLaunchers;
import unnamed.PlaceholderItem;
import unnamed.ReflectionHelper;
import unnamed.RewardedVideoManager;
import unnamed.SizeHistoryViewModel;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.ResultKt;
import kotlin.Unit;
import unnamed.UsageTracker;

public final class DeviceSizeHistoryWnd extends AppBaseWindow implements InterstitialAdManager.AdListener2, RewardedVideoManager.Listener
{
    /**
     * Holds the dialog returned by BaseDialogFragment5.show when the pro-check setting is on; it
     * is assigned nowhere else, so otherwise it stays null.
     */
    public PlaceholderItem appModel;

    public DeviceSizeHistoryWnd() {
        // Resolves the view model's class reference.
        ReflectionHelper.getOrCreateKotlinClass(SizeHistoryViewModel.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hist_2);
        SetSupportActionBar(R.id.toolbar);

        FragmentManager fragmentManager = getSupportFragmentManager();
        String historyTag = SizeHistoryFragment.TAG;
        // The fragment manager restores fragments after the activity is recreated, so the code
        // looks up the tag first to avoid stacking a second history fragment on a restored one.
        Fragment historyFragment = fragmentManager.findFragmentByTag(historyTag);
        if (!(historyFragment instanceof SizeHistoryFragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.mainFrame, new SizeHistoryFragment(), historyTag);
            CommonUtils.commitSafely(this, transaction);
        }

        // The header container is made visible before the header fragment is added into it, using
        // the same find-by-tag guard as above.
        findViewById(R.id.apps3HeaderFrame).setVisibility(View.VISIBLE);

        FragmentManager fragmentManager2 = getSupportFragmentManager();
        String headerTag = SizeHistoryFragment3.TAG;
        Fragment headerFragment = fragmentManager2.findFragmentByTag(headerTag);
        if (!(headerFragment instanceof SizeHistoryFragment3)) {
            FragmentTransaction transaction = fragmentManager2.beginTransaction();
            transaction.add(R.id.apps3HeaderFrame, new SizeHistoryFragment3(), headerTag);
            CommonUtils.commitSafely(this, transaction);
        }

        // The returned object is cast to PlaceholderItem, so show must return that type for the
        // given class.
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            appModel = (PlaceholderItem) BaseDialogFragment5.show(this, PlaceholderItem.class, true);
        }

        // Ad refresh, activity tracking and the usage event are not run directly here but passed
        // to LifecycleLaunchers.launchResumed as a fresh action with no parent continuation.
        LifecycleLaunchers.launchResumed(this, new InitHistoryAction(null));
    }
    
    @Override
    public final void onDestroy() {
        // Unregisters before the superclass teardown, matching the trackActivity call made in
        // InitHistoryAction.
        ActivityTracker.getInstance().untrackActivity(this);
        super.onDestroy();
    }
    
    /**
     * Listener callback that has no effect on this screen.
     */
    @Override
    public final void onFinished() {
    }
    
    /**
     * Coroutine body run through Function2: invoke builds a fresh instance via create and runs
     * invokeSuspend with Unit, which refreshes ads, tracks the activity and logs the usage event,
     * in that order.
     */
    @DebugMetadata(c = "com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd$onCreate$1", f = "DeviceSizeHistoryWnd.kt", l = {}, m = "invokeSuspend")
    final class InitHistoryAction extends AbstractIndexedTask implements Function2<Object, Object, Object> {
        InitHistoryAction(Continuation<? super DeviceSizeHistoryWnd.InitHistoryAction> continuation) {
            super(2, (Continuation) continuation);
        }
        @Override public final Object invoke(Object p1, Object p2) {
            return ((InitHistoryAction) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new DeviceSizeHistoryWnd.InitHistoryAction((Continuation) completion);
        }
        @Override public final Object invokeSuspend(Object $result) {
            // Rethrows if the coroutine resumed with a failure, so none of the steps below run
            // after an error.
            ResultKt.throwOnFailure($result);
            DeviceSizeHistoryWnd.this.refreshAds("/Ad/DeviceSizeHistory");
            ActivityTracker.trackActivity(DeviceSizeHistoryWnd.this);
            UsageTracker.trackEvent(DeviceSizeHistoryWnd.this, "/DeviceSizeHistory");
            return Unit.INSTANCE;
        }
    }
}
