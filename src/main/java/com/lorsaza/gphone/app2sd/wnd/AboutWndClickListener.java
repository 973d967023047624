/*
 * Opens the about window for a result, passing request code 9 and -1, from the host fragment's
 * activity, and reports each click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

public final class AboutWndClickListener implements Preference.OnPreferenceClickListener
{
  public AboutWndClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.getActivityOrNull();
    AboutWnd.startForResult(activity, 9, -1);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
