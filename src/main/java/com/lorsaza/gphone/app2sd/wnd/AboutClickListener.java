/*
 * Opens the about window through AboutWnd.startDefault from the host fragment's activity, and
 * reports each click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;

import androidx.preference.Preference;

public final class AboutClickListener implements Preference.OnPreferenceClickListener
{
  public AboutClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    Activity context = prefHost.requireActivity();
    AboutWnd.startDefault(context);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
