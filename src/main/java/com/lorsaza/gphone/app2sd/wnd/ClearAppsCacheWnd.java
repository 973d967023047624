/*
 * Shows a list of apps whose cache can be cleared, built from package names and cache sizes passed
 * as two parallel intent arrays. Each static launcher ends in startForResult, which checks that
 * the arrays line up and starts the window from either an activity or a fragment. startWithSizes
 * takes sizes from a PkgSizeManager. startForCachedApps picks which packages to include, or starts
 * a size scan first when none qualify. On creation, the arrays are zipped into a package-to-size
 * map and handed to loadState together with any saved state.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.collection.MutableObjectLongMap;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.R;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;

import unnamed.GroupAppListFragment;
import unnamed.AppInfoEntry;
import unnamed.ActivityTracker;
import unnamed.CacheListActivity;
import unnamed.InterstitialAdManager;
import unnamed.PkgSizeManager;
import unnamed.UsageTracker;
import unnamed.CoroutineUtils;

public final class ClearAppsCacheWnd extends CacheListActivity
		implements InterstitialAdManager.AdListener2
{
	public static final String TAG = ClearAppsCacheWnd.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		String[] packageNames = getIntent().
				getStringArrayExtra(EXTRA_PACKAGE_NAMES);
		long[] sizes = getIntent().getLongArrayExtra(EXTRA_CACHE_SIZES);
		MutableObjectLongMap<String> pkg2Sizes = new MutableObjectLongMap<>();
		// A missing name array means no entries. Each name needs a size at the same index, which
		// startForResult guarantees by refusing arrays of different lengths.
		int cnt = packageNames == null ? 0 : packageNames.length;
		for (int i = 0; i < cnt; i++) {
			String string = packageNames[i];
			pkg2Sizes.put(string, sizes[i]);
		}
		loadState(pkg2Sizes, savedInstanceState);
		
		ActivityTracker tracker = ActivityTracker.getInstance();
		tracker.addListener(this);
		
		if (savedInstanceState != null) {
			savedInstanceState.getBoolean(EXTRA_NOTICE_SHOWN, false);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		ActivityTracker tracker = ActivityTracker.getInstance();
		tracker.removeListener(this);
		
		super.onDestroy();
	}
	
	@Override
	public void onResumeFragments() 
	{
		super.onResumeFragments();
		
		if (GetResumeFragmentsCalledCount() == 1) {
			refreshAds("/Ad/ClearAppsCache");
			ActivityTracker.trackActivity(this);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(EXTRA_NOTICE_SHOWN, false);
	}
	
	@Override
	public void onStart() 
	{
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
	
	@Override
	public void recordUsageAndTile() 
	{
		showUsageDialog();
		super.recordUsageAndTile();
	}
	
	public static void startForResult(
			Object objActivity,
			String[] packages,
			long[] caches,
			int requestCode)
	{
		// Mismatched arrays, or a caller that is neither an Activity nor a Fragment, make the call
		// return without starting anything.
		if (packages.length != caches.length) {
			return;
		}
		
		Activity activity;
		if (objActivity instanceof Activity) {
			activity = (Activity) objActivity;
		} else if (objActivity instanceof Fragment) {
			activity = ((Fragment) objActivity).requireActivity();
		} else {
			return;
		}
		
		Intent intent = new Intent(activity, ClearAppsCacheWnd.class);
		intent.putExtra(EXTRA_PACKAGE_NAMES, packages);
		intent.putExtra(EXTRA_CACHE_SIZES, caches);
		// Starting through the fragment sends the result to the fragment rather than to its
		// activity.
		if (objActivity instanceof Fragment) {
			((Fragment) objActivity).startActivityForResult(intent, requestCode, null);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	public static void startWithSizes(
			Activity activity, 
			GroupAppListFragment fragment,
			PkgSizeManager sizeMgr, 
			Collection packageNames,
			int requestCode)
	{
		boolean countExternal = PrefWnd.isCountExternalSize(activity);
		boolean ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(activity).getBoolean("ignore_tiny_cache2", true);
		String[] packages = new String[packageNames.size()];
		long[] caches = new long[packageNames.size()];
		// Arrays follow the iteration order of packageNames. A package without size info gets a
		// cache size of 0.
		int i = 0;
		for (Object string : packageNames) {
			packages[i] = (String) string;
			AppInfoEntry info = sizeMgr.getInfo(packages[i]);
			if (info != null) {
				caches[i] = info.getCacheSize(countExternal, ignoreTinyCache);
			} else {
				caches[i] = 0;
			}
			++i;
		}
		
		startForResult(fragment != null ? fragment : activity, packages, caches, requestCode);
	}
	
	public static void startWithPackages(
			Activity activity, 
			PkgSizeManager sizeMgr, 
			Collection<String> packageNames)
	{
		// With a negative request code, startActivityForResult returns no result, so this starts
		// the window without expecting one.
		int requestCode = -1;
		startWithSizes(activity, null, sizeMgr, packageNames, requestCode);
	}
	
	public static void startForCachedApps(
			Activity activity, 
			PkgSizeManager sizeMgr, 
			boolean getAll)
	{
		HashSet<String> packages;
		if (getAll) {
			// getAll takes every package the manager holds. Otherwise, a package is kept only if
			// its cache size, counting external storage, is above zero under the tiny-cache
			// setting.
			packages = new HashSet<>(((AbstractMap<String, ?>) sizeMgr.cache).keySet());
		} else {
			packages = new HashSet<>();
			boolean ignoreTinyCache = PrefWnd.isIgnoreTinyCache(activity);
			for (AppInfoEntry info : (Collection<AppInfoEntry>) sizeMgr.cache.values()) {
				if (info == null || info.getCacheSize(true, ignoreTinyCache) <= 0L) {
					continue;
				}
				packages.add(info.packageName);
			}
		}
		
		// Example: with no scan results yet, the packages come from sizeMgr.listPackages in the
		// callback, and each is given a size of 1024 before the window opens.
		if (packages.size() == 0) {
			// Nothing scanned yet: start a scan and open the list once it has results
			boolean bStart = sizeMgr.startSizeTask(
					activity, 
					new PkgSizeManager.SizeCallback() 
			{
				@Override
				public void onResult(boolean hasResult, boolean isFinal) 
				{
					String[] packages = sizeMgr.listPackages(
							activity, 
							65535, 
							4, 
							false, 
							true, 
							false);
					int cnt = packages.length;
					long[] fakeSizes = new long[cnt];
					for (int i = 0; i < cnt; i++) {
						fakeSizes[i] = 1024;
					}
					startForResult(activity, packages, fakeSizes, -1);
				}
			});
			
			// The toast appears only when startSizeTask reports that a scan was started.
			if (bStart) {
				CoroutineUtils.showToastFromResource(activity, R.string.msg_app_scan_started, 1);
			}
		} else {
			startWithPackages(activity, sizeMgr, packages);
		}
	}
	
	public static final String EXTRA_PACKAGE_NAMES = 
			ClearAppsCacheWnd.class.getName() + ".pns";
	public static final String EXTRA_CACHE_SIZES = 
			ClearAppsCacheWnd.class.getName() + ".css";
	public static final String EXTRA_NOTICE_SHOWN = ClearAppsCacheWnd.class.getName() + ".naa";
}
