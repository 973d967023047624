/*
 * Base ExpandableListActivity that applies the stored locale to its configuration, tracks
 * lifecycle flags and posts tasks through its own Handler only while alive. Creation records
 * whether state was restored, sets display density, builds the presenter and attaches
 * LifecycleTracker; onDestroy drops the presenter, pending tasks and the tracker. Failures in key
 * handling, theme changes and superclass teardown are caught rather than ending the activity.
 */
package unnamed;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class BaseExpandableListActivity extends ExpandableListActivity implements PostCallback
{
	/**
	 * Bound to the looper of the thread that constructs the activity. Post queues tasks on it and
	 * onDestroy clears it.
	 */
	public final Handler handler = new Handler();

	public boolean resumed;
	/**
	 * Set when the enter animation finishes, on stop, or on resume after a restore; nothing here
	 * clears it.
	 */
	public boolean animationDone;
	public boolean destroyed;
	public boolean restoredFromState;
	public abstract Presenter2 createPresenter();
	public Presenter2 presenter;

	@Override
	public final void Post(ActivityTask task) {
		// Drops the task after destruction or when the window counts as invalid, so no new work is
		// queued for a dead window.
		if (!destroyed && !blBaseGgFrgWnd.IsWndInvalid(this))
			handler.post(task);
	}

	@Override
	public final void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		applyOverrideConfiguration(LocaleHelper.currentConfiguration());
	}

	@Override
	public final void applyOverrideConfiguration(Configuration overrideConfiguration)
	{
		LocaleHelper.applyStoredLocale(overrideConfiguration);
		super.applyOverrideConfiguration(overrideConfiguration);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Captured before super.onCreate so onResume can tell a restored activity and mark its
		// animation as done.
		restoredFromState = savedInstanceState != null;
		super.onCreate(savedInstanceState);
		DisplayUtil.initDensity(this);
		presenter = createPresenter();
		LifecycleTracker.attach(this);
	}

	@Override
	public final void onEnterAnimationComplete()
	{
		animationDone = true;
	}

	@Override
	public final void onStop()
	{
		animationDone = true;
		super.onStop();
	}

	@Override
	public final void onPause()
	{
		resumed = false;
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		resumed = true;
		if (restoredFromState) {
			// on resume from saved instance, disable animation
			animationDone = true;
		}
	}

	@Override
	public final void onDestroy()
	{
		if (null != presenter) {
			presenter = null;
		}
		// A failure in super.onDestroy is reported, not rethrown, so the destroyed flag, handler
		// cleanup and tracker detach still run.
		try {
			super.onDestroy();
		} catch (Throwable ex) {
			BaseApplication.reportError("error", ex);
		}
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		LifecycleTracker.detach();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (blBaseGgFrgWnd.IsWndInvalid(this)) {
			return false;
		}
		try {
			// An IllegalStateException from the framework is swallowed and the key is reported as
			// handled.
			return super.onKeyDown(keyCode, event);
		}
		catch (IllegalStateException isex)
		{
			return true;
		}
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (blBaseGgFrgWnd.IsWndInvalid(this)) {
			return false;
		}
		try {
			return super.onKeyUp(keyCode, event);
		}
		catch (IllegalStateException isex)
		{
			return true;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		boolean trackerEnabled = LifecycleTracker.active;
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void setTheme(int resid) {
		try {
			super.setTheme(resid);
		} catch (Throwable ex) {
			BaseApplication.reportError("blBaseExpandableListWnd.setTheme()", ex);
		}
		// Runs even when super.setTheme failed, since that error is only reported.
		LifecycleTracker.refresh(this);
	}
}
