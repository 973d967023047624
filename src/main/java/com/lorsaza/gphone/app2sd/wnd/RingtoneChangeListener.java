/*
 * Sets the preference summary to the title of the newly chosen ringtone. The summary is empty when
 * the URI is empty, unparseable or unresolvable, and the change is always accepted.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.io.Serializable;

public final class RingtoneChangeListener implements Preference.OnPreferenceChangeListener
{
  public RingtoneChangeListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    String uriStr = (String)newValue;
    Uri uri = null;

    // A null or empty string leaves uri null, which ends as an empty summary.
    if (!TextUtils.isEmpty(uriStr))
      try {
        uri = Uri.parse(uriStr);
      }
      catch (Exception e) {}

    String name;

    FragmentActivity context = prefHost.requireActivity();
    // getRingtone or getTitle may throw for a URI the device cannot read. Any Throwable falls back
    // to an empty title, so the change is still saved.
    try {
      if (uri != null) {
        Ringtone rt = RingtoneManager.getRingtone(context, uri);
        if (rt != null)
          name = rt.getTitle(context);
        else
          name = "";
      }
      else
        name = "";
    }
    catch (Throwable e) {
      name = "";
    }
    preference.setSummary(name);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
