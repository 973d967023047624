package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import unnamed.AppDispatchers;
import unnamed.ClearCacheExportCoroutineKt;
import unnamed.ClearCacheIgnoredExport;
import unnamed.FlagConstants;
import unnamed.StorageUtils2;

/**
 * Runs the clear-cache export on the main dispatcher in the activity's lifecycle scope. It is
 * cancelled when the activity is destroyed, and the click returns at once.
 */
public final class ExportTaskClickListener implements Preference.OnPreferenceClickListener
{
  public ExportTaskClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FlagConstants consts = new FlagConstants();
    FragmentActivity activity = prefHost.requireActivity();
    StorageUtils2.launchCoroutine(
      LifecycleOwnerKt.getLifecycleScope(activity),
      AppDispatchers.main,
      (Function2<Object, Object, Object>) (scope, continuation) -> ClearCacheExportCoroutineKt.clearCacheExport(
        (CoroutineScope) scope, activity, new ClearCacheIgnoredExport(activity, consts, null), (Continuation) continuation),
      2
    );
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
