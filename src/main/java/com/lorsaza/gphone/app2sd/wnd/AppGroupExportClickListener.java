package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.AppDbLoader;
import unnamed.AppDispatchers;
import unnamed.AppGroupExportExecuteKt;
import unnamed.StorageUtils2;

/**
 * Runs the app-group export on the main dispatcher in the activity's lifecycle scope. It is
 * cancelled when the activity is destroyed, and the click returns at once.
 */
public final class AppGroupExportClickListener implements Preference.OnPreferenceClickListener
{
  public AppGroupExportClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    AppDbLoader loader = new AppDbLoader();
    FragmentActivity activity = prefHost.requireActivity();
    StorageUtils2.launchCoroutine(
      LifecycleOwnerKt.getLifecycleScope(activity),
      AppDispatchers.main,
      (Function2<Object, Object, Object>) (scope, continuation) -> AppGroupExportExecuteKt.appGroupExportExecute(activity, loader, (Continuation) continuation),
      2
    );
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
