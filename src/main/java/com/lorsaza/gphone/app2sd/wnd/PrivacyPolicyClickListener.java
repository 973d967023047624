/*
 * On a preference click, opens the privacy policy page with the hosting activity through
 * CustomTabOpener and reports the click as handled.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.net.Uri;

import androidx.preference.Preference;

import unnamed.CustomTabOpener;

final public class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {

	final public PrefWnd.PrefsFragment prefWnd;

	public PrivacyPolicyClickListener(final PrefWnd.PrefsFragment aParent) {
		super();

		prefWnd = aParent;
	}

	@Override
	public boolean onPreferenceClick(final Preference aPref) {
		CustomTabOpener.openUrl(prefWnd.getActivityOrNull(), Uri.parse("https://www.app.example/privacy_policy.htm"));
		return true;
	}
}
