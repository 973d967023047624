/*
 * Hosts a PreferenceFragmentCompat for an activity, which must implement HelperProvider so the
 * fragment can find this helper again. getFragment reuses the fragment already in the container or
 * makes a new one, and addPreferenceFragment places it. addPreferencesFromResource loads the XML
 * and can narrow the display to one sub-screen. The inner fragment forwards its lifecycle
 * callbacks to this helper's overridable hooks, and when its view is created it walks the
 * preference tree with values taken from resources.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public class PreferenceFragmentHelper {

   /**
    * The host activity, which the constructor has checked to be a HelperProvider.
    */
   public final FragmentActivity activity;
   /**
    * Fixed container view id where the fragment is placed and looked up.
    */
   public final int containerId;
   /**
    * Cached fragment, null until getFragment first runs.
    */
   public PreferenceFragmentHelper.PreferenceFragmentImpl fragment;


   public PreferenceFragmentHelper(FragmentActivity activity) {
      // The check runs before any field is set, so a wrong activity fails at construction.
      if(!(activity instanceof PreferenceFragmentHelper.HelperProvider)) {
         throw new IllegalArgumentException(activity.getClass().getName().concat(" should implement PreferenceFragmentProxy.OnListener!"));
      } else {
         this.activity = activity;
         this.containerId = 2131296497;
      }
   }

   /**
    * Hook called from the fragment's onStart. This base version throws a NullPointerException, so
    * a subclass whose fragment reaches onStart must override it.
    */
   public void onAttach() {
      throw null;
   }

   /**
    * Hook called from the fragment's onCreate. It throws here, so a subclass must override it.
    */
   public void onCreate3() {
      throw null;
   }

   /**
    * Hook called from the fragment's onStop. It throws here, so a subclass must override it.
    */
   public void onPause2() {
      throw null;
   }

   /**
    * Hook called from the fragment's onResume. It does nothing by default.
    */
   public void onResume() {}

   public final void addPreferenceFragment() {
      PreferenceFragmentHelper.PreferenceFragmentImpl impl = (PreferenceFragmentHelper.PreferenceFragmentImpl)this.getFragment();
      impl.getClass();
      FragmentActivity hostActivity = this.activity;
      FragmentManager manager = hostActivity.getSupportFragmentManager();
      int container = this.containerId;
      // The fragment is added only when the container is empty, so repeated calls do not replace a
      // fragment that is already there or was restored.
      if(manager.findFragmentById(container) == null) {
         FragmentTransaction transaction = manager.beginTransaction();
         transaction.replace(container, impl, (String)null);
         // No commit happens when the window is reported invalid. commitAllowingStateLoss lets the
         // commit go through after the state is saved, and any throw is swallowed, which leaves
         // the fragment unattached.
         if(!blBaseGgFrgWnd.IsWndInvalid(hostActivity)) {
            try {
               transaction.commitAllowingStateLoss();
            } catch (Throwable e) {
               ;
            }
         }
      }
   }

   public final PreferenceFragmentHelper.HelperHost getFragment() {
      if(this.fragment == null) {
         int initial = PreferenceFragmentHelper.PreferenceFragmentImpl.INITIAL_VALUE;
         Fragment found = this.activity.getSupportFragmentManager().findFragmentById(this.containerId);
         // A fragment restored into the container is reused so its state is kept. Otherwise a new,
         // unattached one is made and cached.
         this.fragment = found instanceof PreferenceFragmentHelper.PreferenceFragmentImpl ? (PreferenceFragmentHelper.PreferenceFragmentImpl)found : new PreferenceFragmentHelper.PreferenceFragmentImpl();
      }

      return this.fragment;
   }

   public final void addPreferencesFromResource(int resId, String key) {
      PreferenceFragmentHelper.PreferenceFragmentImpl impl = (PreferenceFragmentHelper.PreferenceFragmentImpl)this.getFragment();
      impl.getClass();

      try {
         // The whole load runs inside a catch that reports failures instead of throwing them to
         // the caller.
         impl.addPreferencesFromResource(resId);
         Activity hostActivity = impl.getActivity();
         if(hostActivity != null) {
            PreferenceTreeWalker.instance.getClass();
            Intent intent = hostActivity.getIntent();
            String screenKey = null;
            if(intent != null) {
               Bundle extras = intent.getExtras();
               if(extras != null) {
                  screenKey = extras.getString(PreferenceTreeWalker.PSK_PREF_KEY);
               }
            }

            // a key passed in the intent overrides the requested screen
            if(screenKey != null) {
               key = screenKey;
            }

            // When the key names a PreferenceScreen, that screen becomes the root and the activity
            // title. Any other key, or no key, leaves the full hierarchy in place.
            if(key != null) {
               Preference preference = impl.findPreference(key);
               if(preference instanceof PreferenceScreen) {
                  impl.screenKey = key;
                  PreferenceScreen screen = (PreferenceScreen)preference;
                  // The screen leaves its parent group before it becomes the root.
                  PreferenceGroup parent = screen.getParent();
                  if(parent != null) {
                     parent.removePreference(screen);
                  }
                  impl.setPreferenceScreen(screen);
                  hostActivity.setTitle(screen.getTitle());
               }
            }
         }
      } catch (Exception e) {
         BaseApplication.reportError("failed to add pref resource", e);
      }
   }

   /**
    * Null while the fragment is not attached to an activity.
    */
   public final FragmentActivity getActivityOrNull() {
      return ((PreferenceFragmentHelper.PreferenceFragmentImpl)this.getFragment()).getActivity();
   }

   public final PreferenceManager getPreferenceManager() {
      return ((PreferenceFragmentHelper.PreferenceFragmentImpl)this.getFragment()).getPreferenceManager();
   }

   /**
    * Like getActivityOrNull, but throws a NullPointerException while the fragment is detached.
    */
   public final FragmentActivity requireActivity() {
      FragmentActivity hostActivity = this.getActivityOrNull();
      if(hostActivity == null) {
         throw new NullPointerException();
      } else {
         return hostActivity;
      }
   }

   /**
    * Hook called from the fragment's onDestroy. It does nothing by default.
    */
   public void onStop2() {}

   public final void removePreference(Preference preference) {
      PreferenceTreeWalker walker = PreferenceTreeWalker.instance;
      PreferenceScreen screen = ((PreferenceFragmentHelper.PreferenceFragmentImpl)this.getFragment()).getPreferenceScreen();
      walker.getClass();
      PreferenceGroup group;
      // A preference is removed only when a screen is set and the preference has a parent group.
      if(screen != null) {
         group = preference.getParent();
      } else {
         group = null;
      }

      if(group != null) {
         // removes it from the group and lets the adapter refresh the hierarchy
         group.removePreference(preference);
      }
   }

   /**
    * Hook called from the fragment's onViewCreated. It throws here, so a subclass must override
    * it.
    */
   public void onViewCreated() {
      throw null;
   }

   /**
    * Fragment half of the pair. Each lifecycle callback first resolves the helper, then calls the
    * matching hook when a helper is found.
    */
   public static final class PreferenceFragmentImpl extends PreferenceFragmentCompat implements PreferenceFragmentHelper.HelperHost {

      public static final int INITIAL_VALUE;
      /**
       * Cached helper, fetched from the host activity the first time it is needed.
       */
      public PreferenceFragmentHelper helper;
      // Key of the sub-screen shown as the root, null for the whole hierarchy.
      public String screenKey;

      static {
         INITIAL_VALUE = 0;
      }

      // The preferences are added by the helper through addPreferencesFromResource.
      @Override
      public final void onCreatePreferences(Bundle savedState, String rootKey) {
      }

      /**
       * Returns null while there is no activity. Once found, the helper stays cached.
       */
      public final PreferenceFragmentHelper resolveHelper() {
         if(this.helper == null) {
            FragmentActivity hostActivity = this.getActivity();
            if(hostActivity != null) {
               this.helper = ((PreferenceFragmentHelper.HelperProvider)hostActivity).getHelper();
            }
         }

         return this.helper;
      }

      @Override
      public final void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only resolves and caches the helper. No hook runs for activity results.
         this.resolveHelper();
         super.onActivityResult(requestCode, resultCode, data);
      }

      @Override
      public final void onCreate(Bundle savedState) {
         super.onCreate(savedState);
         PreferenceFragmentHelper owner = this.resolveHelper();
         if(owner != null) {
            owner.onCreate3();
         }
      }

      @Override
      public final void onStart() {
         super.onStart();
         PreferenceFragmentHelper owner = this.resolveHelper();
         if(owner != null) {
            owner.onAttach();
         }
      }

      @Override
      public final void onStop() {
         // onStop and onDestroy call their hook before the superclass, while onCreate, onStart and
         // onResume call theirs after it.
         PreferenceFragmentHelper owner = this.resolveHelper();
         if(owner != null) {
            owner.onPause2();
         }

         super.onStop();
      }

      @Override
      public final void onResume() {
         super.onResume();
         PreferenceFragmentHelper owner = this.resolveHelper();
         if(owner != null) {
            owner.onResume();
         }
      }

      @Override
      public final void onPause() {
         // Resolves the helper only. No hook runs on pause.
         this.resolveHelper();
         super.onPause();
      }

      @Override
      public final void onDestroy() {
         PreferenceFragmentHelper owner = this.resolveHelper();
         if(owner != null) {
            owner.onStop2();
         }

         super.onDestroy();
      }

      @Override
      public final void onViewCreated(View view, Bundle savedState) {
         PreferenceFragmentHelper owner = this.resolveHelper();
         if(owner != null) {
            owner.onViewCreated();
         }

         PreferenceTreeWalker walker = PreferenceTreeWalker.instance;
         FragmentActivity hostActivity = this.requireActivity();
         PreferenceScreen screen = this.getPreferenceScreen();
         walker.getClass();
         if(screen != null) {
            // A boolean resource is compared with the enabled state of the root screen, and
            // changed is true when they differ. Together with an integer resource, these set up an
            // updater that runs first on the root with zero arguments and then through the tree
            // walker with argument 1.
            boolean configFlag = hostActivity.getResources().getBoolean(2131034115);
            boolean changed;
            if(configFlag != screen.isEnabled()) {
               changed = true;
            } else {
               changed = false;
            }

            int configValue = hostActivity.getResources().getInteger(2131361795);
            PrefTreeUpdater updater = new PrefTreeUpdater(changed, configFlag, configValue, hostActivity);
            Integer zero = Integer.valueOf(0);
            updater.invoke(screen, zero, zero);
            PreferenceTreeWalker.traverse(updater, screen, 1);
         }

         // The superclass onViewCreated runs last, after the hook and the tree update.
         super.onViewCreated(view, savedState);
      }
   }

   /**
    * Implemented by the host activity; the helper constructor rejects any other activity.
    */
   public interface HelperProvider {

      PreferenceFragmentHelper getHelper();
   }

   /**
    * Marker type returned by getFragment.
    */
   public interface HelperHost {}
}
