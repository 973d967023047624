/*
 * Calls PrefWnd.openMoreApps with the host fragment's activity on each click, and reports the
 * click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.preference.Preference;

public final class PrefWndActionClickListener implements Preference.OnPreferenceClickListener
{
  public PrefWndActionClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    PrefWnd.openMoreApps(prefHost.requireActivity());
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
