/*
 * Re-initialises analytics through UsageTracker with the host fragment's activity whenever the
 * preference changes, and always accepts the new value.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.preference.Preference;

import java.io.Serializable;

import unnamed.UsageTracker;

public final class PrefChangeListener implements Preference.OnPreferenceChangeListener
{
  public PrefChangeListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // The cast throws ClassCastException if the preference delivers a value that is not a String.
    String value = (String)newValue;
    UsageTracker.getInstance().initializeAnalytics(prefHost.requireActivity());
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
