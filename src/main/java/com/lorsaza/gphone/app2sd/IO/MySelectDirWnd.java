/*
 * A directory picker window that applies the app theme and status bar tint before the base class
 * builds its views. It tracks itself on the first fragment resume and removes its tracker listener
 * on destroy.
 */
package com.lorsaza.gphone.app2sd.IO;

import android.os.Bundle;

import unnamed.ActivityTracker;
import unnamed.AppBaseWindow;
import unnamed.DirectoryPickerActivity;
import unnamed.FragmentHelper;
import unnamed.InterstitialAdManager;

public class MySelectDirWnd extends DirectoryPickerActivity implements InterstitialAdManager.AdListener2 {

	public static final int DEFAULT_FLAGS = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the views are inflated with it.
		setTheme(FragmentHelper.getThemeResId(this));
		AppBaseWindow.applyStatusBarTint(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		ActivityTracker.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();

		switch (GetResumeFragmentsCalledCount()) {
		case 1:
			ActivityTracker.trackActivity(this);
			break;
		}
	}
}
