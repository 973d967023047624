package com.lorsaza.gphone.base.gab.wnd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lorsaza.gphone.app2sd.R;

import unnamed.ActivityTask;
import unnamed.InAppUpdateHelper;
import unnamed.PostCallback;
import unnamed.Presenter2;
import unnamed.UpdateCheckListener;

/**
 * Base window of the app (an AppCompat activity): toolbar set-up, menus, the ad manager, lifecycle
 * flags that callbacks check before they touch the window, tasks posted while the window lives,
 * and edge-to-edge system bars.
 */
public abstract class blBaseGgFrgWnd extends AppCompatActivity implements PostCallback {
	public int themeColor;
	private Toolbar mainToolbar;
	private Presenter2 adManager;
	private boolean reCreated;
	private boolean destroyed;
	private boolean visible;
	private boolean topWnd;
	private boolean backPressToCloseWndDisabled;
	private boolean transparentNavigationBar;
	private int navigationBarBottomInset;
	private int resumeFragmentsCalledCount;
	private ActionMode actionMode;
	private boolean optionsMenuCreated;
	private final Handler postHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns true when the context is no Activity that can still be used: null, finishing,
	 * without a window, or destroyed. Contexts that do not lead to an Activity count as valid.
	 */
	public static boolean IsWndInvalid(Context ctx) {
		if (null == ctx) {
			return true;
		}
		while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper
				&& ((ContextWrapper) ctx).getBaseContext() != null) {
			ctx = ((ContextWrapper) ctx).getBaseContext();
		}
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			return activity.isFinishing() || activity.getWindow() == null || activity.isDestroyed();
		}
		return false;
	}

	public final boolean IsWndInvalid() {
		return IsWndInvalid(this);
	}

	public final boolean IsInstanceStateSaved() {
		return getSupportFragmentManager().isStateSaved();
	}

	public final boolean IsDestroyed() {
		return destroyed || isDestroyed();
	}

	/** True when the window was created again from a saved state. */
	public final boolean IsReCreated() {
		return reCreated;
	}

	/** True between onStart and onStop. */
	public final boolean IsVisible() {
		return visible;
	}

	/** True once onCreateOptionsMenu ran, so the menu's items exist. */
	public final boolean IsOnCreateOptionsMenuCalled() {
		return optionsMenuCreated;
	}

	/** True while a support action mode runs in this window. */
	public final boolean IsActionModeStarted() {
		return actionMode != null;
	}

	public final boolean IsChangingConfigurations() {
		return isChangingConfigurations();
	}

	/** Registers a back callback on this window; the flag callback answers true when it handled the press. */
	public final androidx.activity.OnBackPressedCallback AddOnBackPressedCallback(unnamed.FlagCallback callback) {
		return unnamed.BackPressedSetupCoroutineKt.createBackCallback(this, true, callback);
	}

	/** 1 on the first onResumeFragments of this instance, counting up afterwards. */
	public final int GetResumeFragmentsCalledCount() {
		return resumeFragmentsCalledCount;
	}

	/** A top window is one of the main windows: the Up button does not close it. */
	public final void SetTopWnd(boolean top) {
		topWnd = top;
	}

	/** While disabled, Back does not close the window. */
	public final void SetBackPressToCloseWndDisabled(boolean disabled) {
		backPressToCloseWndDisabled = disabled;
	}

	/** The ad manager of this window, made once in onCreate; null when the window shows no ads. */
	public Presenter2 CreateAdManager() {
		return null;
	}

	public final Presenter2 GetAdManager() {
		return adManager;
	}

	/** Shows the ads of this window for the given ad path; a window without ads shows none. */
	public void refreshAds(String tag) {
	}

	public int OnGetRequestCodeForStartInAppUpdateActivity() {
		return 0;
	}

	/**
	 * Tasks are dropped once the window is destroyed or invalid; tasks still queued are removed in
	 * onDestroy.
	 */
	@Override
	public final void Post(ActivityTask task) {
		if (!destroyed && !IsWndInvalid(this)) {
			postHandler.post(task);
		}
	}

	/** Like Post, after the delay in milliseconds. */
	public final void PostDelayed(ActivityTask task, long delayMillis) {
		if (!destroyed && !IsWndInvalid(this)) {
			postHandler.postDelayed(task, delayMillis);
		}
	}

	@SuppressWarnings("unchecked")
	public final <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	/** Like getView, but a missing view is an error. */
	public final <T extends View> T requireView(int id) {
		T view = getView(id);
		if (view == null) {
			throw new IllegalStateException("View 0x" + Integer.toHexString(id) + " not found in " + getClass().getName());
		}
		return view;
	}

	/** Uses the toolbar with the given id as the action bar, without the Up arrow. */
	public void SetSupportActionBar(int toolbarId) {
		SetSupportActionBar(toolbarId, false, 0);
	}

	/**
	 * Uses the toolbar with the given id as the action bar. homeAsUp shows the Up arrow; a nonzero
	 * titleId sets the title.
	 */
	public final void SetSupportActionBar(int toolbarId, boolean homeAsUp, int titleId) {
		Toolbar toolbar = getView(toolbarId);
		if (toolbar == null) {
			return;
		}
		mainToolbar = toolbar;
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(homeAsUp);
			if (titleId != 0) {
				ab.setTitle(titleId);
			}
		}
	}

	public final Toolbar GetMainToolbar() {
		return mainToolbar;
	}

	/** Puts the layout into the action bar as its custom view and returns the view. */
	public static View SetActionBarCustomView(ActionBar ab, int layoutId, int gravity) {
		View view = LayoutInflater.from(ab.getThemedContext()).inflate(layoutId, null, false);
		ab.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		ab.setDisplayShowCustomEnabled(true);
		return view;
	}

	public final MenuInflater GetActivityMenuInflater() {
		return getMenuInflater();
	}

	public final void InflateMenu(int menuId, Menu menu) {
		getMenuInflater().inflate(menuId, menu);
	}

	/** Locks the drawer of the window, if it has one, while an action mode runs (false). */
	public final void setActionModeEnabled(boolean enabled) {
		View view = findViewById(R.id.drawer_layout);
		if (view instanceof DrawerLayout) {
			((DrawerLayout) view).setDrawerLockMode(enabled
					? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			view.setEnabled(enabled);
		}
	}

	/** Follows the system's dark setting where there is one (Android 10), else the battery saver. */
	public static void SetDefaultNightMode() {
		AppCompatDelegate.setDefaultNightMode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
	}

	/** An empty list footer that keeps the last row clear of a floating action button. */
	public static View CreateFooterViewForFab(Context context) {
		View view = new View(context);
		int height = Math.round(88 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return view;
	}

	/**
	 * Lets the content draw under transparent system bars: statusBar is padded below the status
	 * bar and navContainer above the navigation bar. Returns false when the window has no content.
	 */
	public boolean ShowTransparentNavigationBar(final View statusBar, final View navContainer) {
		Window window = getWindow();
		ViewGroup content = findViewById(android.R.id.content);
		if (window == null || content == null) {
			return false;
		}
		final View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
		WindowCompat.setDecorFitsSystemWindows(window, false);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
		transparentNavigationBar = true;
		final int statusTop = statusBar == null ? 0 : statusBar.getPaddingTop();
		final int navBottom = navContainer == null ? 0 : navContainer.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			if (statusBar != null) {
				statusBar.setPadding(statusBar.getPaddingLeft(), statusTop + bars.top,
						statusBar.getPaddingRight(), statusBar == navContainer ? navBottom + bars.bottom : statusBar.getPaddingBottom());
			}
			if (navContainer != null && navContainer != statusBar) {
				navContainer.setPadding(navContainer.getPaddingLeft(), navContainer.getPaddingTop(),
						navContainer.getPaddingRight(), navBottom + bars.bottom);
			}
			OnApplyWindowInsetsToRootView(v, insets);
			return insets;
		});
		ViewCompat.requestApplyInsets(root);
		return true;
	}

	/** Called with the insets of the root view once ShowTransparentNavigationBar applied. */
	public void OnApplyWindowInsetsToRootView(@NonNull View root, @NonNull WindowInsetsCompat insets) {
		navigationBarBottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
	}

	/** True when the content draws under a transparent navigation bar at the bottom of the screen. */
	public final boolean HasVisibleTransparentNavigationBarAtBottom() {
		return transparentNavigationBar && navigationBarBottomInset > 0;
	}

	/** Pads a view (a drawer panel) by the system bars' top and bottom insets. */
	public static final class InsetsHelper {
		public static void apply(Activity activity, final View view) {
			final int top = view.getPaddingTop();
			final int bottom = view.getPaddingBottom();
			ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
				Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				v.setPadding(v.getPaddingLeft(), top + bars.top, v.getPaddingRight(), bottom + bars.bottom);
				return insets;
			});
			ViewCompat.requestApplyInsets(view);
		}
	}

	/** Activity results, handed on after the fragments had theirs. */
	public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultFragments(requestCode, resultCode, data);
	}

	@Override
	public void onSupportActionModeStarted(@NonNull ActionMode mode) {
		super.onSupportActionModeStarted(mode);
		actionMode = mode;
	}

	@Override
	public void onSupportActionModeFinished(@NonNull ActionMode mode) {
		super.onSupportActionModeFinished(mode);
		actionMode = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		reCreated = savedInstanceState != null;
		super.onCreate(savedInstanceState);
		adManager = CreateAdManager();
	}

	@Override
	public void onStart() {
		super.onStart();
		visible = true;
	}

	/** A window that starts in-app updates asks on each resume whether one has downloaded or waits to go on. */
	@Override
	public void onResume() {
		super.onResume();
		int requestCode = OnGetRequestCodeForStartInAppUpdateActivity();
		InAppUpdateHelper helper = requestCode == 0 ? null : InAppUpdateHelper.UpdateViewModel.of(this).helper;
		if (helper != null) {
			helper.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateCheckListener(requestCode, new java.lang.ref.WeakReference<>(this)));
		}
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		resumeFragmentsCalledCount++;
	}

	@Override
	public void onStop() {
		visible = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		adManager = null;
		super.onDestroy();
		destroyed = true;
		postHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenuCreated = true;
		return super.onCreateOptionsMenu(menu);
	}

	/** Up closes the window unless it is a top window. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && !topWnd) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (!backPressToCloseWndDisabled) {
			super.onBackPressed();
		}
	}
}
