/*
 * Screen that hosts the find-apps list. On creation it optionally checks the app signature, sets
 * its layout and records a usage event. On the first fragment resume it applies the transparent
 * navigation bar and status bar tint around the list.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps;

import android.os.Bundle;

import unnamed.AppBaseWindow;
import unnamed.AppSettings;
import unnamed.PurchaseActivity;
import unnamed.UsageTracker;

public final class FindAppsWnd extends AppBaseWindow {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }
        setContentView(2131492988);
        UsageTracker.trackEvent(this, "/FindApps");
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Only the first resume applies the bar styling, so later resumes do not redo it.
        if (GetResumeFragmentsCalledCount() == 1) {
            ShowTransparentNavigationBar(requireView(2131297167), requireView(FindAppsFrg.rvListId));
            AppBaseWindow.applyStatusBarTint(this);
        }
    }
}
