/*
 * Receives PkgSizeManager results for ManageAllAppsFrg. A changed or reset list posts message 130
 * after 60 ms; otherwise maybeOpenFreeAllCache runs when the default start screen index matches
 * the current listMode. Either way, it then relists packages with a type mask chosen by listMode,
 * refreshes the adapter, reports the package count to the host activity and updates memory info.
 */
package com.lorsaza.gphone.app2sd.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.LogFileManager;
import unnamed.PkgSizeManager;

public final class SelectionChangeListener implements PkgSizeManager.SizeCallback {
    public final ManageAllAppsFrg fragment;

    public SelectionChangeListener(ManageAllAppsFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean listChanged, boolean resetList) {
        @Nullable final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        if (listChanged || resetList) {
            LogFileManager.isLogEnabled(activity,
                "request to get pkgs size: app list changed(manage apps)");
            fragment.handler.sendEmptyMessageDelayed(130, 60L);
        } else {
            int curSelection = PrefWnd.getDefaultTopWndIndex(activity);
            // The matching pairs are index 2 with listMode 1, 4 with 4, and 5 with 2. For example,
            // a stored index 4 on a listMode 4 screen calls maybeOpenFreeAllCache.
            if (curSelection == 2 && fragment.listMode == 1
                || curSelection == 4 && fragment.listMode == 4
                || curSelection == 5 && fragment.listMode == 2) {
                ManageAllAppsFrg.maybeOpenFreeAllCache(fragment);
            }
        }

        // app type filter flags for the current function mode
        int appType;
        // Modes 3, 2, 5 and 4 map to the single bits 32, 16, 128 and 64, and any other mode gets
        // 65535, which has all sixteen low bits set.
        switch (fragment.listMode) {
            case 3:
                appType = 32;
                break;
            case 2:
                appType = 16;
                break;
            case 5:
                appType = 128;
                break;
            case 4:
                appType = 64;
                break;
            default:
                appType = 65535;
                break;
        }
        fragment.packageNames = fragment.appBuilder.listPackages(activity, appType,
            fragment.columnCount, fragment.emptyVisible, fragment.showSystemApps,
            fragment.showNonOpenable);
        // After the adapter refresh, the activity is cast to HostCallback without a check, so a
        // host that does not implement it throws ClassCastException. A null packageNames is
        // reported as 0.
        fragment.refreshAdapterState();
        ((ManageAllAppsFrg.HostCallback) activity).onBatchStarted(fragment, fragment.packageNames != null ?
            fragment.packageNames.length : 0);
        fragment.updateMemInfo();
    }
}
