package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.AppDispatchers;
import unnamed.OpenIgnoredImportWndCoroutineKt;
import unnamed.StorageUtils2;

/**
 * Runs the ignored-list import opener on the main dispatcher in the activity's lifecycle scope. It
 * is cancelled if the activity is destroyed.
 */
public final class ClearCacheImportClickListener implements Preference.OnPreferenceClickListener
{
  public ClearCacheImportClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.requireActivity();
    StorageUtils2.launchCoroutine(
      LifecycleOwnerKt.getLifecycleScope(activity),
      AppDispatchers.main,
      (Function2<Object, Object, Object>) (scope, continuation) -> OpenIgnoredImportWndCoroutineKt.openIgnoredImportWnd(activity, (Continuation) continuation),
      2
    );
    // Returns at once while the work continues in the coroutine.
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
