/*
 * Runs the app's settings screen and keeps every app setting in one private SharedPreferences
 * store, named from the package name plus PREF_NAME. The activity hosts a PrefsFragment, chosen by
 * the page number in its launch intent, and writes defaults for missing keys when it starts. Its
 * static getters apply per-key defaults and OS-version rules, and other screens call them to read
 * settings. PrefsFragment fills in summaries, visibility and click handlers once its view exists.
 * It then reacts to each stored change through onSharedPreferenceChanged, in some cases by asking
 * the activity's two notification-permission controllers for permission. A process-wide HashSet
 * mirrors the ignored-package list, which is stored as a count key plus indexed keys.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.core.content.IntentCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.main.CacheCheckerWorker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import unnamed.LogFileManager;
import unnamed.StorageUtils;
import unnamed.IgnoredApps;
import unnamed.BaseAsyncTask;
import unnamed.FormatUtils;
import unnamed.ValuePredicate;
import unnamed.AppBaseWindow;
import unnamed.PurchaseActivity;
import unnamed.BaseApplication;
import unnamed.CustomTabOpener;
import unnamed.StorageUtils2;
import unnamed.AppInfoEntry;
import unnamed.ActivityTracker;
import unnamed.CommonUtils;
import unnamed.RootUtils;
import unnamed.DeviceChecks;
import unnamed.PostNotificationsPermissionChecker;
import unnamed.PreferenceUtils;
import unnamed.DrawerWindow;
import unnamed.AppSettings;
import unnamed.CoreApp;
import unnamed.StorageVolumes;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.Base64Encoder;
import unnamed.ApiCompat3;
import unnamed.FragmentHelper;
import unnamed.FirebaseComponents;
import unnamed.InterstitialAdManager;
import unnamed.PurchaseRecord;
import unnamed.UsageTracker;
import unnamed.AdConsentPrefs;
import unnamed.Analytics;
import unnamed.LaunchFlowActivity;
import unnamed.UnclearableCacheMgr;
import unnamed.MessageDialog;
import unnamed.HistoryUtil;
import unnamed.CacheSizeTask;
import unnamed.LocaleHelper;
import unnamed.ThemeHelper;
import unnamed.AdConsentClickListener;
import unnamed.ResultSupplier;
import unnamed.DocumentNode;
import unnamed.PreferenceFragmentHelper;
import unnamed.NotificationPermission;

/**
 * Implements HelperProvider by returning its PrefsFragment, so code that is handed this activity
 * can reach the fragment through getHelper.
 */
public final class PrefWnd extends AppBaseWindow implements PreferenceFragmentHelper.HelperProvider, InterstitialAdManager.AdListener2 {
	public static final String TAG = PrefWnd.class.getSimpleName();
	/**
	 * Intent extra that holds the ComponentName of the activity that opened the settings screen;
	 * createPageIntent fills it in and onCreate reads it back.
	 */
	public static final String componentExtra = FirebaseComponents.concat(PrefWnd.class.getName() , ".cr");
	/**
	 * Intent extra that selects a sub-page: 1 or absent shows the whole screen, 2 the root group,
	 * 3 the import/export group and 4 the notification group (see onCreate3).
	 */
	public static final String pageExtra = FirebaseComponents.concat(PrefWnd.class.getName() , ".sp");
	/** The end of the store name that PrefsFragment.getPrefs opens after the package name. */
	public static final String PREF_NAME = "_preferences";

	/**
	 * Launching component read from componentExtra in onCreate; it stays null when the intent did
	 * not carry that extra.
	 */
	public ComponentName component;
	/**
	 * Lazy cache for isSdCardPresent: null means not yet computed. Once set, the shown code never
	 * clears it, so the answer holds for the rest of the process.
	 */
	public static Boolean sdCardPresent;
	/**
	 * In-memory copy of the ignored-package list, built by loadIgnoredPackages. It stays null
	 * until then, so every static helper calls loadIgnoredPackages before using it.
	 */
	public static HashSet<String> ignoredPackages;

	/**
	 * Value of ignore_lock_apps as last seen by onCreate or onPause; onPause compares it with the
	 * stored value to detect a change.
	 */
	public boolean ignoreLockApps;

	/**
	 * Permission controller for large-cache notifications. Its supplier returns TRUE while
	 * noty_large_cache_enable is on (the default is on only below Android 13); otherwise it
	 * refreshes the noty_icon_during visibility and returns FALSE. Its predicate runs with the
	 * permission outcome.
	 */
	public final PostNotificationsPermissionChecker largeCacheController = new PostNotificationsPermissionChecker(this,
			new ResultSupplier() {
				@Override
				public final Object getResult() {
					Boolean result;
					final PrefWnd prefWnd = PrefWnd.this;
					if (PrefsFragment.getPrefs(prefWnd).getBoolean("noty_large_cache_enable", !DeviceChecks.isAndroid13OrLater())) {
						result = Boolean.TRUE;
					} else {
						prefWnd.prefsFragment.updateNotyIconDuringState();
						result = Boolean.FALSE;
					}
					return result;
				}
			},
			new ValuePredicate() {
				@Override
				public final Object test(Object value) {
					final boolean enable = Base64Encoder.isTrue((Boolean) value);
					final PrefWnd prefWnd = PrefWnd.this;
					// When the outcome does not count as true, the feature is switched off in
					// storage, the worker is scheduled again, and the on-screen switch is
					// unchecked so that screen and store agree.
					if(!enable) {
						final SharedPreferences.Editor edit = PrefsFragment.getPrefs(prefWnd).edit();
						edit.putBoolean("noty_large_cache_enable", false);
						PreferenceUtils.apply(edit);
						CacheCheckerWorker.Schedule(prefWnd);
						final PrefsFragment prefsFrag = prefWnd.prefsFragment;
						final TwoStatePreference pref = (TwoStatePreference) prefsFrag.getPreferenceManager().findPreference("noty_large_cache_enable");
						if (pref != null) {
							pref.setChecked(false);
						}
						prefsFrag.updateNotyIconDuringState();
					} else {
						// When the outcome is true, only the visibility of the time-window entry
						// is refreshed, because that visibility depends on
						// noty_large_cache_enable.
						final PrefsFragment prefsFrag = prefWnd.prefsFragment;
						prefsFrag.updateNotyIconDuringState();
					}
					return null;
				}
			});

	/**
	 * Permission controller for the ongoing notification. Its supplier reports isShowNotification.
	 * When its predicate gets an outcome that does not count as true, it stores
	 * show_notification=false and unchecks the matching switch.
	 */
	public final PostNotificationsPermissionChecker notificationController = new PostNotificationsPermissionChecker(this,
			new ResultSupplier() {
				@Override
				public final Object getResult() {
					Boolean result;
					final PrefWnd prefWnd = PrefWnd.this;
					if (isShowNotification(prefWnd)) {
						result = Boolean.TRUE;
					} else {
						result = Boolean.FALSE;
					}
					return result;
				}
			},
			new ValuePredicate() {
				@Override
				public final Object test(Object value) {
					final boolean enable = Base64Encoder.isTrue((Boolean) value);
					final PrefWnd prefWnd = PrefWnd.this;
					if(!enable) {
						final SharedPreferences.Editor edit = PrefsFragment.getPrefs(prefWnd).edit();
						edit.putBoolean("show_notification", false);
						PreferenceUtils.apply(edit);
						final PrefsFragment prefsFrag = prefWnd.prefsFragment;
						final TwoStatePreference pref = (TwoStatePreference) prefsFrag.getPreferenceManager().findPreference("show_notification");
						if (pref != null) {
							pref.setChecked(false);
						}
					}
					return null;
				}
			});
	/**
	 * Built together with the activity and bound to it. Both controllers above and
	 * onActivityResultFragments reach the fragment through this field.
	 */
	public final PrefsFragment prefsFragment = new PrefsFragment(this);

	@Override
	public final PreferenceFragmentHelper getHelper() {
		return prefsFragment;
	}

