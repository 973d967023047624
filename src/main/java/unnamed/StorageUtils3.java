/*
 * Storage helpers for moving apps: whether the device allows it, the summed storage size, and a
 * default label.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class StorageUtils3 {
    public static boolean canMoveApps() {
        // True on API 25 and below; on newer versions, true only when external storage is not
        // emulated.
        return Build.VERSION.SDK_INT <= 25 || !StorageUtils.isExternalStorageEmulated();
    }

    public static long getTotalStorageBytes() {
        Random random = CoreApp.RANDOM;
        Context context = (CoreApp) BaseApplication.getInstance();
        // Starts from StorageUtils.getAvailableDataSpace(true) and adds the total size of each
        // portable volume that has a path; volumes without a path are skipped. A 32 GB starting
        // figure plus one 64 GB volume gives 96 GB.
        long totalBytes = StorageUtils.getAvailableDataSpace(true);
        final StorageManager sm = (StorageManager) context.getSystemService("storage");
        ArrayList volumes = StorageVolumes.getPortableVolumes(sm);
        for (VolumeInfo vi : (ArrayList<VolumeInfo>) volumes) {
            File dir = vi.getPath();
            if (dir != null) {
                totalBytes += dir.getTotalSpace();
            }
        }
        return totalBytes;
    }

    public static String getDefaultLabel(Context p1) {
        // Uses the first entry of a string array resource; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return p1.getResources().getStringArray(2130903046)[0];
    }
}
