package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.NotificationPermission;
import unnamed.NotifyHelper;

final public class ClearCacheClickListener implements Preference.OnPreferenceClickListener {

	final public PrefWnd.PrefsFragment prefWnd;

	public ClearCacheClickListener(final PrefWnd.PrefsFragment aParent) {
		super();

		prefWnd = aParent;
	}

	@Override
	public boolean onPreferenceClick(final Preference aPref) {
		final FragmentActivity poAct = prefWnd.getActivityOrNull();
		// Opens the system settings of the channel ensureChannel returns for "large_cache"; the click
		// is always consumed.
		NotificationPermission.request(poAct, poAct, NotifyHelper.ChannelHelper.ensureChannel(poAct, "large_cache"), -1);
		return true;
	}
}
