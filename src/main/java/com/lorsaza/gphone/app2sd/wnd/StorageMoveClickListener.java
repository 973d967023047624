/*
 * Handles a preference click by opening page 3 of the preferences window on Android 10 or later,
 * or on older versions by handing the storage read and write permissions to
 * RuntimePermissionsWnd.requestOrLaunch with request code 8. The host fragment supplies the
 * activity used on both paths.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.DeviceChecks;

public final class StorageMoveClickListener implements Preference.OnPreferenceClickListener {
    public StorageMoveClickListener(PrefWnd.PrefsFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        final FragmentActivity activity = host.requireActivity();
        if (DeviceChecks.isAndroid10OrLater()) {
            if (DeviceChecks.isAndroid10OrLater() || RuntimePermissionsWnd.hasStoragePermissions(activity)) {
                final Intent intent = PrefWnd.createPageIntent(activity);
                intent.putExtra(PrefWnd.pageExtra, 3);
                activity.startActivity(intent);
            }
            return true;
        } else {
            // The click is reported as handled only when requestOrLaunch returns false; a true
            // result leaves it unhandled.
            return !RuntimePermissionsWnd.requestOrLaunch(activity, null, 8,
                    null, new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE });
        }
    }

    public final PrefWnd.PrefsFragment host;
}
