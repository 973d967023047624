package com.lorsaza.gphone.base.preference.rt;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A preference that stores a ringtone as its URI string, chosen in RingtonePreferenceDialog. An
 * empty string stands for silent. The framework attributes ringtoneType, showDefault and
 * showSilent set what the dialog lists.
 */
public class RingtonePreferenceCompat extends DialogPreference {
	public final int ringtoneType;
	public final boolean showDefault;
	public final boolean showSilent;

	public RingtonePreferenceCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
			android.R.attr.ringtoneType, android.R.attr.showDefault, android.R.attr.showSilent
		});
		ringtoneType = a.getInt(0, RingtoneManager.TYPE_RINGTONE);
		showDefault = a.getBoolean(1, true);
		showSilent = a.getBoolean(2, true);
		a.recycle();
	}

	/**
	 * @return the stored ringtone, or null for silent or when nothing is stored
	 */
	public Uri getRingtoneUri() {
		final String uriString = getPersistedString(null);
		return TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
	}

	/**
	 * Stores uri (null for silent) when it differs from the stored one, or always with force.
	 */
	public void setRingtone(boolean force, Uri uri) {
		final String uriString = uri == null ? "" : uri.toString();
		if (force || !TextUtils.equals(uriString, getPersistedString(null))) {
			persistString(uriString);
			notifyChanged();
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(Object defaultValue) {
		final String uriString = getPersistedString((String) defaultValue);
		setRingtone(true, TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString));
	}
}
