/*
 * Requests notification permission for the host activity, passing the channel that ensureChannel
 * returns for "move_apps" and -1, and reports each click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.NotificationPermission;
import unnamed.NotifyHelper;

public final class MoveAppsListClickListener implements Preference.OnPreferenceClickListener
{
  public MoveAppsListClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.requireActivity();
    // Java evaluates arguments first, so ensureChannel runs before request is called.
    NotificationPermission.request(activity, activity, NotifyHelper.ChannelHelper.ensureChannel(activity, "move_apps"), -1);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
