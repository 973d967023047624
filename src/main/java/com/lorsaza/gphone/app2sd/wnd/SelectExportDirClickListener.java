/*
 * When DeviceChecks.isAndroid10OrLater holds, opens the system folder picker with request code 9,
 * starting at the saved I/O folder or a storage root. Otherwise it opens MySelectDirWnd at the
 * saved I/O path with request code 5, but only when storage permissions are held.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.provider.DocumentsContract;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.lorsaza.gphone.app2sd.IO.MySelectDirWnd;

import java.util.List;

import unnamed.ApiCompat3;
import unnamed.DeviceChecks;
import unnamed.DocumentNode;
import unnamed.PlatformApi;
import unnamed.PlatformCompat2;
import unnamed.StorageUtils;
import unnamed.StorageVolumes;

public final class SelectExportDirClickListener implements Preference.OnPreferenceClickListener
{
  public SelectExportDirClickListener(PrefWnd.PrefsFragment fragment) {
    prefHost = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    FragmentActivity activity = prefHost.requireActivity();
    if (DeviceChecks.isAndroid10OrLater()) {
      Uri initialUri = null;
      DocumentNode ioDir = PrefWnd.getIoDocumentFile(activity);
      // A saved I/O folder wins: its URI becomes the picker's start point and the storage lookups
      // below are skipped.
      if (ioDir != null)
        initialUri = ioDir.document.getUri();

      if (initialUri == null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          StorageManager sm = (StorageManager)activity.getSystemService(Context.STORAGE_SERVICE);
          if (sm != null) {
            StorageVolume sv = PlatformCompat2.getPrimaryStorageVolume(sm);
            // On Q and above the intent comes from ApiCompat3.createOpenTreeIntent for the primary
            // volume, and the method returns at once, skipping the INITIAL_URI path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              activity.startActivityForResult(ApiCompat3.createOpenTreeIntent(sv), 9);
              return true;
            }
            else {
              // An emulated volume keeps the "primary" root id; a non-emulated one is addressed by
              // its storage UUID.
              String uuid = "primary";
              if (!PlatformCompat2.isEmulated(sv))
                uuid = PlatformApi.getStorageUuid(sv);
              initialUri = DocumentsContract.buildRootUri("com.android.externalstorage.documents", uuid);
            }
          }
        }
      }

      // Reached with no saved folder when the SDK is below N or no StorageManager was returned.
      if (initialUri == null) {
        String fsUuid = null;
        // a non-emulated primary storage is addressed by its file system UUID
        if (!StorageUtils.isExternalStorageEmulated()) {
          StorageManager sm = (StorageManager)activity.getSystemService(Context.STORAGE_SERVICE);
          if (sm != null) {
            List<VolumeInfo> volumes = StorageVolumes.getVolumes(sm);
            for (VolumeInfo info : volumes) {
              // The first primary public volume found is used; if there is none, fsUuid stays null
              // and the root id falls back to "primary".
              if (info.isPrimary() && info.getType() == VolumeInfo.TYPE_PUBLIC) {
                fsUuid = info.getFsUuid();
                break;
              }
            }
          }
        }
        initialUri = DocumentsContract.buildRootUri("com.android.externalstorage.documents",
          fsUuid != null ? fsUuid : "primary");
      }

      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE")
        .putExtra("android.provider.extra.SHOW_ADVANCED", true);
      // The INITIAL_URI extra is defined from API 26, so older pickers start without a folder.
      if (initialUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
      activity.startActivityForResult(intent, 9);
      return true;
    }

    boolean granted = true;
    // Without storage permissions nothing opens and the click reports unhandled.
    if (!RuntimePermissionsWnd.hasStoragePermissions(activity))
      granted = false;
    else {
      Intent intent = new Intent(activity, MySelectDirWnd.class);
      intent.putExtra("init_dir", PrefWnd.getIoPath(activity));
      // MySelectDirWnd gets "export" as its new_dir_name extra; its result returns under code 5,
      // distinct from the tree picker's 9.
      intent.putExtra("new_dir_name", "export");
      activity.startActivityForResult(intent, 5);
    }
    return granted;
  }

  public final PrefWnd.PrefsFragment prefHost;
}
