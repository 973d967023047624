/*
 * Scans package sizes, keeps packages whose computed size reaches a configured threshold, and
 * persists them in the "LargeCache" store. refreshCache seeds sizeMap and starts a background
 * CacheSizeTask2. onGetStatsDone adds each qualifying package to sizeMap.
 * showLargeCacheNotification, when called, rewrites the store from sizeMap and posts a
 * notification at most once an hour. collectLargeCaches reads the stored results back as a map
 * from package to size.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageStats;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.MutableObjectLongMap;
import androidx.core.app.NotificationCompat;

import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Collections;
import java.util.Set;

public class LargeCacheCalculator extends PackageSizeScanner {
	/**
	 * A value of zero or less turns off both collection in onGetStatsDone and the notification.
	 */
	public final long thresholdBytes;
	public final boolean notifyEnabled;
	public final boolean ignoreTiny;
	public final boolean includeData;
	public final MutableObjectLongMap<String> sizeMap;

	public LargeCacheCalculator(Context context, boolean notifyEnabled, ContextHolder ch) {
		super(context, ch);

		this.notifyEnabled = notifyEnabled;
		sizeMap = new MutableObjectLongMap<>();
		ignoreTiny = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true);
		includeData = true;
		thresholdBytes = PrefWnd.getLargeCacheBytes(context);
	}

	/**
	 * Return the result map <Long value, String key>
	 *
	 * @param flagIgnoredApps true to show result without ignored apps
	 */
	public static MutableObjectLongMap<String> collectLargeCaches(boolean flagIgnoredApps) {
		MutableObjectLongMap<String> result = new MutableObjectLongMap<>();
		MmkvStore db = MmkvCache.Holder.INSTANCE.getDb("LargeCache");
		// Only keys with the "p_" prefix hold sizes; for example, "p_com.example" yields the
		// package "com.example".
		for (String k : Collections.unmodifiableCollection(db.getKeys(true))) {
			// Quick filter
			if (!k.startsWith("p_")) {
				continue;
			}

			String pkg = k.substring(2);
			if (flagIgnoredApps) {
				if (IgnoredApps.isIgnored(pkg)) {
					continue;
				}
			}
			// Entries with a zero or negative size are skipped.
			long sz = db.getLong(k);
			// Valid value?
			if (sz > 0) {
				result.put(pkg, sz);
			}
		}

		return result;
	}

	/**
	 * Scan all package cache size in background.
	 */
	public boolean refreshCache(Set<String> forceRefreshPackages) {
		// force is true when no package set is given, and then sizeMap starts empty; otherwise it
		// starts from the stored results minus the listed packages.
		final boolean force = (null == forceRefreshPackages || forceRefreshPackages.size() == 0);

		// Clear existing map
		sizeMap.clear();

		if (!force) {
			sizeMap.putAll(collectLargeCaches(false));
			// The cast requires the caller to pass an ArraySet whenever the set is non-empty.
			sizeMap.minusAssign((ArraySet<String>) forceRefreshPackages);
		}

		do {
			// If a scan is already in progress, this call returns false without starting another
			// task.
			if (running) {
				return false;
			}

			running = true;
		} while (false);

		CacheSizeTask2 task = new CacheSizeTask2(this, (ArraySet<String>) forceRefreshPackages);
		BackgroundExecutor.execute(task);

		return true;
	}

	@Override
	public void onGetStatsDone(String pkg, PackageStats ps, long uFullCache, long uAppCache,
								  long uAppData, long uExtApp) {
		if (thresholdBytes <= 0 || TextUtils.isEmpty(pkg)) {
			return;
		}

		// With ignoreTiny the size is uAppData plus uExtApp; otherwise it is uFullCache plus
		// uAppCache, since includeData is always true here. For example, 40 MB plus 20 MB gives 60
		// MB, which is recorded when the threshold is at most 60 MB.
		long totalSize = uAppData;
		if (!ignoreTiny) {
			totalSize = uFullCache;
		}

		// include data if flag up
		if (includeData) {
			if (!ignoreTiny) {
				totalSize += uAppCache;
			} else {
				totalSize += uExtApp;
			}
		}

		// Add to map
		if (totalSize >= thresholdBytes) {
			sizeMap.put(pkg, totalSize);
		}
	}

	@Override
	public void showLargeCacheNotification(long total, long total1, long uAppData,
											  long total2, long total3, long total4) {
		Context context = mContext;

		MmkvCache filesDb = MmkvCache.Holder.INSTANCE;
		MmkvStore pref2 = filesDb.getDb("LargeCache");

		// Save for last time info
		long nt = pref2.getLong("nt");
		MmkvStore.Editor editor = pref2.new Editor();
		editor.clear();	// Remove all keys
		editor.putLong(System.currentTimeMillis(), "ut");
		editor.putLong(nt, "nt");
		StringBuilder sb = new StringBuilder();
		// Each sizeMap entry goes to PageKeyFunction with the same editor, so the new results are
		// applied together with ut and nt.
		sizeMap.forEach(new PageKeyFunction(sb, editor));
		editor.apply(true);

		if (thresholdBytes <= 0) {
			return;
		}

		if (!notifyEnabled) {
			return;
		}

		long ut;
		boolean show = false;
		do {
			pref2 = filesDb.getDb("LargeCache");
			nt = pref2.getLong("nt");
			ut = System.currentTimeMillis();
			// 3600000 ms is one hour; a stored nt of 0 always passes.
			if (nt < ut - 3600000L) {
				// Enough interval after last notify
				show = true;
				break;
			}
		} while(false);
		if (!show) {
			return;
		}

		// Ignored apps that should be excluded
		MutableObjectLongMap<String> map = collectLargeCaches(true);
		if (map.getSize() <= 0) {
			return;
		}

		// Compute cache size
		long cache = StorageUtils2.sumValues(map);

		editor = pref2.new Editor();
		// nt is stored before the preference and permission checks, so a notification blocked by
		// either still starts a new hour.
		editor.putLong(ut, "nt");
		editor.apply(true);
		// Show notification
		{
			// The preference defaults to true only when DeviceChecks.isAndroid13OrLater() is
			// false.
			if (PrefWnd.PrefsFragment.getPrefs(context).getBoolean("noty_large_cache_enable", !DeviceChecks.isAndroid13OrLater())) {
				if (NotificationPermission.isGranted(context)) {
					long threshold = PrefWnd.getLargeCacheBytes(context);
					Logger2.log(context, "show large cache noty");
					NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					String thresholdStr = FormatUtils.formatFileSize(threshold, 0, true, false);
					PendingIntent contentIntent = PendingIntentHelper.getActivity(context, LargeCacheWnd.createIntent(context), 0);
					try {
						String title2 = context.getString(R.string.noty_title_large_cache2,
								map.getSize(), thresholdStr);
						String text = context.getString(R.string.noty_summary_cache2,
								FormatUtils.formatFileSize(cache, 2, true, false));
						NotificationCompat.Builder nb = new NotificationCompat.Builder(context,
								NotifyHelper.ChannelHelper.ensureChannel(context, "large_cache"));
						int colorSecondary = CommonUtils.getPrimaryDarkColor(context);
						nb.setColor(colorSecondary);
						nb.setSmallIcon(R.drawable.stat_sys_warning);
						nb.setAutoCancel(true);
						nb.setOnlyAlertOnce(true);
						nb.setContentText(text);
						nb.setContentTitle(title2);
						nb.setContentIntent(contentIntent);
						nb.setWhen(System.currentTimeMillis());
						mgr.notify(104, nb.build());
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
