/*
 * Reads total, free, buffer and cached memory from /proc/meminfo into mInfos by calling
 * android.os.Process.readProcLines through reflection, and stores ActivityManager's available
 * memory in mRealUsedMemory. Returns true only when the reflective read succeeds.
 */
package unnamed;

public final class MemInfoReader {
    /**
     * mInfos receives one value per label, in this order.
     */
    public final String[] sMemInfoFormat = {
            "MemTotal:", "MemFree:", "Buffers:", "Cached:"
    };
    public long[] mInfos;
    public long mRealUsedMemory;
    public static boolean sLookupDone = false;
    public static java.lang.reflect.Method sReadProcLines;

    public final boolean readMemInfo(android.content.Context context) {
        // Allocated on the first call and reused afterwards.
        if (null == mInfos) {
            mInfos = new long[sMemInfoFormat.length];
        }
        android.app.ActivityManager actManager = (android.app.ActivityManager)
                context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Holds the available memory reported by ActivityManager, not a value from /proc/meminfo.
        mRealUsedMemory = memInfo.availMem;

        // Look up the hidden reader only once per process.
        if (!sLookupDone) {
            // The flag is set before the attempt, so a failed lookup is never retried and
            // sReadProcLines stays null.
            sLookupDone = true;
            try {
                sReadProcLines = android.os.Process.class.getMethod("readProcLines",
                        String.class, String[].class, long[].class);
                sReadProcLines.setAccessible(true);
            } catch (final Exception e) {
            }
        }

        // Any exception from the reflective call yields false.
        if (null != sReadProcLines) {
            try {
                sReadProcLines.invoke(null, "/proc/meminfo",
                        sMemInfoFormat, mInfos);
                return true;
            } catch (final Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
