/*
 * Calls PurchaseActivity.launchIfEnabled with the host fragment's activity on each click; the
 * click is reported as handled whether or not anything is launched.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.PurchaseActivity;

public final class LaunchSettingsClickListener implements Preference.OnPreferenceClickListener
{
  public LaunchSettingsClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.getActivityOrNull();
    PurchaseActivity.launchIfEnabled(activity);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
