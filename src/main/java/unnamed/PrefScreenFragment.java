/*
 * Base preference fragment that can open on a nested screen named by a key in the host activity's
 * intent extras. onCreate reads the key, and once the view exists the key is used to set the
 * activity title from that screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public abstract class PrefScreenFragment extends PreferenceFragmentCompat {
	public String preferenceKey;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		PreferenceTreeWalker preferenceTreeWalker = PreferenceTreeWalker.instance;
		Activity activity = getActivity();
		preferenceTreeWalker.getClass();
		Intent intent;
		BaseBundle extras;
		// A missing activity, intent or extras bundle leaves the key null.
		this.preferenceKey = (activity == null || (intent = activity.getIntent()) == null || (extras = intent.getExtras()) == null) ? null : extras.getString(PreferenceTreeWalker.PSK_PREF_KEY);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		String str = this.preferenceKey;
		if (str != null) {
			Preference findPreference = findPreference(str);
			if (findPreference instanceof PreferenceScreen) {
				requireActivity().setTitle(((PreferenceScreen) findPreference).getTitle());
			} else {
				// A key that does not resolve to a PreferenceScreen, including one that is not
				// found, is cleared and the title is left unchanged.
				this.preferenceKey = null;
			}
		}
	}
}
