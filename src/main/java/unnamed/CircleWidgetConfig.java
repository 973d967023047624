/*
 * Holds one widget's display settings and storage figures, persisted in the "widget_circle"
 * preferences under keys made of a short tag followed by the widget id. load reads the settings
 * with defaults, save writes them, remove deletes them, and applyForIds moves them from old ids to
 * new ones. refreshUsage collects total, free, used and cache bytes for the storage target chosen
 * by style, then hands them to setUsage, which stores them and formats one figure into sizeText.
 * initOptions builds the parallel optionLabels and optionIds arrays once, and it shares the lazily
 * resolved cachePath (guarded by mountChecked) with refreshUsage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class CircleWidgetConfig {
    /**
     * Scratch buffer reused by every prefKey call; it is reset and read only while the class
     * monitor is held.
     */
    public static final StringBuffer keyBuffer;
    public float clockWidth;
    public float fillWidth;
    public float outlineWidth;
    public String[] optionLabels;
    public int[] optionIds;
    public int clockColor;
    public int fillColor;
    public int innerBgColor;
    public int innerStrokeWidth;
    public int innerTextColor;
    public int minWidth;
    public int maxHeight;
    public int minHeight;
    public int widgetId;
    public int textAlign;
    public int maxWidth;
    public long totalBytes;
    public long usedBytes;
    public long freeBytes;
    public long cacheBytes;
    public String sizeText;
    public String innerText;
    public boolean mountChecked;
    public String cachePath;
    public int style;
    public int outlineColor;

    static {
        keyBuffer = new StringBuffer(64);
    }

    /**
     * Reads the settings stored for widget id i; any missing key falls back to the literal default
     * (80 for the four sizes, 0 for style and alignment). Usage figures, options and cachePath are
     * not stored, so they start at zero, null or false. For example, the minimum width is read
     * from key "miw" + i, such as "miw42" for id 42.
     */
    public static CircleWidgetConfig load(Context context, int i, int i2) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("widget_circle", 0);
        // Only the inner background and inner text color defaults depend on this flag; applyForIds
        // always passes 1.
        boolean z = i2 == 1;
        CircleWidgetConfig config = new CircleWidgetConfig();
        config.widgetId = i;
        config.minWidth = sharedPreferences.getInt(prefKey(i, "miw"), 80);
        config.minHeight = sharedPreferences.getInt(prefKey(i, "mih"), 80);
        config.maxWidth = sharedPreferences.getInt(prefKey(i, "maw"), 80);
        config.maxHeight = sharedPreferences.getInt(prefKey(i, "mah"), 80);
        config.style = sharedPreferences.getInt(prefKey(i, "st"), 0);
        config.outlineColor = sharedPreferences.getInt(prefKey(i, "ulc"), -790816230);
        config.outlineWidth = sharedPreferences.getFloat(prefKey(i, "ulw"), 0.5f);
        config.clockColor = sharedPreferences.getInt(prefKey(i, "clc"), -12800);
        config.clockWidth = sharedPreferences.getFloat(prefKey(i, "clw"), 0.7f);
        config.fillColor = sharedPreferences.getInt(prefKey(i, "flc"), -16726017);
        config.fillWidth = sharedPreferences.getFloat(prefKey(i, "flw"), 0.5f);
        config.innerBgColor = sharedPreferences.getInt(prefKey(i, "ibc"), z ? -1291845632 : -1275068417);
        config.innerTextColor = sharedPreferences.getInt(prefKey(i, "itc"), z ? -251658241 : -266330080);
        config.innerStrokeWidth = sharedPreferences.getInt(prefKey(i, "isw"), 1);
        config.innerText = sharedPreferences.getString(prefKey(i, "itt"), "");
        config.textAlign = sharedPreferences.getInt(prefKey(i, "tat"), 0);
        return config;
    }

    /**
     * Builds the key as tag then id, e.g. ("st", 7) gives "st7". toString runs after the inner
     * block, but the synchronized method already holds the same class monitor, so no other caller
     * can clear the buffer before it is copied.
     */
    public static synchronized String prefKey(int i, String str) {
        StringBuffer stringBuffer;
        synchronized (CircleWidgetConfig.class) {
            stringBuffer = keyBuffer;
            stringBuffer.setLength(0);
            stringBuffer.append(str).append(i);
        }
        return stringBuffer.toString();
    }

    /**
     * iArr holds old widget ids and iArr2 the new ids at the same positions, so iArr2 must be at
     * least as long as iArr. Every old config is loaded before any is saved, so an old id that
     * reappears as a new id is read before it is overwritten. Example: old {3,4}, new {4,5}: the
     * settings of 3 are saved under 4 and those of 4 under 5, then only the keys of 3 are removed,
     * since 4 is still in use.
     */
    public static void applyForIds(Context context, int[] iArr, int[] iArr2) {
        int length = iArr.length;
        SparseArray sparseArray = new SparseArray();
        for (int i : iArr) {
            // Loaded with flag 1, so absent keys get the flag-1 color defaults before being saved
            // under the new id.
            sparseArray.put(i, load(context, i, 1));
        }
        for (int i2 = 0; i2 < length; i2++) {
            CircleWidgetConfig config = (CircleWidgetConfig) sparseArray.get(iArr[i2]);
            config.widgetId = iArr2[i2];
            config.save(context);
        }
        for (int i3 = 0; i3 < length; i3++) {
            // keyAt walks the old ids in ascending order; an old id is removed only when
            // containsInt finds no match for it among the new ids.
            if (!StorageUtils2.containsInt(iArr2, sparseArray.keyAt(i3))) {
                CircleWidgetConfig oldConfig = (CircleWidgetConfig) sparseArray.valueAt(i3);
                // The second loop changed widgetId to the new id, so it is set back here;
                // otherwise remove would delete the keys just written for the new id.
                oldConfig.widgetId = sparseArray.keyAt(i3);
                oldConfig.remove(context);
            }
        }
    }

    /**
     * Runs once; a non-null optionLabels means the arrays are already built. Each id keeps a fixed
     * meaning (0 combined card label, 1 external directory, 2 secondary path, 3 internal)
     * whichever entries are missing, which is what lets indexOfValue map an id to a list position.
     * Example: no external directory but a secondary path gives labels {card, path, internal} with
     * ids {0,2,3}.
     */
    public final void initOptions(Context context) {
        if (optionLabels != null) return;

        StringBuilder r0 = new StringBuilder();
        // The label for option 0 is a resource string followed by " + " and the description of
        // each portable volume.
        r0.append(context.getString(2131886423));

        StorageManager mgr = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (VolumeInfo info : (ArrayList<VolumeInfo>) StorageVolumes.getPortableVolumes(mgr)) {
            r0.append(" + ");
            r0.append(StorageVolumes.getVolumeDescription(mgr, info));
        }
        String extCard = r0.toString();
        File extDir = StorageUtils.getExternalStorageDir();
        // Option 1 is offered only when canMoveApps is true.
        if (!StorageUtils3.canMoveApps()) {
            extDir = null;
        }
        // The secondary path is looked up once and kept in cachePath; refreshUsage reads the same
        // cached value.
        if (!mountChecked) {
            cachePath = StorageUtils.getSecondaryStoragePath(true);
            mountChecked = true;
        }
        String extCachePath = cachePath;
        String internal = context.getString(2131886186);
        if (extDir != null) {
            if (extCachePath == null) {
                optionLabels = new String[]{
                    extCard,
                    extDir.getPath(),
                    internal
                };
                optionIds = new int[]{
                    0,
                    1,
                    3
                };
            } else {
                optionLabels = new String[]{
                    extCard,
                    extDir.getPath(),
                    extCachePath,
                    internal
                };
                optionIds = new int[]{
                    0,
                    1,
                    2,
                    3
                };
            }
        } else {
            if (extCachePath != null) {
                optionLabels = new String[]{
                    extCard,
                    extCachePath,
                    internal
                };
                optionIds = new int[]{
                    0,
                    2,
                    3
                };
                return;
            }
            // With neither an external directory nor a secondary path, only option 0 is offered;
            // the internal entry is left out in this case too.
            optionLabels = new String[]{extCard};
            optionIds = new int[]{0};
        }
    }

    /**
     * Writes every setting plus an "id" key under the current widgetId; the usage figures,
     * sizeText and the option arrays are not persisted. The keys written match those that load
     * reads and remove deletes.
     */
    public final void save(Context context) {
        SharedPreferences.Editor edit2 = context.getSharedPreferences("widget_circle", 0).edit();
        int i = widgetId;
        edit2.putInt(prefKey(i, "id"), i);
        edit2.putInt(prefKey(i, "miw"), minWidth);
        edit2.putInt(prefKey(i, "mih"), minHeight);
        edit2.putInt(prefKey(i, "maw"), maxWidth);
        edit2.putInt(prefKey(i, "mah"), maxHeight);
        edit2.putInt(prefKey(i, "st"), style);
        edit2.putInt(prefKey(i, "ulc"), outlineColor);
        edit2.putFloat(prefKey(i, "ulw"), outlineWidth);
        edit2.putInt(prefKey(i, "clc"), clockColor);
        edit2.putFloat(prefKey(i, "clw"), clockWidth);
        edit2.putInt(prefKey(i, "flc"), fillColor);
        edit2.putFloat(prefKey(i, "flw"), fillWidth);
        edit2.putInt(prefKey(i, "ibc"), innerBgColor);
        edit2.putInt(prefKey(i, "itc"), innerTextColor);
        edit2.putInt(prefKey(i, "isw"), innerStrokeWidth);
        edit2.putString(prefKey(i, "itt"), innerText);
        edit2.putInt(prefKey(i, "tat"), textAlign);
        PreferenceUtils.apply(edit2);
    }

    /**
     * Returns the list position holding targetId, or -1 if it is absent. With ids {0,2,3},
     * targetId 2 gives 1 and targetId 1 gives -1. Options are built first, so this can be called
     * before initOptions.
     */
    public final int indexOfValue(Context context, int targetId) {
        initOptions(context);

        int i = 0;
        while (i < optionIds.length) {
            if (optionIds[i] == targetId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Reads stored cache sizes at positions 2, 3, 5 and 6 of the array from getStoredSizes. Totals
     * start from internal storage for styles 0 and 3 and from zero for styles 1 and 2; then
     * external and secondary storage are added or substituted. When the only requested storage is
     * unavailable, every figure becomes -1.
     */
    public final void refreshUsage(Context context) {
        Object[] sizes = CacheSizeTask.getStoredSizes(context);
        long cacheSize = (Long) sizes[2];
        long extCacheSize = (Long) sizes[3];
        long cacheSizeIgnoringTiny = (Long) sizes[5];
        long extCacheSizeIgnoringTiny = (Long) sizes[6];
        // When true, the figures at positions 5 and 6 are used in place of those at positions 2
        // and 3.
        boolean isTiny = PrefWnd.isIgnoreTinyCache(context);

        // 0: internal, 1: external storage, 2: secondary storage, 3: all of them
        int target = style;
        boolean secondaryFound = false;
        // Style 1 falls back to internal storage when apps cannot be moved.
        if (target == 1 && !StorageUtils3.canMoveApps()) {
            target = 0;
        }
        long total;
        long free;
        long used;
        // Styles 1 and 2 do not count internal storage, so their sums start at zero.
        if (target != 0 && target != 3) {
            cacheSize = 0L;
            total = 0L;
            free = 0L;
            used = 0L;
        } else {
            total = StorageUtils3.getTotalStorageBytes();
            Random random = MainApp.RANDOM;
            free = StorageUtils.getTotalFreeSpace((MainApp) BaseApplication.getInstance());
            // Used space is derived as total minus free, e.g. 64 GB total and 20 GB free give 44
            // GB used.
            used = total - free;
            if (isTiny) {
                cacheSize = cacheSizeIgnoringTiny;
            }
        }

        if (target == 1 || target == 3) {
            // replaceTotals: the external storage is emulated on internal, so its numbers replace the internal ones
            boolean replaceTotals;
            boolean skipExternal;
            if (target == 3) {
                // Without move support, style 3 leaves external storage out entirely and reports
                // internal plus secondary storage only.
                if (!StorageUtils3.canMoveApps()) {
                    replaceTotals = false;
                    skipExternal = true;
                } else if (StorageUtils.isExternalStorageEmulated()) {
                    skipExternal = false;
                    replaceTotals = true;
                } else {
                    skipExternal = false;
                    replaceTotals = false;
                }
            } else {
                skipExternal = false;
                replaceTotals = false;
            }
            boolean externalFound = false;
            if (!skipExternal) {
                String state = "unknown";
                // Any failure here keeps "unknown", so external storage is treated as absent.
                try {
                    state = Environment.getExternalStorageState();
                } catch (Throwable e) {}

                // Both read-write and read-only mounts count as present.
                if (state.equals("mounted") || state.equals("mounted_ro")) {
                    File dir = StorageUtils.getExternalStorageDir();
                    if (dir != null) {
                        String path = dir.getPath();
                        try {
                            StatFs fs = new StatFs(path);
                            long blockSize = fs.getBlockSizeLong();
                            long availBlocks = fs.getAvailableBlocksLong();
                            // Emulated external storage takes its total from getTotalBytesSafe,
                            // otherwise from getTotalBytes.
                            long size = StorageUtils.isExternalStorageEmulated()
                                    ? StatFsUtils.getTotalBytesSafe(fs)
                                    : StatFsUtils.getTotalBytes(fs);

                            // Bytes come from block counts, e.g. 1,000,000 free blocks of 4096
                            // bytes give 4,096,000,000 bytes; dsk is the used part of the volume.
                            long avail = availBlocks * blockSize;
                            long dsk = size - avail;
                            if (replaceTotals) {
                                total = size;
                                used = dsk;
                                free = avail;
                            } else {
                                total += size;
                                free += avail;
                                used += dsk;
                            }
                            // The stored external cache is added only when both stored figures fit
                            // within the used external bytes; otherwise the used bytes are added
                            // instead. Example: 5 GB used with 7 GB of stored cache adds 5 GB.
                            if (extCacheSize <= dsk && extCacheSizeIgnoringTiny <= dsk) {
                                cacheSize += isTiny ? extCacheSizeIgnoringTiny : extCacheSize;
                            } else {
                                cacheSize += dsk;
                            }
                            externalFound = true;
                        } catch (Exception e) {}
                    }
                }
            }
            // -1 marks the figures as unavailable; setUsage then keeps its fallback text.
            if (!externalFound && target == 1) {
                cacheSize = -1L;
                total = -1L;
                free = -1L;
                used = -1L;
            }
        }

        if (target == 2 || target == 3) {
            // Same lazy lookup as in initOptions; whichever method runs first stores the path for
            // the other.
            if (!mountChecked) {
                cachePath = StorageUtils.getSecondaryStoragePath(true);
                mountChecked = true;
            }
            String path = cachePath;
            // isEmpty covers both a null and an empty path, so StatFs is never built for either.
            if (!TextUtils.isEmpty(path)) {
                try {
                    StatFs fs2 = new StatFs(path);
                    long blockSize = fs2.getBlockSizeLong();
                    long availBlocks = fs2.getAvailableBlocksLong();
                    long size = StatFsUtils.getTotalBytes(fs2);
                    long avail = availBlocks * blockSize;
                    total += size;
                    free += avail;
                    // Only space figures are added for secondary storage; its cache is not counted
                    // in cacheSize.
                    used = size - avail + used;
                    secondaryFound = true;
                } catch (Exception e) {}
            }
            // For style 3 a missing secondary volume just leaves the earlier sums unchanged.
            if (!secondaryFound && target == 2) {
                total = -1L;
                free = -1L;
                cacheSize = -1L;
                used = -1L;
            }
        }
        setUsage(context, total, free, cacheSize, used);
    }

    /**
     * Stores the four figures, then innerStrokeWidth picks the one shown in sizeText: 0 used, 1
     * cache, 2 free, 99 total. The value load defaults to is 1, which shows the cache figure.
     */
    public final void setUsage(Context context, long total, long free, long extcache, long used) {
        totalBytes = total;
        usedBytes = used;
        freeBytes = free;
        cacheBytes = extcache;
        // This resource string stays in sizeText when the chosen figure is negative (the -1 from
        // refreshUsage) or when innerStrokeWidth matches none of the cases.
        String sz = context.getString(2131886626);
        switch (innerStrokeWidth) {
            case 0:
                if (used >= 0L) {
                    sz = FormatUtils.formatFileSize(used, 1, true, false);
                    break;
                }
                break;
            case 1:
                if (extcache >= 0L) {
                    sz = FormatUtils.formatFileSize(extcache, 1, true, false);
                    break;
                }
                break;
            case 2:
                if (free >= 0L) {
                    sz = FormatUtils.formatFileSize(free, 1, true, false);
                    break;
                }
                break;
            case 99:
                if (total >= 0L) {
                    sz = FormatUtils.formatFileSize(total, 1, true, false);
                    break;
                }
                break;
        }
        sizeText = sz;
    }

    @SuppressLint("CommitPrefEdits")
    public final void remove(Context context) {
        SharedPreferences.Editor edit2 = context.getSharedPreferences("widget_circle", 0).edit();
        int i = widgetId;
        edit2.remove(prefKey(i, "id"));
        edit2.remove(prefKey(i, "miw"));
        edit2.remove(prefKey(i, "mih"));
        edit2.remove(prefKey(i, "maw"));
        edit2.remove(prefKey(i, "mah"));
        edit2.remove(prefKey(i, "st"));
        edit2.remove(prefKey(i, "ulc"));
        edit2.remove(prefKey(i, "ulw"));
        edit2.remove(prefKey(i, "clc"));
        edit2.remove(prefKey(i, "clw"));
        edit2.remove(prefKey(i, "flc"));
        edit2.remove(prefKey(i, "flw"));
        edit2.remove(prefKey(i, "ibc"));
        edit2.remove(prefKey(i, "itc"));
        edit2.remove(prefKey(i, "isw"));
        edit2.remove(prefKey(i, "itt"));
        edit2.remove(prefKey(i, "tat"));
        PreferenceUtils.apply(edit2);
    }
}
