/*
 * Lists apps with large caches from LargeCacheCalculator.collectLargeCaches(false) on top of
 * CacheListActivity. When the root cache cleaner preference is on, cleaning is sent to RootFuncWnd
 * with a copy of the selection instead of the superclass flow. An OK result for request 10003
 * removes each cleaned package's "p_" key from the "LargeCache" MmkvStore, moves the cleaned
 * packages into finishedPkgs and refreshes the list. onPackageStarted removes the same key for a
 * single package.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.IntentCompat;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;

import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.FirebaseComponents;
import unnamed.MmkvCache;
import unnamed.CacheListActivity;
import unnamed.InterstitialAdManager;
import unnamed.LargeCacheCalculator;
import unnamed.MmkvStore;
import unnamed.UsageTracker;
import unnamed.blBaseActivity;

public final class LargeCacheWnd extends CacheListActivity implements InterstitialAdManager.AdListener2 {
    /**
     * Key for the ComponentName of the context that started this window, built from the class name
     * plus a suffix.
     */
    public static final String EXTRA_COMPONENT = FirebaseComponents.concat(LargeCacheWnd.class.getName(), ".cr");

    public static void launch(Activity oc) {
        oc.startActivity(createIntent(oc));
    }

    public static Intent createIntent(Context oc) {
        Intent intent = new Intent(oc, LargeCacheWnd.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(oc instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Stores the caller's own class; onCreate reads it back to decide whether to register with
        // ActivityTracker.
        ComponentName cn = new ComponentName(oc, oc.getClass());
        intent.putExtra(EXTRA_COMPONENT, cn);
        return intent;
    }

    public static final String KEY_SAVED_STATE = FirebaseComponents.concat(LargeCacheWnd.class.getName(), ".naa");
    public ComponentName component;

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        // Only request 10003 is handled here; every other code goes to the superclass.
        if (10003 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (pendingPkgs != null) {
                    for (String pkg : pendingPkgs) {
                        // Each package opens its own editor and applies it; the "p_" + package key
                        // is the same one onPackageStarted removes.
                        MmkvStore store = MmkvCache.Holder.INSTANCE.getDb("LargeCache");
                        MmkvStore.Editor editor = store.new Editor();
                        editor.remove("p_" + pkg);
                        editor.apply(true);
                    }
                }
                // Order matters: finishedPkgs is cleared, then filled from pendingPkgs before
                // pendingPkgs is cleared, so the packages just cleaned become the finished set.
                selectedPkgs.clear();
                finishedPkgs.clear();
                finishedPkgs.addAll(pendingPkgs);
                pendingPkgs.clear();
                recordUsageAndTile();
                updateSelectionUi();
                adapter.notifyAllChanged();
                int count = adapter.items.size();
                // With an empty list there is nothing to notify.
                if (count > 0) {
                    adapter.notifyContentChanged(count);
                }
            }
        } else {
            super.onActivityResultFragments(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In root mode the auto-access checkbox is hidden, because requestPermissionsAndStart then
        // skips the superclass flow.
        if (PrefWnd.isRootCacheCleanerEnabled(this) && null != autoAccessCheckBox) {
            autoAccessCheckBox.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        component = (ComponentName) IntentCompat.getParcelableExtra(intent, EXTRA_COMPONENT, ComponentName.class);

        // The freshly collected list is passed together with any saved state, so loadState can
        // restore from the bundle.
        loadState(LargeCacheCalculator.collectLargeCaches(false), savedInstanceState);

        // Registers as a listener only when the caller's component is a blBaseActivity class;
        // onDestroy removes the listener either way.
        if (ActivityTracker.isComponentOfClass(component, blBaseActivity.class)) {
            ActivityTracker.getInstance().addListener(this);
        }

        if (null != savedInstanceState) {
            savedInstanceState.getBoolean(KEY_SAVED_STATE, false);
        }

        try {
            // Clears notification 104 when the window opens; any failure to get the service or
            // cancel is ignored.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(104);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.wb);
        if (item != null) {
            item.setVisible(true);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.wb) {
            PrefWnd.startMainPage(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        if (GetResumeFragmentsCalledCount() == 1) {
            refreshAds("/Ad/LargeCache");
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SAVED_STATE, false);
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

    @Override
    public final void requestPermissionsAndStart() {
        if (PrefWnd.isRootCacheCleanerEnabled(this)) {
            // Copies the selection so later changes to selectedPkgs do not alter the list handed
            // to RootFuncWnd, which the 10003 result later reads.
            pendingPkgs = new ArrayList<>(selectedPkgs);
            refreshCleanedSizes();
            RootFuncWnd.startCacheClean(this, null, pendingPkgs);
        } else {
            super.requestPermissionsAndStart();
        }
    }

    @Override
    public final void recordUsageAndTile() {
        // The usage dialog is shown before the superclass records usage.
        showUsageDialog();
        super.recordUsageAndTile();
    }

    @Override
    public final void onPackageStarted(String packageName) {
        MmkvStore store = MmkvCache.Holder.INSTANCE.getDb("LargeCache");
        MmkvStore.Editor editor = store.new Editor();
        editor.remove("p_" + packageName);
        editor.apply(true);
    }
}
