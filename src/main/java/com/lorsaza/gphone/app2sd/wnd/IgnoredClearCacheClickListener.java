/*
 * Opens the ignored clear-cache apps window from the host fragment's activity, passing -1 as the
 * second argument, and reports each click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.preference.Preference;

public final class IgnoredClearCacheClickListener implements Preference.OnPreferenceClickListener
{
  public IgnoredClearCacheClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    IgnoredClearCacheAppsWnd.start(prefHost.requireActivity(), -1);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
