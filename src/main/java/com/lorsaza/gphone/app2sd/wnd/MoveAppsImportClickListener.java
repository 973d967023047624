package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.AppDispatchers;
import unnamed.OpenIgnoredImportCoroutine;
import unnamed.StorageUtils2;

/**
 * Runs the ignored-apps import opener on the main dispatcher in the activity's lifecycle scope. It
 * is cancelled if the activity is destroyed.
 */
public final class MoveAppsImportClickListener implements Preference.OnPreferenceClickListener
{
  public MoveAppsImportClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.requireActivity();
    StorageUtils2.launchCoroutine(
      LifecycleOwnerKt.getLifecycleScope(activity),
      AppDispatchers.main,
      (Function2<Object, Object, Object>) (scope, continuation) -> new OpenIgnoredImportCoroutine(activity).run((Continuation) continuation),
      2
    );
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
