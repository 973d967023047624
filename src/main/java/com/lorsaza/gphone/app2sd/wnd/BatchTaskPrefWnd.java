/*
 * Backs the settings screen for batch tasks, which shows preferences from R.xml.pref_batch_task
 * through the nested BatchTaskPrefFragment. The activity owns the fragment helper and a
 * PostNotificationsPermissionChecker, and the fragment hands control back to the activity. When
 * the "batch_task_done_noty" value changes, the fragment calls the activity's
 * doneNotySwitch.request. If the result the checker passes on is rejected by Base64Encoder.isTrue,
 * the callback turns that switch off again. On Android O and later, the fragment sends the user to
 * a notification channel; below O, it shows and updates the chosen ringtone's title instead.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.lorsaza.gphone.app2sd.R;

import kotlin.Unit;

import unnamed.AppBaseWindow;
import unnamed.NotifyHelper;
import unnamed.PostNotificationsPermissionChecker;
import unnamed.Base64Encoder;
import unnamed.UsageTracker;
import unnamed.PreferenceFragmentHelper;
import unnamed.Presenter2;
import unnamed.ResultSupplier;
import unnamed.ValuePredicate;
import unnamed.NotificationPermission;

public final class BatchTaskPrefWnd extends AppBaseWindow
		implements PreferenceFragmentHelper.HelperProvider
{
	public BatchTaskPrefWnd() 
	{
		// Both callbacks read shared state lazily. The supplier reads the switch's current stored
		// value on each call, and the predicate reaches prefFragment only when it runs.
		doneNotySwitch = new PostNotificationsPermissionChecker(
				this,
				new ResultSupplier<Boolean>() {
					@Override
					public Boolean getResult() {
						Context context = BatchTaskPrefWnd.this;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						return prefs.getBoolean("batch_task_done_noty", false);
					}
				},
				new ValuePredicate<Boolean, Unit>() {
					@Override
					public Unit test(Boolean flag) {
						// Any result other than a true one resets the stored flag and the
						// on-screen switch, so both show the notification as off.
						if (!Base64Encoder.isTrue((Boolean) flag)) {
							Context context = BatchTaskPrefWnd.this;
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("batch_task_done_noty", false).apply();
						
							// The stored value was already written above, so this only brings the
							// visible switch in line with it, if the preference exists.
							PreferenceManager preferenceManager = prefFragment.getPreferenceManager();
							TwoStatePreference preference = (TwoStatePreference) preferenceManager.findPreference("batch_task_done_noty");
							if (preference != null) {
								preference.setChecked(false);
							}
						}
					
						return null;
					}
				});
	}

	@Override
	public Presenter2 CreateAdManager() 
	{
		// No ad manager is created for this window.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_settings);
		SetSupportActionBar(R.id.toolbar);
		
		// Setting the content view first gives the helper a layout to place its preference
		// fragment into.
		prefFragment.addPreferenceFragment();
	}

	@Override
	public void onStart() 
	{
		// Paired with unregister in onStop, so a session covers only the visible period.
		super.onStart();
		UsageTracker instance = UsageTracker.getInstance();
		instance.register(this);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		UsageTracker instance = UsageTracker.getInstance();
		instance.unregister();
	}
	
	public static Uri getDoneNotyRingtone(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When nothing has been stored yet, the system notification sound URI is used. An empty
		// stored string, or a parse that throws, yields null instead of a URI.
		String string = prefs.getString("batch_task_done_noty_ringtone", "content://settings/system/notification_sound");
		if (!TextUtils.isEmpty(string)) {
			try {
				return Uri.parse(string);
			} catch (Exception e) {
			}
		}
		
		return null;
	}
	
	/**
	 * All three listener roles are served by the one fragment instance, and each callback filters
	 * by preference key.
	 */
	public static final class BatchTaskPrefFragment 
			extends PreferenceFragmentHelper
			implements 
			Preference.OnPreferenceClickListener,
			Preference.OnPreferenceChangeListener,
			SharedPreferences.OnSharedPreferenceChangeListener
	{
		public BatchTaskPrefFragment(FragmentActivity activity) 
		{
			super(activity);
		}
		
		@Override
		public void onCreate3() 
		{
			addPreferencesFromResource(R.xml.pref_batch_task, null);
		}
		
		@Override
		public void onViewCreated() 
		{
			FragmentActivity activity = getActivityOrNull();
			PreferenceManager preferenceManager = getPreferenceManager();
			// From O on, notification sound is set per channel, so the pre-O settings group is
			// dropped and the v26 item opens channel settings. Below O, the v26 item is dropped
			// instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Preference category = preferenceManager.findPreference("batch_task_done_noty_addl_settings_group");
				if (category != null) {
					removePreference(category);
				}
				
				Preference preferenceV26 = preferenceManager.findPreference("batch_task_done_noty_addl_settings_v26");
				if (preferenceV26 != null) {
					preferenceV26.setOnPreferenceClickListener(this);
				}
			} else {
				Preference preferenceV26 = preferenceManager.findPreference("batch_task_done_noty_addl_settings_v26");
				if (preferenceV26 != null) {
					removePreference(preferenceV26);
				}
				
				Preference ringtonePreference = preferenceManager.findPreference("batch_task_done_noty_ringtone");
				if (ringtonePreference != null) {
					Uri uri = getDoneNotyRingtone(activity);
					FragmentActivity context = getActivityOrNull();
					// Show the ringtone's title as the summary, or nothing if it can't be resolved
					String title;
					// A null URI, a null Ringtone or any throwable from the lookup all leave the
					// summary empty rather than failing the screen.
					if (uri != null) {
						try {
							Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
							if (ringtone != null) {
								title = ringtone.getTitle(context);
							} else {
								title = "";
							}
						} catch (Throwable e) {
							title = "";
						}
					} else {
						title = "";
					}
					ringtonePreference.setSummary(title);
					ringtonePreference.setOnPreferenceChangeListener(this);
				}
			}
		}
		
		@Override
		public void onAttach() 
		{
			Context context = getActivityOrNull();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Registration lasts until onPause2 removes the same listener.
			prefs.registerOnSharedPreferenceChangeListener(this);
		}
		
		@Override
		public void onPause2() 
		{
			Context context = getActivityOrNull();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) 
		{
			// Only the ringtone preference has this listener attached, and only below O. The new
			// value is parsed the same way getDoneNotyRingtone parses it, so the summary matches
			// what will be read back.
			if ("batch_task_done_noty_ringtone".equals(preference.getKey())) {
				Uri uri = null;
				String value = (String) newValue;
				if (!TextUtils.isEmpty(value)) {
					try {
						uri = Uri.parse(value);
					} catch (Exception e) {
					}
				}
				
				FragmentActivity context = getActivityOrNull();
				String title;
				if (uri != null) {
					try {
						Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
						if (ringtone != null) {
							title = ringtone.getTitle(context);
						} else {
							title = "";
						}
					} catch (Throwable e) {
						title = "";
					}
				} else {
					title = "";
				}
				preference.setSummary(title);
				// Returning true lets the preference store the new value. The false below would
				// reject a change for any other key.
				return true;
			}
			
			return false;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) 
		{
			FragmentActivity activity = getActivityOrNull();
			if ("batch_task_done_noty_addl_settings_v26".equals(preference.getKey())) {
				// The channel is made sure to exist before its id is passed on, so the request has
				// a real channel to point to.
				String channelId = NotifyHelper.ChannelHelper.ensureChannel(activity, "batch_task_done");
				NotificationPermission.request(activity, activity, channelId, -1);
				return true;
			}
			
			return false;
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, 
				String key) 
		{
			// A null or empty key names no single preference, so there is nothing to react to.
			if (TextUtils.isEmpty(key)) {
				return;
			}
			
			if ("batch_task_done_noty".equals(key)) {
				// The cast assumes the hosting activity is a BatchTaskPrefWnd, which owns the
				// checker.
				FragmentActivity activity = requireActivity();
				BatchTaskPrefWnd btp = (BatchTaskPrefWnd) activity;
				btp.doneNotySwitch.request(activity);
			}
		}
	}
	
	/**
	 * This is set once in the constructor and called from the fragment on every change to the
	 * done-notification switch.
	 */
	public final PostNotificationsPermissionChecker doneNotySwitch;
	
	@Override
	public PreferenceFragmentHelper getHelper() 
	{
		return prefFragment;
	}
	
	/**
	 * The helper is built with this activity. Field initializers run before the constructor body,
	 * so it exists before any callback could reach it.
	 */
	public final BatchTaskPrefFragment prefFragment = new BatchTaskPrefFragment(this);
}
