package com.lorsaza.gphone.app2sd.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The PRO licence prompt: the upgrade question of AppListFragment, whose "yes" opens the purchase
 * screen (or the store page). One prompt at a time per window.
 */
public final class ProLicenseDlg {
    public static final String TAG = ProLicenseDlg.class.getName();

    public static void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG) == null && !fm.isStateSaved()) {
            new AppListFragment.ConfirmDialogFragment().show(fm, TAG);
        }
    }
}
