/*
 * Vetoes a new numeric preference value above 72 when the pro check is enabled and pro is not
 * loaded, showing a warning dialog whose positive button is handled by MarketRateClickListener;
 * any other value is accepted.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.lorsaza.gphone.app2sd.R;

import java.io.Serializable;

import unnamed.AppSettings;

public final class ConfirmLargeValueChangeListener implements Preference.OnPreferenceChangeListener
{
  public ConfirmLargeValueChangeListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    FragmentActivity activity = prefHost.requireActivity();
    // The new value arrives as a String; parseInt throws NumberFormatException if it is not a
    // decimal integer.
    int mymg = Integer.parseInt((String)newValue);
    AppSettings settings = AppSettings.INSTANCE;
    if (settings.isProCheckEnabled.get() && !settings.isProLoaded.get() && mymg > 72) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(R.string.pwg_msg_large_mymg_warnning);
      builder.setPositiveButton(R.string.mak_ld_mk_rt, new MarketRateClickListener(this));
      builder.setNegativeButton(2131886204, null);
      builder.show();
      // Returning false keeps the stored value unchanged. For example, 100 is rejected here while
      // 72 passes the check and is saved.
      return false;
    }
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
