/*
 * Decides whether the device counts as low-RAM and caches the answer in the RamFlagHolder
 * singleton as 'y' or 'n', where 0 means not yet checked.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class LowRamCheck {
    public static final int[] buffer = new int[1];

    // Before API 27, devices with less than 1000 MB of total memory count as low-RAM.
    public static boolean isLowRamDevice(BaseApplication context) {
        RamFlagHolder ramHolder = RamFlagHolder.getInstance();
        if (ramHolder.value == 0) {
            // Set to 'n' before probing, so a missing ActivityManager is cached as not low-RAM and
            // later calls skip the probe.
            ramHolder.value = 'n';
            if (Build.VERSION.SDK_INT >= 27) {
                ActivityManager am = context.getSystemService(ActivityManager.class);
                if (am != null && am.isLowRamDevice()) {
                    ramHolder.value = 'y';
                }
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    // The limit is 1000 * 1000000 = 1,000,000,000 bytes, compared against total
                    // memory.
                    if (mi.totalMem < 1000 * 1000000L) {
                        ramHolder.value = 'y';
                    }
                }
            }
        }
        return ramHolder.value == 'y';
    }
}
