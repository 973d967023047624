/*
 * On each click, builds a fresh ChannelConstants parameter and the host activity's lifecycle
 * scope. It then hands MoveAppsIgnoredExportTask.execute to StorageUtils2.launchCoroutine as a
 * suspending lambda. The click returns true before the export runs.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.AppDispatchers;
import unnamed.ChannelConstants;
import unnamed.MoveAppsIgnoredExportTask;
import unnamed.StorageUtils2;

/**
 * Starts the ignored-apps export on the main dispatcher, tied to the host activity's lifecycle.
 */
public final class LaunchTaskClickListener implements Preference.OnPreferenceClickListener
{
  public LaunchTaskClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    // A new parameter object is made per click, so separate runs never share one.
    ChannelConstants param = new ChannelConstants();
    FragmentActivity activity = prefHost.requireActivity();
    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
    // The lambda ignores its scope argument s and casts the coroutine's continuation through to
    // execute so the export can suspend.
    StorageUtils2.launchCoroutine(scope, AppDispatchers.main,
      (Function2<Object, Object, Object>) (s, continuation) -> MoveAppsIgnoredExportTask.INSTANCE.execute(activity, param, (Continuation) continuation), 2
    );
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
