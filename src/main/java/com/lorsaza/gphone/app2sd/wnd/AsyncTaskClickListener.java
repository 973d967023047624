/*
 * Starts an app-list export as an AsyncTask from the host activity when the preference is clicked,
 * and returns true without waiting for it.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.AppListExporter;
import unnamed.AsyncTaskCompat;

public final class AsyncTaskClickListener implements Preference.OnPreferenceClickListener
{
  public AsyncTaskClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity context = prefHost.requireActivity();
    AppListExporter exporter = new AppListExporter();
    // The context is set on the exporter before its inner ExportTask is created.
    exporter.context = context;
    AsyncTaskCompat export = exporter.new ExportTask(false);
    Void[] voids = new Void[] { };
    // SERIAL_EXECUTOR runs tasks one at a time in submission order, so repeated clicks queue their
    // exports rather than running them in parallel.
    export.worker.task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, voids);
    return true;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
