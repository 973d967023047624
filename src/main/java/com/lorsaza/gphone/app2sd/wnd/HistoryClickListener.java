/*
 * Starts HistoryWnd from the host fragment's activity when the preference is clicked, reporting
 * the click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

import com.lorsaza.gphone.app2sd.history.HistoryWnd;

public final class HistoryClickListener implements Preference.OnPreferenceClickListener
{
  public HistoryClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    // requireActivity throws when the fragment is detached, so no start is attempted then.
    Activity activity = prefHost.requireActivity();
    activity.startActivity(new Intent(activity, HistoryWnd.class));
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
