/*
 * Returns a file system's total size from StatFs, using getTotalBytes on API 26 and later and
 * block size times block count on earlier versions.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

public final class StatFsUtils {

    /**
     * Returns the total number of bytes in a file system.
     */
    public static long getTotalBytes(StatFs statFs) {
        if (Build.VERSION.SDK_INT >= 26) {
            return statFs.getTotalBytes();
        }
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    }

    public static long getTotalBytesSafe(StatFs statFs) {
        long totalBytes = getTotalBytes(statFs);
        // Only on API 26 and later is the total passed through FileUtils.roundUpToUnit; earlier
        // totals are returned unrounded.
        return (Build.VERSION.SDK_INT < 26) ? totalBytes : FileUtils.roundUpToUnit(totalBytes);
    }
}
