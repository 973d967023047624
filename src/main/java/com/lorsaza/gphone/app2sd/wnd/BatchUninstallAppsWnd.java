/*
 * Lets the user pick apps from a given package list and uninstall them one at a time. The
 * launching intent must carry a non-empty package-name list; otherwise the window closes at once.
 * Packages that are no longer installed are removed from the lists before display. Cached size
 * figures are copied into the remaining entries, and sizeUnitFlag decides which sizes count. For
 * each app processed, a system uninstall is started, and the action bar subtitle totals the sizes
 * of the checked apps. The optional calling component, read lazily from the intent, decides
 * whether this window listens to ActivityTracker.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.IntentCompat;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.SafeLazy;
import unnamed.FormatUtils;
import unnamed.AppInfoEntry;
import unnamed.AppSizeLoader;
import unnamed.ActivityTracker;
import unnamed.Base64Encoder;
import unnamed.InterstitialAdManager;
import unnamed.UsageTracker;
import unnamed.LocaleHelper;
import unnamed.ThemeHelper;
import unnamed.ResultSupplier;
import unnamed.AbstractLambda;
import unnamed.BaseBatchAppsWnd;

public final class BatchUninstallAppsWnd extends BaseBatchAppsWnd 
		implements InterstitialAdManager.AdListener2
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ArrayList<String> packageNames = getIntent().
				getStringArrayListExtra(EXTRA_PACKAGE_NAMES);
		// A missing or empty list leaves nothing to act on, so the window finishes before any
		// loading starts.
		if (packageNames == null || packageNames.isEmpty()) {
			finish();
			return;
		}
		
		sizeUnitFlag = PrefWnd.isCountExternalSize(this);
		loadApps(packageNames, false, false, true, savedInstanceState);
		
		// The tracker listener is added only when the caller is one of these two windows.
		// onDestroy removes it unconditionally either way.
		if (ActivityTracker.isComponentOfClass((ComponentName) componentLazy.getValue(), ShowAppsOfGroupsWnd.class)
				|| ActivityTracker.isComponentOfClass((ComponentName) componentLazy.getValue(), DashboardWnd.class)) {
			ActivityTracker tracker = ActivityTracker.getInstance();
			tracker.addListener(this);
		}
		
		if (savedInstanceState != null) {
			savedInstanceState.getBoolean(EXTRA_NOTICE_SHOWN, false);
		}
		
		UsageTracker.trackEvent(this, "/BatchUninstallApps");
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
		
		sizeUnitFlag = PrefWnd.isCountExternalSize(this);
		
		// The size setting is re-read on every resume to pick up changes made elsewhere. Ads and
		// activity tracking run only on the first resume.
		if (GetResumeFragmentsCalledCount() == 1) {
			refreshAds("/Ad/BatchUninstallApps");
			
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
	public void loadAppList() 
	{
		PackageManager pm = getPackageManager();
		Set<String> missing = new LinkedHashSet<>();
		// The iterator's own remove is used so entries can be dropped while walking appInfos. The
		// LinkedHashSet keeps each missing name once, in the order found.
		Iterator<AppInfoEntry> iter = appInfos.iterator();
		while (iter.hasNext()) {
			String packageName = iter.next().packageName;
			if (AppInfoEntry.findApplicationInfo(pm, packageName) == null) {
				iter.remove();
				missing.add(packageName);
			}
		}
		
		if (missing.size() > 0) {
			// Example: with appInfos [a, b, c] and b uninstalled, appInfos becomes [a, c] and b is
			// also removed from allPackages.
			allPackages.removeAll(missing);
		}
		for (AppInfoEntry item : appInfos) {
			onAppLoaded(item);
		}
	}

	@Override
	public void onAppLoaded(AppInfoEntry item)
	{
		// Sizes not read yet are taken from those the last size calculation stored, so a window
		// opened before the calculation ends shows them once it does.
		AppSizeLoader.copyStoredStats(this, item);
	}
	
	@Override
	public void updateStartButton() 
	{
		super.updateStartButton();
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Only checked apps count toward the total, using the same size setting as the per-app
			// subtitle. Example: checked apps of 1,500,000 and 500,000 bytes give 2,000,000, which
			// is formatted and followed by " (2)".
			long totalSize = 0;
			for (AppInfoEntry item : appInfos) {
				if (checkedPackages.contains(item.packageName)) {
					totalSize += item.getTotalSize(sizeUnitFlag);
				}
			}
			
			String title = String.format(LocaleHelper.getAppLocale(),
					"%s (%d)", 
					FormatUtils.formatFileSize(totalSize, 2, true, false), 
					checkedPackages.size());
			actionBar.setSubtitle(title);
		}
	}
	
	@Override
	public boolean shouldShowAutoAccess() 
	{
		return false;
	}
	
	@Override
	public boolean processApp(AppInfoEntry item) 
	{
		// Every app's uninstall is started with the same request code, 10000.
		int requestCode = 10000;
		Base64Encoder.startUninstall(requestCode, this, item.packageName);
		return false;
	}
	
	@Override
	public void onBatchFinished() 
	{
		// Do nothing here
	}
	
	@Override
	public void initViews() 
	{
		currentLabel = getString(R.string.action_batch_uninstall_apps);
		acsFlags = 1;
		batchTaskFlag = 1;
		setTitle(currentLabel);
		
		// the icon comes from a theme attribute
		startFab.setImageDrawable(
				ThemeHelper.getThemedDrawable(
						this, 
						2130969185));
	}

	@Override
	public boolean hasAutoAccessUi() 
	{
		return false;
	}

	@Override
	public boolean canSelect(AppInfoEntry app) 
	{
		return true;
	}
	
	@Override
	public void onAutoAccessToggled(boolean enabled) 
	{
		// Do nothing here
	}
	
	@Override
	public String getAppSubtitle(AppInfoEntry app) 
	{
		return FormatUtils.formatFileSize(app.getTotalSize(sizeUnitFlag), 2, true, false);
	}
	
	public boolean sizeUnitFlag;
	/**
	 * The component is read on first use, not at construction, because an activity's intent is
	 * only available after creation. Later calls reuse the first value.
	 */
	public final SafeLazy componentLazy = new SafeLazy<>(
			new ComponentInitializer());
	
	/**
	 * Extra keys are prefixed with the class name so they don't clash with other extras in the
	 * same intent.
	 */
	public static final String EXTRA_PACKAGE_NAMES = 
			BatchUninstallAppsWnd.class.getName() + ".pns";
	public static final String EXTRA_COMPONENT = 
			BatchUninstallAppsWnd.class.getName() + ".cr";
	public static final String EXTRA_NOTICE_SHOWN = BatchUninstallAppsWnd.class.getName() + ".naa";
	
	// Lazily reads the calling component from the launching intent
	private final class ComponentInitializer 
			extends AbstractLambda
			implements ResultSupplier
	{
		ComponentInitializer() 
		{
			super(0);
		}
		
		@Override
		public Object getResult() 
		{
			return (ComponentName) IntentCompat.getParcelableExtra(getIntent(), EXTRA_COMPONENT, ComponentName.class);
		}
	}
}
