/*
 * Handles a preference click by calling StorageUtils2.shareApp with the hosting activity and the
 * constant 6, and always consumes the click.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.preference.Preference;

import unnamed.StorageUtils2;

final public class OpenPageClickListener implements Preference.OnPreferenceClickListener {

	final public PrefWnd.PrefsFragment prefWnd;

	public OpenPageClickListener(final PrefWnd.PrefsFragment aParent) {
		super();

		prefWnd = aParent;
	}

	@Override
	public boolean onPreferenceClick(final Preference aPref) {
		StorageUtils2.shareApp(prefWnd.getActivityOrNull(), 6);
		return true;
	}
}
