/*
 * Starts ManagePermissionsWnd from the host fragment's activity when the preference is clicked,
 * reporting the click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

public final class ManagePermissionsClickListener implements Preference.OnPreferenceClickListener
{
  public ManagePermissionsClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    Activity activity = prefHost.requireActivity();
    Intent intent = new Intent(activity, ManagePermissionsWnd.class);
    activity.startActivity(intent);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
