/*
 * Calls NotificationPermission.request with the host activity as its first two arguments, null and
 * -1, and reports each click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.NotificationPermission;

public final class OpenListClickListener implements Preference.OnPreferenceClickListener
{
  public OpenListClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.requireActivity();
    // Unlike the move-apps listener, no channel is made here; null is passed in its place.
    NotificationPermission.request(activity, activity, null, -1);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
