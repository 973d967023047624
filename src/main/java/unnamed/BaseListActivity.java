/*
 * Base list screen that applies a stored locale to its configuration and creates its Presenter2
 * delegate through the subclass's createDelegate. It stays registered with LifecycleTracker from
 * onCreate to onDestroy. Work posted through Post runs on a Handler that is cleared on destroy.
 * Key handling and setTheme catch framework failures instead of crashing. animationDone becomes
 * true when the enter animation completes, on stop, or on resume after a state restore.
 */
package unnamed;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class BaseListActivity extends ListActivity implements PostCallback {
    public boolean animationDone;
    public Presenter2 delegate;
    public boolean restored;
    public boolean resumed;
    public boolean destroyed;
    public final Handler handler = new Handler();

    @Override
    public final void Post(ActivityTask task) {
        // Tasks posted after destruction or while the window is invalid are dropped, and onDestroy
        // removes any still queued, so no task runs after destroy.
        if (destroyed || blBaseGgFrgWnd.IsWndInvalid(this)) {
            return;
        }
        handler.post(task);
    }

    @Override
    public final void applyOverrideConfiguration(Configuration configuration) {
        LocaleHelper.applyStoredLocale(configuration);
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Routing the current configuration through the override above applies the stored locale
        // as soon as the base context is attached.
        applyOverrideConfiguration(LocaleHelper.currentConfiguration());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Recorded before super.onCreate so onResume can treat a screen rebuilt from saved state
        // as past its enter animation.
        this.restored = bundle != null;
        super.onCreate(bundle);
        DisplayUtil.initDensity(this);
        this.delegate = createDelegate();
        LifecycleTracker.attach(this);
    }

    @Override
    public final void onDestroy() {
        if (this.delegate != null) {
            this.delegate = null;
        }
        // A failure in the framework's onDestroy is reported rather than thrown, so the flag,
        // queue cleanup and detach below still run.
        try {
            super.onDestroy();
        } catch (Throwable e) {
            BaseApplication.reportError("error", e);
        }
        this.destroyed = true;
        this.handler.removeCallbacksAndMessages(null);
        LifecycleTracker.detach();
    }

    @Override
    public final void onEnterAnimationComplete() {
        this.animationDone = true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (blBaseGgFrgWnd.IsWndInvalid(this)) {
            int i1 = 2 & 0;
            return false;
        }
        // An IllegalStateException from default key handling counts as handled instead of
        // propagating.
        try {
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (blBaseGgFrgWnd.IsWndInvalid(this)) {
            return false;
        }
        try {
            return super.onKeyUp(keyCode, event);
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Override
    public final void onPause() {
        this.resumed = false;
        Presenter2 presenter = this.delegate;
        if (presenter != null) {
            presenter.getClass();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        if (this.restored) {
            this.animationDone = true;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        boolean active = LifecycleTracker.active;
        bundle.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStop() {
        this.animationDone = true;
        super.onStop();
    }

    @Override
    public final void setTheme(int resid) {
        // A theme failure is reported, and LifecycleTracker is refreshed whether or not the theme
        // applied.
        try {
            super.setTheme(resid);
        } catch (Throwable e) {
            BaseApplication.reportError("blBaseListWnd.setTheme()", e);
        }
        LifecycleTracker.refresh(this);
    }

    public abstract Presenter2 createDelegate();
}
