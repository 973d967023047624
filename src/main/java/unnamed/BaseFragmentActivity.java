/*
 * Base FragmentActivity that applies the stored locale before creation and tracks lifecycle flags.
 * It runs posted tasks on a Handler only while the activity is usable. It also gives static
 * helpers that unwrap any Context to its Activity, to test whether that Activity is unusable or
 * resumed. Subclasses supply the ad presenter through CreateAdManager. onDestroy sets destroyed
 * and clears the Handler, so tasks queued earlier never run after destruction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class BaseFragmentActivity extends FragmentActivity implements PostCallback {
	/** A flag to determine whether onSaveInstanceState is ever called or not */
	public boolean stateSaved;
	/**
	 * Set true by onStop and onEnterAnimationComplete, and by onResume when the instance was
	 * restored.
	 */
	public boolean stopped;
	/**
	 * True when onCreate received a non-null saved-state bundle; computed before super.onCreate.
	 */
	public boolean restored;
	/**
	 * Set only after super.onDestroy returns or fails; Post checks it.
	 */
	public boolean destroyed;
	/**
	 * Last request code delivered to onActivityResult; -1 means none, and onResumeFragments resets
	 * it to -1.
	 */
	public int requestCode = -1;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity;
	 * onDestroy removes all of its pending callbacks.
	 */
	public final Handler handler = new Handler();
	public Presenter2 adManager;

	@Override
	public final void Post(ActivityTask task) {
		// A task posted after destruction or on an invalid window is dropped silently, not queued.
		if (!destroyed
				&& !BaseFragmentActivity.IsWndInvalid(this)) {
			handler.post(task);
		}
	}

	/**
	 * Returns if the Activity is no longer usable
	 *
	 * @param ctx Context
	 * @return {@code false} if the Activity is still available
	 */
	public static boolean IsWndInvalid(Context ctx) {
		// A null context counts as invalid.
		if (null == ctx) {
			return true;
		}
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			return activity.isFinishing()
					|| activity.getWindow() == null
					|| activity.isDestroyed();
		}
		// A non-Activity context is unwrapped first; if no Activity is found underneath, the
		// context counts as usable and the method returns false.
		Context base = unwrapContext(ctx);
		if (base instanceof Activity) {
			Activity activity = (Activity) base;
			return activity.isFinishing()
					|| activity.getWindow() == null
					|| activity.isDestroyed();
		}
		return false;
	}

	/**
	 * Returns false for null, and for a context whose wrapper chain holds no Activity.
	 */
	public static boolean isContextResumed(Context ctx) {
		if (ctx == null) {
			return false;
		}
		if (ctx instanceof Activity) {
			return isActivityResumed((Activity) ctx);
		} else {
			Context base = unwrapContext(ctx);
			return (base instanceof Activity) && isActivityResumed((Activity) base);
		}
	}

	@Override
	public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
		LocaleHelper.applyStoredLocale(overrideConfiguration);
		super.applyOverrideConfiguration(overrideConfiguration);
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// The base context is attached first; the locale override then goes through
		// applyOverrideConfiguration, which merges in LocaleHelper's stored locale.
		super.attachBaseContext(newBase);

		// called before onCreate()
		applyOverrideConfiguration(LocaleHelper.currentConfiguration());
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		restored = (null != savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setEnterSharedElementCallback(new EmptySharedElementCallback());
			setExitSharedElementCallback(new EmptySharedElementCallback());
		}
		super.onCreate(savedInstanceState);
		// Density setup runs after super.onCreate and before CreateAdManager, so the subclass
		// presenter sees it.
		DisplayUtil.initDensity(this);

		adManager = CreateAdManager();

		LifecycleTracker.attach(this);
	}

	@Override
	public final void onDestroy() {
		if (null != adManager) {
			adManager = null;
		}

		// A failure in super.onDestroy is reported and swallowed, so the destroyed flag, the
		// Handler cleanup and LifecycleTracker.detach still run.
		try {
			super.onDestroy();
		} catch (Throwable err) {
			BaseApplication.reportError("error", err);
		}
		destroyed = true;
		handler.removeCallbacksAndMessages(null);

		LifecycleTracker.detach();
	}

	@Override
	public final void onEnterAnimationComplete() {
		stopped = true;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// On an invalid window, key events are returned unhandled (false). An
		// IllegalStateException from super is reported as handled (true).
		if (IsWndInvalid(this)) {
			return false;
		}
		try {
			return super.onKeyDown(keyCode, event);
		} catch (IllegalStateException err) {
			return true;
		}
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (IsWndInvalid(this)) {
			return false;
		}
		try {
			return super.onKeyUp(keyCode, event);
		} catch (IllegalStateException err) {
			return true;
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResumeFragments() {
		if (-1 != requestCode) {
			requestCode = -1;
		}
		super.onResumeFragments();
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore failures are reported, not rethrown, so the activity continues with partial
		// state.
		stateSaved = false;
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable err) {
			BaseApplication.reportError("onRestoreInstanceState err:", err);
		}
	}

	@Override
	public final void onResume() {
		stateSaved = false;
		super.onResume();

		if (restored) {
			stopped = true;
		}
	}

	/**
	 * LifecycleOwner is checked first, so every FragmentActivity takes that branch. Otherwise it
	 * reads the resumed fields of the known base classes, and finally compares with the tracker's
	 * resumed activity; a missing tracker gives false for a non-null activity.
	 */
	public static boolean isActivityResumed(Activity activity) {
		if (activity instanceof LifecycleOwner) {
			return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
		} else if (activity instanceof LifecycleTracker) {
			return ((LifecycleTracker) activity).resumed;
		} else if (activity instanceof BaseListActivity) {
			return ((BaseListActivity) activity).resumed;
		} else if (activity instanceof BasePrefWnd) {
			return ((BasePrefWnd) activity).resumed;
		} else if (activity instanceof BaseExpandableListActivity) {
			return ((BaseExpandableListActivity) activity).resumed;
		} else {
			BaseApplication.ActivityTracker tracker =
					BaseApplication.getInstance().activityTracker;
			return activity == (null != tracker ? tracker.resumedActivity : null);
		}
	}

	/**
	 * Called once per onCreate, after super.onCreate; the result is dropped in onDestroy.
	 */
	public abstract Presenter2 CreateAdManager();

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// stateSaved is set before super runs and is cleared again by onStart, onResume and
		// onRestoreInstanceState. A fixed string entry is added before super, and any Throwable
		// from super is swallowed.
		stateSaved = true;
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		try {
			super.onSaveInstanceState(outState);
		} catch (Throwable ignore) {
		}
	}

	@Override
	public final void onStart() {
		stateSaved = false;
		super.onStart();
	}

	@Override
	public final void onStop() {
		stopped = true;
		super.onStop();
	}

	/**
	 * Follows getBaseContext until it reaches an Activity or a non-wrapper. A wrapper whose base
	 * is null is itself returned. For example, a ContextThemeWrapper around an activity yields
	 * that activity.
	 */
	public static Context unwrapContext(Context ctx) {
		while (!(ctx instanceof Activity)
				&& ctx instanceof ContextWrapper) {
			Context nextBase = ((ContextWrapper) ctx).getBaseContext();
			if (nextBase == null) {
				return ctx;
			}
			ctx = nextBase;
		}
		return ctx;
	}

	@Override
	public final void setTheme(int resid) {
		try {
			// A failure to set the theme is reported; LifecycleTracker.refresh runs either way.
			super.setTheme(resid);
		} catch (Throwable err) {
			BaseApplication.reportError("blBaseFrgWnd.setTheme()", err);
		}
		LifecycleTracker.refresh(this);
	}
}
