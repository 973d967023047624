/*
 * Base PreferenceActivity that writes the stored locale into its configuration, gets a presenter
 * from its subclass in onCreate, and keeps the lifecycle flags entered, resumed, restored and
 * destroyed. Post queues tasks on a Handler bound to the thread that constructed the activity, but
 * only while the window is alive. onDestroy sets destroyed and then removes every pending
 * callback, so no queued task runs after destruction. onKeyDown and onKeyUp absorb
 * IllegalStateException, and setTheme reports any Throwable instead of throwing. LifecycleTracker
 * is attached in onCreate, refreshed on each setTheme and detached in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class BasePrefWnd extends PreferenceActivity implements PostCallback {
   public final Handler mainHandler = new Handler();
   public Presenter2 presenter;
   public boolean entered;
   public boolean resumed;
   public boolean restored;
   public boolean destroyed;

   @Override
   public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
      LocaleHelper.applyStoredLocale(overrideConfiguration);
      super.applyOverrideConfiguration(overrideConfiguration);
   }

   @Override
   public final void attachBaseContext(Context newBase) {
      super.attachBaseContext(newBase);
      // The configuration from LocaleHelper is routed through applyOverrideConfiguration above, so
      // the stored locale is written into it before the framework sees it.
      Configuration cfg = LocaleHelper.currentConfiguration();
      applyOverrideConfiguration(cfg);
   }

   @Override
   public final void Post(ActivityTask task) {
      if (!destroyed && !blBaseGgFrgWnd.IsWndInvalid(this)) {
         this.mainHandler.post(task);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Recorded before super.onCreate. onResume uses it to tell a re-creation from saved state
      // apart from a fresh start.
      this.restored = savedInstanceState != null;
      super.onCreate(savedInstanceState);
      DisplayUtil.initDensity(this);
      this.presenter = this.createPresenter();
      LifecycleTracker.attach(this);
   }

   public abstract Presenter2 createPresenter();

   @Override
   public final void onDestroy() {
      if (this.presenter != null) {
         this.presenter = null;
      }

      try {
         super.onDestroy();
      } catch (Throwable e) {
         BaseApplication.reportError("error", e);
      }

      // destroyed is set before the queue is cleared, so Post stops queuing and nothing already
      // queued remains to run.
      this.destroyed = true;
      this.mainHandler.removeCallbacksAndMessages(null);
      LifecycleTracker.detach();
   }

   @Override
   public final void onEnterAnimationComplete() {
      this.entered = true;
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // An invalid window consumes no key events and returns false; an IllegalStateException from
      // the framework is treated as handled and returns true.
      if (blBaseGgFrgWnd.IsWndInvalid(this)) {
         return false;
      } else {
         try {
            return super.onKeyDown(keyCode, event);
         } catch (IllegalStateException e) {
            return true;
         }
      }
   }

   @Override
   public final boolean onKeyUp(int keyCode, KeyEvent event) {
      if (blBaseGgFrgWnd.IsWndInvalid(this)) {
         return false;
      } else {
         try {
            return super.onKeyUp(keyCode, event);
         } catch (IllegalStateException e) {
            return true;
         }
      }
   }

   @Override
   public final void onPause() {
      this.resumed = false;
      Presenter2 current = this.presenter;
      if (current != null) {
         current.getClass();
      }

      super.onPause();
   }

   @Override
   public final void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      ListView mListView = this.getListView();
      if (mListView != null) {
         mListView.setDivider(null);
         mListView.setDividerHeight(0);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.resumed = true;
      // A restored activity marks itself entered on resume instead of waiting for
      // onEnterAnimationComplete.
      if (this.restored) {
         this.onEnterAnimationComplete();
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // A fixed entry is added before the superclass saves its own state, so the outgoing bundle
      // always holds at least one key.
      outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
      super.onSaveInstanceState(outState);
   }

   @Override
   public final void onStop() {
      // Stopping also sets entered, so a stopped window counts as entered even if its enter
      // animation never completed.
      this.entered = true;
      super.onStop();
   }

   @Override
   public final void setTheme(int resId) {
      try {
         super.setTheme(resId);
      } catch (Throwable e) {
         // Theme errors are reported rather than thrown, and LifecycleTracker.refresh still runs
         // afterwards.
         BaseApplication.reportError("blBasePrefWnd.setTheme()", e);
      }

      LifecycleTracker.refresh(this);
   }
}
