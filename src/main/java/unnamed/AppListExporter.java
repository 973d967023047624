/*
 * Exports the user-installed apps from the current session to an app_list.csv file, in a directory
 * that LogBuffer.exportLog provides, running the work in an AsyncTaskCompat. onPreExecute shows a
 * busy dialog unless the task is silent. doInBackground checks storage permission, resolves the
 * directory and writes the CSV while holding the LogBuffer class lock. onPostExecute or
 * onCancelled then dismisses the dialog. IOException text is appended to LogBuffer.buffer, and a
 * non-silent run shows either that log or the export directory in an alert. The outer
 * progressDialog and context are shared by every stage of the task.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public final class AppListExporter extends LogBuffer {
   /**
    * Set in onPreExecute only for non-silent runs and cleared after dismissal in onPostExecute or
    * onCancelled.
    */
   public BusyDialog progressDialog;
   public Context context;

   public final class ExportTask extends AsyncTaskCompat<Void, Void, Boolean> {
      public final boolean silent;
      public final boolean latest;
      public AppDataSource exportDir;

      public ExportTask(boolean latest) {
         AppSettings settings = AppSettings.INSTANCE;
         // When isProCheckEnabled is set and no pro purchase is found, purchased and isProLoaded are
         // turned off at construction.
         if (settings.isProCheckEnabled.get() && PurchaseActivity.findProPurchase() == null) {
            settings.purchased.set(false);
            settings.isProLoaded.set(false);
         }

         // One flag drives two behaviours: a latest export passes the latest_ prefix to exportLog
         // and also runs silently, without dialogs.
         this.latest = latest;
         this.silent = latest;
      }

      @Override
      public final Object doInBackground(Object[] params) {
         Boolean result;
         // Storage permission is checked only when DeviceChecks.isAndroid10OrLater() is false;
         // otherwise the export goes ahead without that check.
         if (!DeviceChecks.isAndroid10OrLater()
              && !RuntimePermissionsWnd.hasStoragePermissions(AppListExporter.this.context)) {
            LogFileManager.isLogEnabled(AppListExporter.this.context, "storage permission is not granted, don't export");
            result = Boolean.FALSE;
         } else {
            Context ctx = AppListExporter.this.context;
            boolean isLatest = this.latest;
            LogBuffer.clear();
            // Latest runs pass the latest_ prefix and true; other runs pass null and false. A null
            // directory ends the task with false.
            AppDataSource dir = LogBuffer.exportLog(ctx, isLatest ? "latest_" : null, isLatest);
            if (dir == null) {
               result = Boolean.FALSE;
            } else {
               this.exportDir = dir;
               AppSettings settings = AppSettings.INSTANCE;
               boolean state = HistoryUtil.isEnabled();
               if (state != state) {
                  StorageUtils2.sha1Hex(HistoryUtil.getSignature(AppListExporter.this.context)).hashCode();
                  if (559284713 != 559284713) {
                     settings.purchased.set(false);
                     settings.isProLoaded.set(false);
                     settings.isProCheckEnabled.set(true);
                     return Boolean.FALSE;
                  }
               }

               Context appContext = AppListExporter.this.context;
               AppDataSource targetDir = this.exportDir;
               boolean exported;
               // Writing happens under the LogBuffer class monitor, so two exports in this process
               // run one after the other.
               synchronized (LogBuffer.class) {
                  LogBuffer.clear();
                  exported = false;
                  try {
                     // A null lookup becomes an IOException, so the catch below logs the
                     // directory's source and the result is false.
                     DocumentNode file = targetDir.lookupApp("app_list.csv");
                     if (file == null) {
                        throw new IOException("failed to create app_list.csv under " + targetDir.getSource());
                     }

                     AppInfoEntry[] infos = ((CoreApp) BaseApplication.getInstance()).getSession().getSortedInfos();
                     // When the session has no sorted list, nothing is written and the task
                     // reports false.
                     if (infos != null) {
                        String dateFormat = DateUtils.formatDateTime(appContext, System.currentTimeMillis(), 23);
                        OutputStream os = file.openOutputStream2(appContext);
                        CsvWriter writer = new CsvWriter(new OutputStreamWriter(os));
                        try {
                        // The first two records have a single column: a creation line with the
                        // display name and current date, then the format marker version=5. The
                        // same one-slot array is reused for both.
                        String[] rec = new String[]{"Created by " + ((CoreApp) BaseApplication.getInstance()).getDisplayName() + " on " + dateFormat};
                        writer.writeRecord(rec);
                        rec[0] = "version=5";
                        writer.writeRecord(rec);
                        // The header array doubles as the row buffer. Each app overwrites all nine
                        // slots before writeRecord, so no value carries over from the previous
                        // row.
                        String[] row = new String[]{"pkg_name", "app_name", "on_external", "ignored", "code_size", "app_version", "installer_pkg", "installer_name", "updated_time"};
                        writer.writeRecord(row);

                        for (AppInfoEntry info : infos) {
                           if (info != null) {
                              String pkg = info.packageName;
                              // Null entries, entries with an empty package name and non-user apps
                              // are left out.
                              if (!TextUtils.isEmpty(pkg) && info.isUserApp) {
                                 row[0] = pkg;
                                 // A missing label, version name or installer package is written
                                 // as placeholder text or an empty string.
                                 row[1] = info.label != null ? info.label : appContext.getString(R.string.app_name_unknown);
                                 row[2] = info.isPreferExternal ? "Y" : "N";
                                 row[3] = PrefWnd.isPackageIgnored(appContext, pkg) ? "Y" : "N";
                                 row[4] = Long.toString(info.getAppSize(true, false));
                                 row[5] = info.versionName != null ? info.versionName : "";
                                 row[6] = info.installerPackage != null ? info.installerPackage : "";
                                 row[7] = info.installerLabel;
                                 row[8] = DateUtils.formatDateTime(appContext, info.lastUpdateTime, 524309);
                                 writer.writeRecord(row);
                              }
                           }
                        }

                        } finally {
                           // Closing in finally releases the stream even if a writeRecord throws.
                           // exported becomes true only after the close succeeds, because a
                           // failing close also lands in the catch.
                           writer.close();
                        }
                        exported = true;
                     }
                  } catch (IOException e) {
                     LogBuffer.buffer.append("Export(), exception=").append(e.toString());
                     exported = false;
                  }
               }

               result = exported;
            }
         }

         return result;
      }

      @Override
      public final void onPostExecute(Object o) {
         // Failures from dismiss are swallowed, and the reference is cleared either way.
         Boolean okay = (Boolean) o;
         AppCompatDialog dialog = AppListExporter.this.progressDialog;
         if (dialog != null) {
            try {
               dialog.dismiss();
            } catch (Exception e) {
            }

            AppListExporter.this.progressDialog = null;
         }

         // Silent runs, and runs whose context blBaseGgFrgWnd.IsWndInvalid rejects, end here with
         // no alert. On failure the alert shows the LogBuffer log; on success it shows the export
         // directory's source through app_list_export_success.
         if (!this.silent && !blBaseGgFrgWnd.IsWndInvalid(AppListExporter.this.context)) {
            if (!okay) {
               AlertDialog.Builder builder = new AlertDialog.Builder(AppListExporter.this.context);
               builder.setTitle(2131886659);
               String log = LogBuffer.getLog();
               builder.setMessage(log);
               builder.setPositiveButton(android.R.string.ok, null);
               builder.show();
            } else {
               String dirInfo = this.exportDir.getSource();
               String message = AppListExporter.this.context.getResources()
                    .getString(R.string.app_list_export_success, dirInfo);
               AlertDialog.Builder builder = new AlertDialog.Builder(AppListExporter.this.context);
               builder.setTitle(2131886659);
               builder.setMessage(message);
               builder.setPositiveButton(android.R.string.ok, null);
               builder.show();
            }
         }
      }

      @Override
      public final void onCancelled() {
         // A cancelled export closes its progress dialog and shows no result.
         AppCompatDialog dialog = AppListExporter.this.progressDialog;
         if (dialog != null) {
            dialog.dismiss();
            AppListExporter.this.progressDialog = null;
         }
      }

      @Override
      public final void onPreExecute() {
         // Only non-silent runs show a busy dialog before the background work; silent runs leave
         // progressDialog untouched.
         if (!this.silent) {
            Resources res = AppListExporter.this.context.getResources();
            AppListExporter.this.progressDialog = BusyDialog.show(
                 AppListExporter.this.context, res.getString(2131886659), res.getString(2131886808));
         }
      }
   }
}
