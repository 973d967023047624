/*
 * Opens the market entry for this app's own package from the host fragment's activity, and reports
 * each click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.Context;

import androidx.preference.Preference;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

public final class PackageInfoClickListener implements Preference.OnPreferenceClickListener
{
  public PackageInfoClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    Context context = prefHost.getActivityOrNull();
    // The context must be non-null here, since getPackageName is called on it.
    AppListHelper.openMarket(0, context, context.getPackageName());
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