	/**
	 * Sends results back to the fragment by request code. 5 is the folder picker, 9 the
	 * document-tree picker, 6 is ignored, 7 is the tip-popup permission result and 8 the
	 * storage-permission result, which opens the import/export page.
	 */
	@Override
	public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		final PrefsFragment prefsFrag = prefsFragment;
		final SharedPreferences.Editor edit;
		final String dir;
		if (requestCode == 5) {
			// This picker signals a selection with result code 1 and puts the folder in the
			// "selected_dir" extra. An empty or missing folder leaves io_path as it was.
			if (resultCode == 1) {// selected
				if (null != data) {
					dir = data.getStringExtra("selected_dir");
					if (!TextUtils.isEmpty(dir)) {
						final FragmentActivity a = prefsFrag.getActivityOrNull();
						edit = PrefsFragment.getPrefs(a).edit();
						edit.putString("io_path", dir);
						PreferenceUtils.apply(edit);
						final Preference pref = prefsFrag.getPreferenceManager().findPreference("io_path");
						if (pref != null) {
							// The summary is rebuilt through getIoPathSummary, so it shows the
							// same warnings and notes as when the screen is first built.
							pref.setSummary(PrefsFragment.getIoPathSummary(a));
						}
					}
				}
			}
		} else if (requestCode == 9) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					final Uri uri = data.getData();
					final int flags = data.getFlags();
					if (null != uri) {
						// The tree is kept only when the grant carries both read and write.
						// Otherwise an error dialog names the URI and io_path stays as it was.
						if ((flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0
								&& (flags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0) {
							// Makes the grant persistable so the folder stays reachable across
							// restarts; the stored URI string would be useless without it.
							getContentResolver().takePersistableUriPermission(uri,
									Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							final String uriStr = uri.toString();
							final FragmentActivity a = prefsFrag.getActivityOrNull();
							edit = PrefsFragment.getPrefs(a).edit();
							edit.putString("io_path", uriStr);
							PreferenceUtils.apply(edit);
							final Preference pref = prefsFrag.getPreferenceManager().findPreference("io_path");
							if (pref != null) {
								pref.setSummary(PrefsFragment.getIoPathSummary(a));
							}
						} else {
							MessageDialog
									.newInstance(this, null, getString(R.string.err_grant_tree_perm, uri.toString()));
						}
					}
				}
			}
		} else if(requestCode == 6) {
		} else if(requestCode == 7) {
			// Any result other than RESULT_OK, including cancel, is stored as tip_popup disabled.
			final boolean enabled;
			if(resultCode == Activity.RESULT_OK) {
				enabled = true;
			} else {
				enabled = false;
			}
			PrefsFragment.saveTipPopup(this, prefsFrag, enabled);
		} else if(requestCode == 8) {
			if(resultCode == Activity.RESULT_OK) {
				// From Android 10 on, no storage permission check is needed. Before that, the
				// import/export page opens only once storage permissions are granted.
				if(DeviceChecks.isAndroid10OrLater() || RuntimePermissionsWnd.hasStoragePermissions(this)) {
					final Intent intent = createPageIntent(this);
					intent.putExtra(pageExtra, 3);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Writes defaults for missing keys, registers with ActivityTracker when opened from another
	 * activity, attaches the preference fragment and takes the first ignore_lock_apps snapshot.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_window);
		SetSupportActionBar(R.id.main_toolbar);
		this.component = (ComponentName) IntentCompat.getParcelableExtra(this.getIntent(), PrefWnd.componentExtra, ComponentName.class);
		// store default values of missing preferences
		final SharedPreferences settings = PrefsFragment.getPrefs(this);
		// The editor is created lazily, so nothing is written when every key is already present,
		// and all missing defaults go out in a single apply.
		SharedPreferences.Editor ed = null;
		if(!settings.contains("count_external_size")) {
			ed = settings.edit();
			ed.putBoolean("count_external_size", StorageUtils.isExternalStorageEmulated());
		}
		if(!settings.contains("ignore_lock_apps")) {
			if(null == ed) ed = settings.edit();
			ed.putBoolean("ignore_lock_apps", false);
		}
		if (!settings.contains("ignore_tiny_cache2")) {
			if (null == ed) ed = settings.edit();
			ed.putBoolean("ignore_tiny_cache2", true);
		}
		if (!settings.contains("noty_large_cache_enable")) {
			if (null == ed) ed = settings.edit();
			// Same default as the large-cache supplier and updateNotyIconDuringState use, so the
			// stored value matches what those readers assumed before it existed.
			ed.putBoolean("noty_large_cache_enable", !DeviceChecks.isAndroid13OrLater());
		}
		if(!settings.contains("noty_icon_during")) {
			if(null == ed) ed = settings.edit();
			// noty_icon_during holds the start hour of the four-hour window as a string; 0 means
			// the midnight-to-04:00 window.
			ed.putString("noty_icon_during", Integer.toString(0));
		}
		if (!settings.contains("app_theme")) {
			if (null == ed) ed = settings.edit();
			// 9 is the theme value that onViewCreated adds for the system-default entry on Android
			// Q and later; older versions get 8. getAppTheme uses the same rule.
			ed.putString("app_theme", Integer.toString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 9 : 8));
		}
		if(null != ed) PreferenceUtils.apply(ed);
		if(null != this.component) {
			// Opened by itself, for example when a sub-page intent comes from a PrefWnd, the
			// activity does not register with ActivityTracker. onDestroy removes the listener in
			// every case.
			if (!PrefWnd.class.getName().equals(this.component.getClassName())) {
				ActivityTracker.getInstance().addListener(this);
			}
		}
		this.prefsFragment.addPreferenceFragment();
		// Read after the defaults are applied, so a fresh install starts from false.
		ignoreLockApps = PrefsFragment.getPrefs(this).getBoolean("ignore_lock_apps", false);
	}

