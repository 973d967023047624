/*
 * Handles three broadcasts for FreeAllCacheWnd. A status update refreshes its views. A finished
 * cache clear hides progress, updates the list and message, and may restart size calculation. An
 * accessibility-service finish brings the window back to the front.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.R;

import unnamed.CacheSizeTask;
import unnamed.CoroutineUtils;
import unnamed.LogFileManager;

public final class FreeAllCacheReceiver extends BroadcastReceiver
{
  public FreeAllCacheReceiver(FreeAllCacheWnd wnd) {
    wndHost = wnd;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action == null)
      return;

    if ("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated".equals(action)) {
      // A missing or zero "su" extra leaves the views as they are.
      if (intent.getIntExtra("su", 0) != 0)
        wndHost.refreshViews();
    }
    else if ("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished".equals(action)) {
      FreeAllCacheWnd.ProgressFrg.dismissProgress(wndHost);
      wndHost.showStorageList = true;
      wndHost.detailMessage = wndHost.getString(R.string.mni_options_desc);
      LogFileManager.isLogEnabled(wndHost, "request to get pkgs size: clear cache finished");
      // The toast and forced size calculation happen only when no calculation is already running.
      if (!CacheSizeTask.isCalcRunning()) {
        CoroutineUtils.showToastFromResource(wndHost, R.string.app_srv_label, 1);
        CacheSizeTask.forceStartCalc(wndHost);
      }
      // The refresh comes after showStorageList and detailMessage are set, so the views show the
      // new state.
      wndHost.refreshViews();
    }
    else if ("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished".equals(action)) {
      // Only a window waiting on the accessibility clear reacts; otherwise the broadcast is
      // dropped.
      if (!wndHost.acsPending)
        return;
      LogFileManager.isLogEnabled(context, "acs.ACTION_FINISHED received, "
        + (intent.getBooleanExtra("sc", false) ? "succ" : "fail"));
      // bring this window back to the front
      Intent newIntent = new Intent(wndHost, FreeAllCacheWnd.class);
      // CLEAR_TOP with SINGLE_TOP reuses an existing FreeAllCacheWnd on the back stack, finishing
      // activities above it, instead of creating a new instance.
      newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      wndHost.startActivity(newIntent);
      wndHost.finishAccessibilityClear();
    }
  }

  public final FreeAllCacheWnd wndHost;
}
