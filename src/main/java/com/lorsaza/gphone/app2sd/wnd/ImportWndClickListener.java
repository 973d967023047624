/*
 * Opens ImportWnd when the preference is clicked, unless DeviceChecks reports a version below
 * Android 10 and storage permissions are missing; then nothing opens and the click reports
 * unhandled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import com.lorsaza.gphone.app2sd.IO.ImportWnd;

import unnamed.DeviceChecks;

public final class ImportWndClickListener implements Preference.OnPreferenceClickListener
{
  public ImportWndClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    Context context = prefHost.requireActivity();
    boolean started;
    // The && short-circuits, so hasStoragePermissions is called only when isAndroid10OrLater
    // returns false.
    if (!DeviceChecks.isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(context))
      started = false;
    else {
      context.startActivity(new Intent(context, ImportWnd.class));
      started = true;
    }
    return started;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