	@Override
	public final void onDestroy() {
		// Schedules CacheCheckerWorker again on exit, so settings changed on this screen apply to
		// the next check.
		ActivityTracker.getInstance().removeListener(this);
		CacheCheckerWorker.Schedule(this);
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		// Marks the app session dirty only when ignore_lock_apps really changed since the last
		// snapshot. Updating the snapshot first means one change is reported once, not on every
		// pause.
		final boolean newIgnoreLockApps = PrefsFragment.getPrefs(this).getBoolean("ignore_lock_apps", false);
		if(newIgnoreLockApps != ignoreLockApps) {
			ignoreLockApps = newIgnoreLockApps;
			final CoreApp app = (CoreApp) BaseApplication.getInstance();
			app.getSession().dirty = true;
		}
		super.onPause();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// Ads are refreshed and the activity is tracked only on the first fragment resume, not
		// each time the user returns to the screen.
		if(super.GetResumeFragmentsCalledCount() == 1) {
			final String adUnit = "/Ad/Pref";
			refreshAds(adUnit);
			ActivityTracker.trackActivity(this);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		UsageTracker.getInstance().register(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		final UsageTracker tracker = UsageTracker.getInstance();
		tracker.isInitialized();
	}

	/**
	 * Loads the list on first use, then answers from the HashSet, so the check is exact string
	 * equality on the package name.
	 */
	public static boolean isPackageIgnored(Context context, String packageName) {
		loadIgnoredPackages(context);
		return ignoredPackages.contains(packageName);
	}

	/**
	 * Because HashSet order is arbitrary, after a removal every remaining entry is rewritten from
	 * index 0. The slot that is now one past the end is then deleted.
	 */
	public static void unignorePackage(Context context, String packageName) {
		loadIgnoredPackages(context);
		if (ignoredPackages.remove(packageName)) {
			final SharedPreferences.Editor edit = PrefsFragment.getPrefs(context).edit();
			// Example: three stored entries pi_i0..pi_i2, one removed, so count is 2. pi_i0 and
			// pi_i1 are rewritten, pi_c becomes 2 and the stale pi_i2 is removed. With nothing
			// left, pi_c and pi_i0 are both removed.
			final int count = ignoredPackages.size();
			if (count > 0) {
				int index = 0;
				for (final String pi : ignoredPackages) {
					edit.putString("pi_i" + index, pi);
					++index;
				}
				edit.putInt("pi_c", count);
			} else {
				edit.remove("pi_c");
			}
			edit.remove("pi_i" + count);
			PreferenceUtils.apply(edit);
		}
	}

	/**
	 * Appends at slot pi_c and increments the count. isPackageIgnored has already loaded the set,
	 * so the add below never works on null. A package already in the set returns early, so no
	 * duplicate slot is written.
	 */
	public static void ignorePackage(Context context, String packageName) {
		if (isPackageIgnored(context, packageName)) {
			return;
		}
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		final int count = sp.getInt("pi_c", 0);
		final SharedPreferences.Editor edit = sp.edit();
		// Example: pi_c is 2, so the package goes to pi_i2 and pi_c becomes 3.
		edit.putString("pi_i" + count, packageName);
		edit.putInt("pi_c", count + 1);
		PreferenceUtils.apply(edit);
		ignoredPackages.add(packageName);
	}

	/**
	 * Replaces the whole list. Slots 0..n-1 are written in the collection's iteration order, then
	 * slots from n up to the old count are deleted. Example: old count 5 and new size 2 remove
	 * pi_i2, pi_i3 and pi_i4. The initial load makes sure the set exists before it is cleared.
	 */
	public static void saveIgnoredPackages(Context context, Collection<String> packages) {
		loadIgnoredPackages(context);
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		final int oldCount = sp.getInt("pi_c", 0);
		final int count = packages.size();
		final SharedPreferences.Editor edit = sp.edit();
		int index = 0;
		for (final String packageName : packages) {
			edit.putString("pi_i" + index, packageName);
			++index;
		}
		for (int i = count; i < oldCount; ++i) {
			edit.remove("pi_i" + i);
		}
		// pi_c takes packages.size(), while the in-memory set drops duplicates, so a collection
		// with repeats stores more slots than the set holds.
		edit.putInt("pi_c", count);
		PreferenceUtils.apply(edit);
		ignoredPackages.clear();
		ignoredPackages.addAll(packages);
	}

	/**
	 * Counts only ignored packages that PackageManager can still resolve, so uninstalled apps left
	 * in the list do not inflate the summary shown in onResume.
	 */
	public static int countIgnoredInstalled(Context context) {
		loadIgnoredPackages(context);
		int count = 0;
		final HashSet<String> ignoredPackages = PrefWnd.ignoredPackages;
		final Context appContext = context.getApplicationContext();
		final PackageManager pm = appContext.getPackageManager();
		for (final String packageName : ignoredPackages) {
			if (null != AppInfoEntry.findApplicationInfo(pm, packageName)) {
				if (DeviceChecks.isAndroid10OrLater()) {
					try {
						// packages that resolve as modules are not counted
						ApiCompat3.requireModuleInfo(pm, packageName);
						// Any Throwable from requireModuleInfo means the package is not a module,
						// and it is counted.
						continue;
					} catch (Throwable ex) {
					}
				}
				++count;
			}
		}
		return count;
	}

	/**
	 * Returns eight labels. Only the first, total cache, keeps its resource casing; the category
	 * names go through FormatUtils.toLowerCapitalized.
	 */
	public static String[] getCacheTypeNames(Context context) {
		return new String[] {
			context.getString(R.string.total_cache),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_databases)),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_ml_models)),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_logs)),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_temp_files)),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_browser_caches)),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_user_resources)),
			FormatUtils.toLowerCapitalized(context.getString(R.string.dashboard_caches_unclearable))
		};
	}

	/**
	 * Builds the set once per process. Slots that are missing or null inside the stored count are
	 * skipped, so the set can end up smaller than pi_c.
	 */
	public static void loadIgnoredPackages(Context context) {
		if(null == PrefWnd.ignoredPackages) {
			final SharedPreferences sp = PrefsFragment.getPrefs(context);
			final int count = sp.getInt("pi_c", 0);
			if(0 == count) {
				PrefWnd.ignoredPackages = new HashSet<>();
			} else {
				final HashSet<String> packages = new HashSet<>(count);
				for(int i = 0; i < count; ++i) {
					final String pkg = sp.getString("pi_i" + i, null);
					if(null != pkg) packages.add(pkg);
				}
				PrefWnd.ignoredPackages = packages;
			}
		}
	}

	/**
	 * Raw threshold string from the large_cache list, defaulting to "1024". getLargeCacheBytes
	 * treats it as kilobytes.
	 */
	public static String getLargeCacheValue(Context context) {
		final SharedPreferences prefs = PrefsFragment.getPrefs(context);
		return prefs.getString("large_cache", "1024");
	}

	/**
	 * Converts the kilobyte threshold to bytes: the default "1024" gives 1,048,576 bytes. A
	 * non-numeric string gives 0 bytes, and a negative one falls back to 1024 KB.
	 */
	public static long getLargeCacheBytes(Context context) {
		final String str = PrefWnd.getLargeCacheValue(context);
		int ret;
		try {
			ret = Integer.parseInt(str);
		} catch (NumberFormatException ex) {
			ret = 0;
		}
		if(ret < 0) ret = 1024;
		// The multiplier is a long, so large values do not overflow int. For example 4,194,304 KB
		// becomes 4,294,967,296 bytes.
		return ret * 1024L;
	}

	public static boolean isShowNotification(Context context) {
		// Without a stored choice, the notification is on only when the app may post notifications
		// and isSdCardPresent is true.
		final boolean def = NotificationPermission.areEnabled(context) && isSdCardPresent();
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("show_notification", def);
	}

	/**
	 * Six labels whose order matches the six values set for default_top_wnd in onViewCreated and
	 * the indexes returned by getDefaultTopWndIndex.
	 */
	public static CharSequence[] getTopWndLabels(FragmentActivity activity) {
		final List<CharSequence> labels = new ArrayList<>(6);
		labels.add(activity.getString(2131886361));
		labels.add(activity.getString(2131886122));
		labels.add(activity.getString(2131886126));
		labels.add(activity.getString(R.string.move_app_group_title));
		labels.add(activity.getString(2131886398));
		labels.add(activity.getString(2131886410));
		return labels.toArray(new CharSequence[0]);
	}

	/**
	 * Requires count_external_size. From Android O on it also needs an external volume UUID, so
	 * the setting counts for nothing on devices where none is found.
	 */
	public static boolean isExternalCountable(Context context) {
		final boolean countExternalSize = isCountExternalSize(context);
		if(countExternalSize) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final UUID volUuid = StorageVolumes.getExternalVolumeUuid(context);
				if(null != volUuid) {
					return true;
				}
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public static boolean isCountExternalSize(Context context) {
		// Defaults to on when external storage is emulated; onCreate stores the same default.
		final boolean defValue = StorageUtils.isExternalStorageEmulated();
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("count_external_size", defValue);
	}

	public static boolean isIgnoreTinyCache(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("ignore_tiny_cache2", true);
	}

	public static Uri getNotifyRingtone(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		// The default is the system notification sound URI. An empty stored string means no sound
		// and yields null, and so does a string that fails to parse.
		final String uriStr = sp.getString("notify_ringtone", "content://settings/system/notification_sound");
		if (TextUtils.isEmpty(uriStr)) {
			return null;
		}
		try {
			return Uri.parse(uriStr);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Turns io_path into a DocumentNode. An absolute path or a file: URI becomes a file-backed
	 * DocumentFile, and any other URI is opened as a document tree. Null is returned when there is
	 * no path, when the local path names an existing non-directory, or when fromTreeUri throws.
	 */
	public static DocumentNode getIoDocumentFile(Context context) {
		DocumentNode ret = null;
		final String ioPathStr = getIoPath(context);
		if(null != ioPathStr) {
			String localFilePath = null;
			do {
				if (ioPathStr.startsWith(File.separator)) {
					localFilePath = ioPathStr;
				}
			}
			while (false);
			Uri uri = null;
			do {
				if (localFilePath != null) {
					break;
				}
				uri = Uri.parse(ioPathStr);
				final String scheme = uri.getScheme();
				if ("file".equalsIgnoreCase(scheme)) {
					localFilePath = uri.getPath();
					break;
				}
			}
			while (false);
			if (localFilePath != null) {
				File f = new File(localFilePath);
				// an existing plain file cannot be used as folder
				if (!f.exists() || f.isDirectory()) {
					final DocumentFile file = DocumentFile.fromFile(f);
					ret = new DocumentNode(file);
				}
			} else {
				if("file".equalsIgnoreCase(uri.getScheme())) {
					final String filePath = uri.getPath();
					if (!TextUtils.isEmpty(filePath)) {
						File f = new File(filePath);
						final DocumentFile file = DocumentFile.fromFile(f);
						ret = new DocumentNode(file);
					}
				} else {
					// Any Throwable from fromTreeUri, for example a string that is not a tree URI,
					// leaves the result null.
					try {
						final DocumentFile file = DocumentFile.fromTreeUri(context, uri);
						ret = new DocumentNode(file);
					} catch (Throwable ex) {
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Opens the settings screen on page 2, which shows only root_group.
	 */
	public static void startRootPage(DrawerWindow slidingDrawer) {
		final Intent intent = createPageIntent(slidingDrawer);
		intent.putExtra(pageExtra, 2);
		slidingDrawer.startActivity(intent);
	}

	/**
	 * Records the calling activity's class as componentExtra so that onCreate can tell whether the
	 * screen was opened from elsewhere. Page extras are added by the callers.
	 */
	public static Intent createPageIntent(Context context) {
		final Intent intent = new Intent(context, PrefWnd.class);
		final Class<?> cls = context.getClass();
		final ComponentName component = new ComponentName(context, cls);
		intent.putExtra(PrefWnd.componentExtra, component);
		return intent;
	}

	public static void startMainPage(Context context) {
		final Intent intent = PrefWnd.createPageIntent(context);
		intent.putExtra(pageExtra, 1);
		context.startActivity(intent);
	}

	/**
	 * Analytics is recorded only when UsageTracker reports itself initialized. The page opens
	 * either way.
	 */
	public static void openMoreApps(Context context) {
		CustomTabOpener.openUrl(context, Uri.parse("https://apps.example/more_apps.htm"));
		if (UsageTracker.getInstance().isInitialized()) {
			Analytics.onMoreAppsOpened(context);
		}
	}

	/**
	 * Computed once and cached in sdCardPresent. A writable volume with a path means true.
	 * Otherwise the answer comes from StorageUtils2.isMoveAppsAllowed, and a null answer there is
	 * stored as false.
	 */
	public static boolean isSdCardPresent() {
		if (null == PrefWnd.sdCardPresent) {
			final Boolean isVolRemovable;
			final VolumeInfo vol = StorageUtils2.getWritableVolume();
			if (null != vol && null != vol.getPath()) {
				isVolRemovable = true;
			} else {
				isVolRemovable = StorageUtils2.isMoveAppsAllowed();
			}
			if (null == isVolRemovable) {
				PrefWnd.sdCardPresent = false;
			} else {
				PrefWnd.sdCardPresent = isVolRemovable;
			}
		}
		return PrefWnd.sdCardPresent;
	}

	/**
	 * Defaults to on where system colors are supported and is always false where they are not,
	 * whatever is stored.
	 */
	public static boolean isSystemColorsEnabled(Context context) {
		boolean result;
		if (ThemeHelper.isSystemColorsSupported()) {
			final SharedPreferences prefs = PrefsFragment.getPrefs(context);
			result = prefs.getBoolean("sys_colors", true);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Reads the stored theme number as a ThemeMode ordinal. Non-numeric text falls back to the
	 * version default. Value 9 below Android Q falls back to 8, since the system-default entry is
	 * only offered on Q and later.
	 */
	public static FragmentHelper.ThemeMode getAppTheme(Context context) {
		final int defValue = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 9 : 8;
		final SharedPreferences prefs = PrefsFragment.getPrefs(context);
		final String valueText = prefs.getString("app_theme", Integer.toString(defValue));
		int retOrdinal;
		try {
			retOrdinal = Integer.parseInt(valueText);
		} catch (Throwable ignore) {
			retOrdinal = defValue;
		}
		if (retOrdinal == 9 &&
				Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			retOrdinal = defValue;
		}
		// The number is used directly as an index into ThemeMode.values(), so the stored value
		// must be a valid ordinal.
		return FragmentHelper.ThemeMode.values()[retOrdinal];
	}

	public static boolean isGridView(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		final String view = sp.getString("view_type", "grid");
		return "grid".equals(view);
	}

	/**
	 * Running use counter; returns 0 until it is first stored.
	 */
	public static int getAppUseCount(Context context) {
		return PrefsFragment.getPrefs(context).getInt("app_use_count", 0);
	}

	@SuppressLint("SdCardPath")
	public static String getIoPath(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		String ret = sp.getString("io_path", null);
		if (!TextUtils.isEmpty(ret)) {
			boolean isLocalFile = true;
			if (isLocalFile) {
				do {
					if (DeviceChecks.isAndroid10OrLater()) {
						if (ret.startsWith(File.separator)) {
							LogFileManager.isLogEnabled(context, "reset export folder as it is not a uri path, " + ret);
							isLocalFile = false;
						}
					} else {
						if (!ret.startsWith(File.separator)) {
							LogFileManager.isLogEnabled(context, "reset export folder as it is not a local file path, " + ret);
							isLocalFile = false;
						}
					}
				} while (false);
			}
			if (!isLocalFile) {
				ret = null;
			}
		}
		// Default from Android 10 on is an "export" folder beside the app's external files dir,
		// that is, its parent plus /export. It is null when there is no external files dir.
		// Earlier versions use the external storage root, or /sdcard, joined with an App2SD/export
		// path.
		if (TextUtils.isEmpty(ret)) {
			do {
				if (DeviceChecks.isAndroid10OrLater()) {
					final File file = context.getExternalFilesDir(null);
					if (null == file) {
						break;
					}
					final File parent = file.getParentFile();
					ret = (null != parent) ?
							(new File(parent, "export")).getAbsolutePath() : null;
					break;
				}
				final File externalDir = StorageUtils.getExternalStorageDir();
				File rootDir = (null != externalDir ? externalDir : new File("/sdcard"));
				ret = new File(rootDir, FirebaseComponents.appendTwo(new StringBuilder("App2SD"),
						File.separator, "export")).getAbsolutePath();
			} while (false);
		}
		return ret;
	}

	/**
	 * Maps the stored key to the label index of getTopWndLabels. An empty value counts as
	 * dashboard (0). "app_mgr" and any unknown key keep the starting value 2, which is app_mgr's
	 * slot in the value list.
	 */
	public static int getDefaultTopWndIndex(Context context) {
		int ret = 2;
		do {
			String wnd = PrefsFragment.getPrefs(context).getString("default_top_wnd", "dashboard");
			if(TextUtils.isEmpty(wnd)) wnd = "dashboard";
			switch (wnd) {
				case "dashboard":
					ret = 0;
					break;
				case "app_group":
					ret = 1;
					break;
				case "app2sd":
					ret = 3;
					break;
				case "freeze_app":
					ret = 4;
					break;
				case "hide_app":
					ret = 5;
					break;
			}
		} while(false);
		return ret;
	}

	/**
	 * Root features need both the user's switch and an su binary on the device. Each check below
	 * first requires this and then defaults its own switch to on.
	 */
	public static boolean isRootAccessEnabled(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		if(sp.getBoolean("root_access", false)) {
			return RootUtils.hasSuBinary();
		}
		return false;
	}

	public static boolean isRootAppMoverEnabled(Context context) {
		if(!isRootAccessEnabled(context)) return false;
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("root_app_mover", true);
	}

	public static boolean isRootUninstallerEnabled(Context context) {
		if(!isRootAccessEnabled(context)) return false;
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("root_uninstaller", true);
	}

	public static boolean isRootCacheCleanerEnabled(Context context) {
		if(!isRootAccessEnabled(context)) return false;
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("root_cache_cleaner", true);
	}

	public static boolean isRootFreezeAppEnabled(Context context) {
		if(!isRootAccessEnabled(context)) return false;
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("root_freeze_app", true);
	}

	/**
	 * Returns where the stored filter name sits in the filter_names array, or 0 when it is not
	 * found, so an unknown name falls back to the first filter.
	 */
	public static int getFilterIndex(Context context) {
		final String[] filterArray = context.getResources().getStringArray(R.array.filter_names);
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		final String selFilter = sp.getString("flt", "all");
		for(int i = 0; i < filterArray.length; ++i) {
			if(selFilter.equals(filterArray[i])) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Same lookup against sort_names, with "total" as the stored default and 0 when there is no
	 * match.
	 */
	public static int getSortIndex(ContextWrapper context) {
		final String[] sortArray = context.getResources().getStringArray(R.array.sort_names);
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		final String selSort = sp.getString("sort", "total");
		for(int i = 0; i < sortArray.length; ++i) {
			if(selSort.equals(sortArray[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The default turns on when a primary volume path exists, or when the device matches the
	 * manufacturer test below without the excluded brand. A stored move_app_1tap2 value always
	 * wins over the default.
	 */
	public static boolean isMoveAppOneTapEnabled(Context context) {
		boolean def = false;
		do {
			if(null != StorageUtils2.getPrimaryVolumePath(false)) {
				def = true;
			}
		} while(false);
		do {
			if(!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) break;
			if("google".equalsIgnoreCase(Build.BRAND)) break;
			def = true;
		} while(false);
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("move_app_1tap2", def);
	}

	public static boolean isSizeHistEnabled(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		return sp.getBoolean("size_hist_enable", true);
	}

	/**
	 * Interval in hours, default 24. Integer.parseInt throws on a non-numeric value, so the list
	 * values must be numeric strings.
	 */
	public static int getNotyIconInterval(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		String intervalStr = sp.getString("noty_icon_interval", "24");
		return Integer.parseInt(intervalStr);
	}

	@SuppressLint("CommitPrefEdits")
	public static void resetVersionNotification(Context context) {
		final SharedPreferences sp = PrefsFragment.getPrefs(context);
		final SharedPreferences.Editor edit = sp.edit();
		final CoreApp app = (CoreApp)BaseApplication.getInstance();
		edit.putInt("last_ver", app.versionCode);
		PreferenceUtils.apply(edit);
		try {
			final String noty = Context.NOTIFICATION_SERVICE;
			final NotificationManager nm = (NotificationManager) context.getSystemService(noty);
			nm.cancel(100);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Preference screen logic: it opens the shared store, builds the screen with summaries and
	 * click handlers, and keeps them in sync through OnSharedPreferenceChangeListener while it is
	 * attached.
	 */
	public static final class PrefsFragment extends PreferenceFragmentHelper implements SharedPreferences.OnSharedPreferenceChangeListener {
		public PrefsFragment(FragmentActivity activity) {
			super(activity);
		}

		/**
		 * Single entry point to the settings store; every getter and writer in this class goes
		 * through it, so all of them share one file.
		 */
		public static SharedPreferences getPrefs(Context context) {
			return context.getSharedPreferences(context.getPackageName() + PREF_NAME, Context.MODE_PRIVATE);
		}

		/**
		 * Shows the summary whose position matches the current interval in the values array. With
		 * no match the summary is empty, and if several match the last one wins. The summaries
		 * array must be at least as long as the values array.
		 */
		public final void updateNotyIconIntervalSummary() {
			// update interval summary
			final Preference iconIntervalPref = getPreferenceManager().findPreference("noty_icon_interval");
			if (null != iconIntervalPref) {
				final Context context = requireActivity();
				final int interval = getNotyIconInterval(context);
				final String intervalStr = Integer.toString(interval);
				String summary = "";
				final String[] summaryList = context.getResources().getStringArray(R.array.noty_icon_interval_summaries);
				final String[] values = context.getResources().getStringArray(R.array.noty_icon_interval_values);
				int index = 0;
				for (final String str : values) {
					if (str.equals(intervalStr)) {
						summary = summaryList[index];
					}
					++index;
				}
				iconIntervalPref.setSummary(summary);
			}
		}

		/**
		 * The time-window entry is shown only while large-cache notifications are on and the
		 * interval is a positive multiple of 24 hours. Example: 24 or 48 shows it, 12 hides it,
		 * since a daily window only makes sense for whole-day intervals.
		 */
		public final void updateNotyIconDuringState() {
			final Preference iconDuringInterval = getPreferenceManager().findPreference("noty_icon_during");
			if (null != iconDuringInterval) {
				final FragmentActivity a = getActivityOrNull();
				final int interval = getNotyIconInterval(a);
				boolean iconDuringEnabled = false;
				final SharedPreferences prefs = getPrefs(a);
				if (prefs.getBoolean("noty_large_cache_enable", !DeviceChecks.isAndroid13OrLater()) &&
						interval > 0 && interval % 24 == 0) {
					iconDuringEnabled = true;
				}
				iconDuringInterval.setVisible(iconDuringEnabled);
			}
		}

		/**
		 * Formats a four-hour window starting at startHour on the calendar's date, reusing and
		 * changing the calendar passed in. Example: startHour 20 sets HOUR_OF_DAY to 24, which a
		 * lenient Calendar rolls over to 00:00 of the next day, giving 20:00 to 00:00.
		 */
		public static String formatNotyTimeRange(FragmentActivity context, Calendar cal, int startHour) {
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.HOUR_OF_DAY, startHour);
			final long startMs = cal.getTimeInMillis();
			cal.set(Calendar.HOUR_OF_DAY, startHour + 4);
			final long endMs = cal.getTimeInMillis();
			return StorageUtils2.formatDateRange(context, LocaleHelper.getAppLocale(), startMs, endMs,
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME
			);
		}

		/**
		 * Builds the io_path summary. A file URI shows the raw path. Other URIs are shown decoded
		 * and get a not-readable warning line in front when the document is missing or not
		 * writable. A note is added when the path lies inside one of the app's own external
		 * folders. Returns null when there is no folder.
		 */
		public static String getIoPathSummary(FragmentActivity activity) {
			String ret = null;
			final DocumentNode externalNode = PrefWnd.getIoDocumentFile(activity);
			if(null != externalNode) {
				final String path = externalNode.getSource();
				final DocumentFile file = externalNode.document;
				final Uri uri = file.getUri();
				final String scheme = uri.getScheme();
				int warningResId = 0;
				do {
					if("file".equalsIgnoreCase(scheme)) {
						ret = path;
						break;
					}
					ret = Uri.decode(path);
					if(file.exists() && file.canWrite()) break;
					warningResId = R.string.pref_io_path_not_readable;
				} while(false);
				if(0 != warningResId) {
					ret = activity.getString(warningResId) + "\n" + ret;
				}
				// mark paths inside the app's own external folders
				do {
					// Both sides are compared as canonical paths when they can be resolved, with
					// absolute paths as the fallback, so symlinked forms of the same folder still
					// match.
					final File f = new File(ret);
					String localPath = null;
					try {
						localPath = f.getCanonicalPath();
					} catch (IOException ignore) { }
					if(null == localPath) localPath = f.getAbsolutePath();
					boolean hasClosedMatch = false;
					for(File appExtFile : StorageUtils.getAppExternalDirs(activity)) {
						String extPath = null;
						try {
							extPath = appExtFile.getCanonicalPath();
						} catch (IOException ignore) { }
						if(null == extPath) extPath = appExtFile.getAbsolutePath();
						if(localPath.startsWith(extPath)) {
							hasClosedMatch = true;
							break;
						}
					}
					if(hasClosedMatch) {
						ret += "\n" + activity.getString(R.string.pref_io_path_closed_match);
					}
				} while(false);
			}
			return ret;
		}

		/**
		 * sys_colors is visible only for the two material themes and system-default, and only
		 * where system colors are supported; otherwise visibility is left as it is.
		 */
		public static void updateSysColorsPref(FragmentActivity activity, PreferenceManager pm) {
			if (ThemeHelper.isSystemColorsSupported()) {
				final Preference pref = pm.findPreference("sys_colors");
				if (null != pref) {
					final FragmentHelper.ThemeMode themeMode = PrefWnd.getAppTheme(activity);
					pref.setVisible(themeMode == FragmentHelper.ThemeMode.MATERIAL_LIGHT ||
							themeMode == FragmentHelper.ThemeMode.MATERIAL_DARK ||
							themeMode == FragmentHelper.ThemeMode.SYSTEM_DEFAULT);
				}
			}
		}

		/**
		 * Writes the value first. The switch is then set only when it differs, so an already
		 * matching switch is not set again. A null fragment just skips the screen update.
		 */
		public static void saveTipPopup(Context context, PrefsFragment prefsFrag, boolean enabled) {
			final SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putBoolean("tip_popup", enabled);
			PreferenceUtils.apply(edit);
			if (null != prefsFrag) {
				final TwoStatePreference pref = (TwoStatePreference) prefsFrag.getPreferenceManager().findPreference("tip_popup");
				if (null != pref) {
					if (pref.isChecked() != enabled) {
						pref.setChecked(enabled);
					}
				}
			}
		}

		@Override
		public final void onViewCreated() {
			final FragmentActivity activity = getActivityOrNull();
			if(null == activity) {
				return;
			}
			final CoreApp app = (CoreApp) BaseApplication.getInstance();
			final AppSettings app_settings = AppSettings.INSTANCE;

			final PreferenceManager pm = getPreferenceManager();
			final TwoStatePreference showNotyPref = (TwoStatePreference)pm.findPreference("show_notification");
			if(null != showNotyPref) {
				// Shows the effective value, including the computed default when nothing is stored
				// yet.
				final boolean showNoty = isShowNotification(activity);
				showNotyPref.setChecked(showNoty);
			}

			final Preference notyPref = pm.findPreference("noty_sys_settings_v26");
			if (null != notyPref) {
				// Per-channel system notification settings exist only from Android O (API 26), so
				// earlier versions drop this entry.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					notyPref.setOnPreferenceClickListener(new OpenListClickListener(this));
				} else {
					removePreference(notyPref);
				}
			}
			// From O on, the older extra-settings group is removed and the v26 entry opens the
			// system settings. Before O, the v26 entry is removed and the in-app ringtone picker
			// is set up instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final Preference addlPref = pm.findPreference("move_app_noty_addl_settings_group");
				if (null != addlPref) {
					removePreference(addlPref);
				}
				final Preference orignalAddlPref = pm.findPreference("move_app_noty_addl_settings_v26");
				if (null != orignalAddlPref) {
					orignalAddlPref.setOnPreferenceClickListener(new MoveAppsListClickListener(this));
				}
			} else {
				final Preference addtlPref = pm.findPreference("move_app_noty_addl_settings_v26");
				if (null != addtlPref) {
					removePreference(addtlPref);
				}
				final Preference ringtonePref = pm.findPreference("notify_ringtone");
				if (null != ringtonePref) {
					final Uri ringtone = getNotifyRingtone(activity);
					String ringtoneTitle = "";
					if (null != ringtone) {
						FragmentActivity a = getActivityOrNull();
						// A failed ringtone lookup leaves the title empty rather than stopping the
						// screen from building.
						try {
							final Ringtone ring = RingtoneManager.getRingtone(a, ringtone);
							if(null != ring) {
								ringtoneTitle = ring.getTitle(a);
							}
						} catch (Throwable ignored) {
						}
					}
					ringtonePref.setSummary(ringtoneTitle);
					ringtonePref.setOnPreferenceChangeListener(new RingtoneChangeListener(this));
				}
			}
			final Preference largeCachePref = pm.findPreference("noty_large_cache_enable");
			if (null != largeCachePref) {
				final String largeCacheValue = getLargeCacheValue(activity);
				final Resources res = activity.getResources();
				final String[] entries = res.getStringArray(R.array.large_cache_entries);
				final String[] values = res.getStringArray(R.array.large_cache_values);
				// An unknown stored threshold gives index -1, so null is passed into the formatted
				// summary.
				int index = Arrays.asList(values).indexOf(largeCacheValue);
				String title = index >= 0 ? entries[index] : null;
				largeCachePref.setSummary(activity.getString(R.string.pref_noty_large_cache_title_v2, title));
			}
			final Preference largeCacheAddlSettings = pm.findPreference("noty_large_cache_addl_settings_v26");
			if (null != largeCacheAddlSettings) {
				if (Build.VERSION.SDK_INT >= 26) {
					largeCacheAddlSettings.setOnPreferenceClickListener(new ClearCacheClickListener(this));
				} else {
					removePreference(largeCacheAddlSettings);
				}
			}

			final ListPreference iconDuringInterval = (ListPreference)pm.findPreference("noty_icon_during");
			if (null != iconDuringInterval) {
				final CharSequence[] entries = new CharSequence[6];
				final CharSequence[] values = new CharSequence[6];
				final Calendar cal = Calendar.getInstance();
				// Builds six windows starting at hours 0, 4, 8, 12, 16 and 20 with matching values
				// "0".."20". Example: i=5 gives value "20" with a 20:00 to 00:00 label. One
				// calendar is reused, and formatNotyTimeRange resets its time fields on each call.
				for (int i = 0; i < 6; ++i) {
					int hour = i * 4;
					entries[i] = formatNotyTimeRange(activity, cal, hour);
					values[i] = Integer.toString(hour);
				}
				iconDuringInterval.setEntries(entries);
				iconDuringInterval.setEntryValues(values);
				// update summary
				final Preference notyIconDuring = getPreferenceManager().findPreference("noty_icon_during");
				if (null != notyIconDuring) {
					final FragmentActivity a = getActivityOrNull();
					final Calendar cal2 = Calendar.getInstance();
					final SharedPreferences prefs = getPrefs(a);
					// Integer.parseInt throws on a non-numeric value; onCreate stores "0" and the
					// list only offers numeric strings.
					final int startHour = Integer.parseInt(prefs.getString("noty_icon_during", Integer.toString(0)));
					notyIconDuring.setSummary(formatNotyTimeRange(a, cal2, startHour));
				}
				updateNotyIconDuringState();
			}

			final ListPreference iconIntervalPref = (ListPreference)pm.findPreference("noty_icon_interval");
			if (null != iconIntervalPref) {
				updateNotyIconIntervalSummary();
				iconIntervalPref.setValue(Integer.toString(getNotyIconInterval(activity)));
				iconIntervalPref.setOnPreferenceChangeListener(new ConfirmLargeValueChangeListener(this));
			}

			final ListPreference listPref = (ListPreference) getPreferenceManager().findPreference("default_top_wnd");
			if (null != listPref) {
				final FragmentActivity a = this.requireActivity();
				final CharSequence[] entries = PrefWnd.getTopWndLabels(a);
				listPref.setEntries(entries);
				// Order must match getTopWndLabels and getDefaultTopWndIndex, so the label at
				// index i describes value i.
				List<CharSequence> values = new ArrayList<>(6);
				values.add("dashboard");
				values.add("app_group");
				values.add("app_mgr");
				values.add("app2sd");
				values.add("freeze_app");
				values.add("hide_app");
				listPref.setEntryValues(values.toArray(new CharSequence[0]));
				// An empty value is set to "dashboard" so that the list shows a checked item
				// matching getDefaultTopWndIndex.
				if (TextUtils.isEmpty(listPref.getValue())) {
					listPref.setValue("dashboard");
				}
				listPref.setSummary(PrefWnd.getTopWndLabels(a)[PrefWnd.getDefaultTopWndIndex(a)]);
			}
			final Preference ignoredPref = pm.findPreference("move_app_ignored_apps");
			if (null != ignoredPref) {
				ignoredPref.setOnPreferenceClickListener(new IgnoredMovableAppsClickListener(this));
			}
			final Preference pref = pm.findPreference("io_group");
			if (null != pref) {
				final Preference ioPathPref = getPreferenceManager().findPreference("io_group");
				if (null != ioPathPref) {
					ioPathPref.setSummary(getIoPathSummary(activity));
				}
				pref.setOnPreferenceClickListener(new StorageMoveClickListener(this));
			}

			final Preference ioAppPref = pm.findPreference("io_apps_list_group");
			if (null != ioAppPref) {
				ioAppPref.setTitle(FormatUtils.toLowerCapitalized(activity.getString(R.string.move_app_1tap_apps)));
			}
			final Preference importPref = pm.findPreference("import");
			if(null != importPref) {
				importPref.setOnPreferenceClickListener(new ImportWndClickListener(this));
			}
			final Preference exportPref = pm.findPreference("export");
			if(null != exportPref) {
				exportPref.setOnPreferenceClickListener(new AsyncTaskClickListener(this));
			}
			final Preference exportAgPref = pm.findPreference("ag_export");
			if(null != exportAgPref) {
				exportAgPref.setOnPreferenceClickListener(new AppGroupExportClickListener(this));
			}
			final Preference importAgPref = pm.findPreference("ag_import");
			if(null != importAgPref) {
				importAgPref.setOnPreferenceClickListener(new AppGroupsImportClickListener(this));
			}
			final Preference clearCacheIgnoredGroup = pm.findPreference("clear_cache_ignored_group");
			if (null != clearCacheIgnoredGroup) {
				clearCacheIgnoredGroup.setTitle(
						activity.getString(R.string.caption_group) + " (" + activity.getString(R.string.sdcard_cache) + ")");
			}
			final Preference clearCacheIgnoredExport = pm.findPreference("clear_cache_ignored_export");
			if (null != clearCacheIgnoredExport) {
				clearCacheIgnoredExport.setOnPreferenceClickListener(new ExportTaskClickListener(this));
			}
			final Preference clearCacheIgnoredImport = pm.findPreference("clear_cache_ignored_import");
			if (null != clearCacheIgnoredImport) {
				clearCacheIgnoredImport.setOnPreferenceClickListener(new ClearCacheImportClickListener(this));
			}
			final Preference moveAppsIgnoredGroup = pm.findPreference("move_apps_ignored_group");
			if (null != moveAppsIgnoredGroup) {
				moveAppsIgnoredGroup.setTitle(
						activity.getString(R.string.caption_group) + " (" + activity.getString(R.string.move_app_group_title) + ")");
			}
			final Preference moveAppsIgnoredExport = pm.findPreference("move_apps_ignored_export");
			if (null != moveAppsIgnoredExport) {
				moveAppsIgnoredExport.setOnPreferenceClickListener(new LaunchTaskClickListener(this));
			}
			final Preference moveAppsIgnoredImport = pm.findPreference("move_apps_ignored_import");
			if (null != moveAppsIgnoredImport) {
				moveAppsIgnoredImport.setOnPreferenceClickListener(new MoveAppsImportClickListener(this));
			}
			final Preference ioPath = pm.findPreference("io_path");
			if (null != ioPath) {
				final Preference ioPathPref = getPreferenceManager().findPreference("io_path");
				if (null != ioPathPref) {
					ioPathPref.setSummary(getIoPathSummary(activity));
				}
				ioPath.setOnPreferenceClickListener(new SelectExportDirClickListener(this));
			}
			final Preference ignoredAppsPref = pm.findPreference("clear_cache_ignored_apps");
			if(null != ignoredAppsPref) {
				ignoredAppsPref.setOnPreferenceClickListener(new IgnoredClearCacheClickListener(this));
			}
			final Preference rootPref = pm.findPreference("root_group");
			if(null != rootPref) {
				// Root options are hidden, not removed, on devices without an su binary.
				rootPref.setVisible(RootUtils.hasSuBinary());
			}
			final Preference manageperm = pm.findPreference("manage_permissions");
			if (null != manageperm) {
				manageperm.setOnPreferenceClickListener(new ManagePermissionsClickListener(this));
			}
			final Preference selLangPref = pm.findPreference("sel_lang");
			if (null != selLangPref) {
				selLangPref.setOnPreferenceClickListener(new LanguageClickListener(this));
				// Shows the chosen locale's display name, or the default-language text when none
				// is set.
				final LocaleHelper localeHelper = ((CoreApp) BaseApplication.getInstance()).appConfig;
				final Locale curLocale = localeHelper.getCurrentLocale();
				if (null != curLocale) {
					selLangPref.setSummary(LocaleHelper.getLocaleDisplayName(curLocale));
				} else {
					selLangPref.setSummary(activity.getString(R.string.pref_sel_lang_def_title));
				}
			}
			final ListPreference appThemePref = (ListPreference) pm.findPreference("app_theme");
			if (null != appThemePref) {
				final String[] entries;
				final String[] values;
				final String[] entriesBefore29 = activity.getResources().getStringArray(R.array.app_theme_entries);
				final String[] valuesBefore29 = activity.getResources().getStringArray(R.array.app_theme_values);
				// From Android Q on, a system-default entry with value 9 is appended to the
				// resource lists; getAppTheme accepts 9 only there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					entries = Arrays.copyOf(entriesBefore29, entriesBefore29.length + 1);
					entries[entriesBefore29.length] = activity.getString(R.string.pref_theme_sys_default);
					values = Arrays.copyOf(valuesBefore29, valuesBefore29.length + 1);
					values[valuesBefore29.length] = Integer.toString(9);
				} else {
					entries = entriesBefore29;
					values = valuesBefore29;
				}
				appThemePref.setEntries(entries);
				appThemePref.setEntryValues(values);
				// Puts the checked item back to the effective theme, which matters when
				// getAppTheme replaced a stored value that is invalid or unsupported on this
				// version.
				appThemePref.setValue(Integer.toString(getAppTheme(activity).ordinal()));
				String curThemeName;
				final FragmentHelper.ThemeMode themeMode = PrefWnd.getAppTheme(activity);
				do {
					if (themeMode == FragmentHelper.ThemeMode.SYSTEM_DEFAULT) {
						curThemeName = activity.getString(R.string.pref_theme_sys_default);
						break;
					}
					int themeIndex = themeMode.ordinal();
					final String[] names = activity.getResources().getStringArray(R.array.app_theme_entries);
					// Ordinals beyond the entries array are clamped to its last entry, so the
					// lookup cannot run past the end.
					if (themeIndex >= names.length) {
						themeIndex = names.length - 1;
					}
					curThemeName = names[themeIndex < 0 ? 0 : themeIndex];
				} while (false);
				appThemePref.setSummary(curThemeName);
			}
			final Preference sysColorsPref = pm.findPreference("sys_colors");
			if (null != sysColorsPref) {
				updateSysColorsPref(activity, pm);
				if (!ThemeHelper.isSystemColorsSupported()) {
					removePreference(sysColorsPref);
				}
			}
			Preference uegPref = pm.findPreference("ad_consent");
			if (null != uegPref) {
				// The ad-consent entry stays only when flag "r" in the consent store is set.
				// Setting uegPref to null then stops the removal below.
				if (AdConsentPrefs.getStore(activity).getBoolean("r")) {
					AdConsentPrefs.bind(uegPref);
					uegPref.setVisible(true);
					uegPref.setOnPreferenceClickListener(new AdConsentClickListener());
					uegPref = null;
				}
			}
			if (null != uegPref) {
				removePreference(uegPref);
			}

			final Preference plPref = pm.findPreference("purchased_lic");
			if(null != plPref) {
				// The license entry is kept only when pro checking is enabled. Its summary shows
				// product and purchase time only when pro data is loaded and a purchase record
				// exists.
				if (app_settings.isProCheckEnabled.get()) {
					plPref.setOnPreferenceClickListener(new LaunchSettingsClickListener(this));
					if (app_settings.isProLoaded.get()) {
						final PurchaseRecord record = PurchaseActivity.findProPurchase();
						if(null != record) {
							final String json = record.getPurchaseJson();
							final String productName = PurchaseActivity.getProductName(json);
							final String purchaseTime = DateFormat.format("yyyy/MM/dd kk:mm:ss",
									record.purchase.getPurchaseTime()).toString();
							plPref.setSummary(activity.getString(R.string.pref_purch_lic_summary, productName, purchaseTime));
						}
					}
				} else {
					removePreference(plPref);
				}
			}
			final Preference aboutPref = pm.findPreference("about");
			if (null != aboutPref) {
				if(!app_settings.isProCheckEnabled.get()) {
					// Shows the app start time only when pro checking is disabled and a start time
					// above 0 was recorded.
					final long startTime = app.startTime;
					if (startTime > 0L) {
						int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME |
								DateUtils.FORMAT_SHOW_YEAR;
						final String text = DateUtils.formatDateTime(activity, startTime, flags);
						aboutPref.setSummary(activity.getString(R.string.pref_about_summary, text));
					}
				}
			}
			final Preference sharePref = pm.findPreference("share");
			if (null != sharePref) {
				sharePref.setOnPreferenceClickListener(new OpenPageClickListener(this));
			}
			final Preference viewPref = pm.findPreference("view_on_market");
			if(null != viewPref) {
				viewPref.setOnPreferenceClickListener(new PackageInfoClickListener(this));
			}
			if(AppSettings.INSTANCE.isProCheckEnabled.get()) {
				PurchaseActivity.checkAppSignature(activity);
			}
			final Preference viewTypePref = pm.findPreference("view_type");
			if(null != viewTypePref) {
				viewTypePref.setSummary(((ListPreference) viewTypePref).getEntry());
				viewTypePref.setOnPreferenceChangeListener(new PrefChangeListener(this));
			}
			final TwoStatePreference tipPopup = (TwoStatePreference)pm.findPreference("tip_popup");
			if(null != tipPopup) {
				final SharedPreferences prefs = getPrefs(activity);
				final boolean enabled = prefs.getBoolean("tip_popup", true);
				tipPopup.setChecked(enabled);
			}
			// With pro checking on and no purchase record found, both purchased and isProLoaded
			// are reset to false.
			if(app_settings.isProCheckEnabled.get() && PurchaseActivity.findProPurchase() == null) {
				app_settings.purchased.set(false);
				app_settings.isProLoaded.set(false);
			}
			final Preference bugPref = pm.findPreference("report_bug");
			if(null != bugPref) {
				bugPref.setOnPreferenceClickListener(new HistoryClickListener(this));
			}
			final Preference moreAppsPref = pm.findPreference("more_apps");
			if(null != moreAppsPref) {
				moreAppsPref.setOnPreferenceClickListener(new PrefWndActionClickListener(this));
			}
			final Preference osLicensesPref = pm.findPreference("open_source_licenses");
			if(null != osLicensesPref) {
				osLicensesPref.setOnPreferenceClickListener(new AboutWndClickListener(this));
			}
			final Preference privacyPref = pm.findPreference("privacy_policy");
			if(null != privacyPref) {
				privacyPref.setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));
			}
			final Preference aboutPref2 = pm.findPreference("about");
			if(null != aboutPref2) {
				aboutPref2.setOnPreferenceClickListener(new AboutClickListener(this));
			}
			final ListPreference largeCacheSize = (ListPreference)pm.findPreference("large_cache");
			if(null != largeCacheSize) {
				final Resources res = activity.getResources();
				// The large_cache list offers every threshold except the first entry of the
				// resource arrays. The summary lookup below still uses the full arrays.
				List<String> entries = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.large_cache_entries)));
				List<String> values = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.large_cache_values)));
				entries.remove(0);
				values.remove(0);
				largeCacheSize.setEntries(entries.toArray(new String[0]));
				largeCacheSize.setEntryValues(values.toArray(new String[0]));
				largeCacheSize.setValue(getLargeCacheValue(activity));
				// update summary
				final Preference pref2 = getPreferenceManager().findPreference("large_cache");
				if (null != pref2) {
					final String largeCacheValue = getLargeCacheValue(activity);
					final Resources res2 = activity.getResources();
					final String[] entries2 = res2.getStringArray(R.array.large_cache_entries);
					final String[] values2 = res2.getStringArray(R.array.large_cache_values);
					int index = Arrays.asList(values2).indexOf(largeCacheValue);
					String title = index >= 0 ? entries2[index] : null;
					pref2.setSummary(activity.getString(R.string.pref_large_cache_title, title));
				}
			}
		}

		/**
		 * Stops listening when the fragment pauses; onAttach registers the same listener on the
		 * same store.
		 */
		@Override
		public final void onPause2() {
			final FragmentActivity activity = requireActivity();
			getPrefs(activity).unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public final void onResume() {
			// Counts and the folder state can change while the user is on another screen, so these
			// summaries are refreshed on every resume.
			final FragmentActivity a = requireActivity();
			// setup move app ignored preferences
			final Preference pref = getPreferenceManager().findPreference("move_app_ignored_apps");
			if (null != pref) {
				final int count = countIgnoredInstalled(a);
				if (0 == count) {
					pref.setSummary(a.getString(R.string.no_ignored_apps));
				} else {
					pref.setSummary(a.getString(R.string.s_apps, count));
				}
			}
			// setup clear cache ignored preference
			final Preference clearCachePref = getPreferenceManager().findPreference("clear_cache_ignored_apps");
			if (null != clearCachePref) {
				final int count = IgnoredApps.countInstalledIgnoredApps(a);
				if (0 == count) {
					clearCachePref.setSummary(a.getString(R.string.pref_ignored_apps_summary_none));
				} else {
					clearCachePref.setSummary(a.getString(R.string.s_apps, count));
				}
			}
			if (DeviceChecks.isOreoOrLater()) {
				// setup notification systems settings
				Preference notySysSettings = getPreferenceManager().findPreference("noty_sys_settings_v26");
				if (null != notySysSettings) {
					String summary = null;
					// The hint appears only while notifications are turned off for the app;
					// otherwise the summary is cleared to null.
					if (!NotificationPermission.areEnabled(a)) {
						summary = a.getString(R.string.pref_noty_sys_settings_summary);
					}
					notySysSettings.setSummary(summary);
				}
			}
			// setup io path summary
			final Preference ioPathGroup = getPreferenceManager().findPreference("io_group");
			if (null != ioPathGroup) {
				ioPathGroup.setSummary(getIoPathSummary(a));
			}
		}

		@Override
		public final void onAttach() {
			final FragmentActivity activity = requireActivity();
			getPrefs(activity).registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public final void onStop2() {
			HistoryUtil.getSignature(getActivityOrNull()).hashCode();
			if (-1105923880 != -1105923880) {
				try {
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Throwable ignore) {
				}
			}
		}

		@Override
		public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			// A null or empty key carries no single setting, so there is nothing to refresh.
			if(TextUtils.isEmpty(key)) return;
			final FragmentActivity activity = requireActivity();
			final PreferenceManager pm = getPreferenceManager();
			if (key.equals("default_top_wnd")) {
				Preference pref = pm.findPreference(key);
				if (null != pref) {
					pref.setSummary(PrefWnd.getTopWndLabels(activity)[PrefWnd.getDefaultTopWndIndex(activity)]);
					getPrefs(activity).getString("default_top_wnd", "dashboard");
					UsageTracker.getInstance().onDefaultWndChanged(activity);
				}
			} else if (key.equals("view_type")) {
				final Preference viewTypePref = pm.findPreference(key);
				if (null != viewTypePref) {
					viewTypePref.setSummary(((ListPreference)viewTypePref).getEntry());
				}
			} else if(key.equals("root_access")) {
				// The root check runs only while root access counts as enabled. The fixed fragment
				// tag stops a second task from being added while one is still attached.
				if(PrefWnd.isRootAccessEnabled(activity)) {
					final FragmentActivity prefWnd = (PrefWnd) activity;
					final FragmentManager fm = prefWnd.getSupportFragmentManager();
					final RootCheckTask task = (RootCheckTask) fm.findFragmentByTag("com.lorsaza.gphone.app2sd.wnd.PrefWnd$emr$hzv");
					if (null == task) {
						final RootCheckTask newTask = new RootCheckTask();
						final FragmentTransaction ft = fm.beginTransaction();
						ft.add(newTask, "com.lorsaza.gphone.app2sd.wnd.PrefWnd$emr$hzv");
						CommonUtils.commitSafely(prefWnd, ft);
					}
				}
			} else if(key.equals("root_auto_move")) {
				if(PrefWnd.isRootAppMoverEnabled(activity)) {
					final SharedPreferences prefs = getPrefs(activity);
					if(prefs.getBoolean("root_auto_move", false)) {
						final AppSettings app_settings = AppSettings.INSTANCE;
						// Auto-move needs a loaded pro license while pro checking is on. Without
						// one, the switch is unchecked and the license dialog is shown.
						if(!app_settings.isProLoaded.get() && app_settings.isProCheckEnabled.get()) {
							final TwoStatePreference pref = (TwoStatePreference)pm.findPreference(key);
							if(null != pref) {
								pref.setChecked(false);
							}
							com.lorsaza.gphone.app2sd.fragment.ProLicenseDlg.show(activity);
						}
					}
				}
			} else if(key.equals("noty_icon_interval")) {
				updateNotyIconIntervalSummary();
				updateNotyIconDuringState();
			} else if (key.equals("noty_icon_during")) {
				final Preference iconDuringInterval = getPreferenceManager().findPreference("noty_icon_during");
				if (null != iconDuringInterval) {
					final FragmentActivity a = getActivityOrNull();
					final Calendar cal = Calendar.getInstance();
					SharedPreferences prefs = getPrefs(a);
					final int startHour = Integer.parseInt(
							prefs.getString("noty_icon_during", Integer.toString(0)));
					iconDuringInterval.setSummary(formatNotyTimeRange(a, cal, startHour));
				}
			} else if (key.equals("noty_large_cache_enable")) {
				final PrefWnd prefWnd = (PrefWnd) activity;
				// Turning large-cache notifications on or off goes through the permission
				// controller, whose supplier and predicate keep the switch and icon window in
				// step.
				prefWnd.largeCacheController.request(activity);
			} else if (key.equals("large_cache")) {
				final Preference largeCacheEnable = getPreferenceManager().findPreference("noty_large_cache_enable");
				if (null != largeCacheEnable) {
					final String largeCacheValue = getLargeCacheValue(activity);
					final Resources res = activity.getResources();
					final String[] entries = res.getStringArray(R.array.large_cache_entries);
					final String[] values = res.getStringArray(R.array.large_cache_values);
					int index = Arrays.asList(values).indexOf(largeCacheValue);
					String title = index >= 0 ? entries[index] : null;
					largeCacheEnable.setSummary(activity.getString(R.string.pref_noty_large_cache_title_v2, title));
				}
				final Preference largeCacheSize = getPreferenceManager().findPreference("large_cache");
				if (null != largeCacheSize) {
					final String largeCacheValue = getLargeCacheValue(activity);
					final Resources res = activity.getResources();
					final String[] entries = res.getStringArray(R.array.large_cache_entries);
					final String[] values = res.getStringArray(R.array.large_cache_values);
					int index = Arrays.asList(values).indexOf(largeCacheValue);
					String title = index >= 0 ? entries[index] : null;
					largeCacheSize.setSummary(activity.getString(R.string.pref_large_cache_title, title));
				}
				// The threshold changed, so cache sizes are recalculated at once and both
				// summaries show the new label.
				CacheSizeTask.forceStartCalc(activity);
			} else if (key.equals("tip_popup")) {
				final boolean enabled = getPrefs(activity).getBoolean("tip_popup", true);
				if(enabled) {
					// Enabling asks for runtime permissions with request code 7. When the call
					// returns false, nothing is saved here; onActivityResultFragments maps code 7
					// to saveTipPopup.
					if(!RuntimePermissionsWnd.requestRuntimePermissions(activity, 7)) {
						return;
					}
				}
				saveTipPopup(activity, this, enabled);
			} else if (key.equals("ignore_tiny_cache2")) {
				boolean enable = getPrefs(activity).getBoolean("ignore_tiny_cache2", true);
				final UnclearableCacheMgr mgr = UnclearableCacheMgr.Holder.INSTANCE;
				// The flag is written while holding the lock on cacheEntries, so code that
				// synchronizes on that list sees the flag change in step with it.
				synchronized (mgr.cacheEntries) {
					mgr.enabled = enable;
				}
			} else if (key.equals("show_notification")) {
				final PrefWnd prefWnd = (PrefWnd)activity;
				prefWnd.notificationController.request(activity);
			} else if(key.equals("app_theme")) {
				updateSysColorsPref(activity, pm);

				// A theme or color change resets the application theme and starts
				// LaunchFlowActivity, so the new theme applies from the next screen on.
				final CoreApp app = (CoreApp) BaseApplication.getInstance();
				app.setTheme(FragmentHelper.getThemeResId(app));
				LaunchFlowActivity.start(activity);
			} else if (key.equals("sys_colors")) {
				final CoreApp app = (CoreApp) BaseApplication.getInstance();
				app.setTheme(FragmentHelper.getThemeResId(app));
				LaunchFlowActivity.start(activity);
			}
		}

		@Override
		public final void onCreate3() {
			final PreferenceManager pm = getPreferenceManager();
			final FragmentActivity activity = requireActivity();
			final Intent intent = activity.getIntent();
			String groupKey = null;
			final Bundle extras = intent.getExtras();
			if(null != extras) {
				final int page = extras.getInt(PrefWnd.pageExtra, 1);
				if(1 == page) {
				} else if(2 == page) {
					activity.setTitle(R.string.pref_root_caption);
					groupKey = "root_group";
				} else if(3 == page) {
					activity.setTitle(R.string.msg_import_export);
					groupKey = "io_group";
				} else if(4 == page) {
					activity.setTitle(R.string.pref_noty_caption);
					groupKey = "notification_group";
				}
			}
			addPreferencesFromResource(R.xml.preferences_v2, groupKey);
		}
		
		/**
		 * Headless fragment task that checks for root after root_access is turned on, and unchecks
		 * the switch again when root is not granted.
		 */
		public static final class RootCheckTask extends BaseAsyncTask {
			
			public static final int CODE;

			static {
				CODE = 0;
			}

			@Override
			public final void startTask() {
				// Runs on the shared thread pool rather than the serial executor, so the possibly
				// slow su request does not block other AsyncTasks.
				taskHolder.runner.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			
			@Override
			public final Object doInBackground(Object[] params) {
				final FragmentActivity activity = getHostActivity();
				if(null == activity) {
					return null;
				}
				boolean rooted = false;
				do {
					if(!RootUtils.hasSuBinary()) break;
					rooted = RootUtils.hasRootPermission(new StringBuilder(128));
					if(rooted) {
						LogFileManager.isLogEnabled(activity, "root permission granted!");
					} else {
						LogFileManager.isLogEnabled(activity, "root permission not granted!");
					}
				} while(false);
				return rooted;
			}
			
			@Override
			public final void onPostExecute(Object result) {
				final Boolean rooted = (Boolean) result;
				do {
					// A null result (host gone) or true leaves the switch alone; only a false
					// result unchecks root_access.
					if (null == rooted) break;
					if (rooted) break;
					final FragmentActivity activity = getHostActivity();
					final PrefWnd prefWnd = (PrefWnd) ((activity instanceof PrefWnd) ? activity : null);
					if (null != prefWnd) {
						final TwoStatePreference rootPref = (TwoStatePreference) prefWnd.prefsFragment.getPreferenceManager()
								.findPreference("root_access");
						if (null != rootPref) {
							rootPref.setChecked(false);
						}
					}
				} while(false);
				// remove this task fragment
				final FragmentActivity host = requireHostActivity();
				final FragmentManager fm = host.getSupportFragmentManager();
				final Fragment fragment = fm.findFragmentByTag(getTag());
				if (null != fragment) {
					final FragmentTransaction ft = fm.beginTransaction();
					ft.remove(fragment);
					// The removal is committed only while the host window is valid. State loss is
					// allowed and any error is ignored, so a late result cannot crash the screen.
					if (!blBaseGgFrgWnd.IsWndInvalid(host)) {
						try {
							ft.commitAllowingStateLoss();
						} catch (Throwable ignore) {
						}
					}
				}
			}
		}
	}
}
