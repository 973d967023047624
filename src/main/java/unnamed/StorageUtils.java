/*
 * Locates storage for the app: external files dirs trimmed to the package folder, non-primary
 * public volume paths, and a secondary SD card path with per-manufacturer fallbacks before Android
 * 11. It also totals free space and tells whether an app is on internal storage. parseStorageInfo
 * reads lines from a file, or from a command when the file can't be read, and matches tokens
 * against keys that initLookupKeys derives once through StorageUtils2.xorWithKey. readSourceLines
 * and parseStorageInfo call initLookupKeys before using those static keys.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StorageUtils {
    /**
     * These keys stay null until initLookupKeys runs.
     */
    public static String targetPath;
    public static String fallbackPrefix;
    public static String linesFilePath;
    public static String primaryPrefix;
    public static String command;

    /**
     * Returns "file" followed by the file's non-blank trimmed lines, or null when opening or
     * reading throws an Exception. Other Throwables close the reader and propagate.
     */
    public static ArrayList<String> readSourceLines() {
        initLookupKeys();
        BufferedReader bufferedReader = null;
        try {
            String readLine;
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("file");
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(linesFilePath)));
            while (true) {
                readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String trim = readLine.trim();
                // Blank and whitespace-only lines are dropped.
                if (trim.length() != 0) {
                    arrayList.add(trim);
                }
            }
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
            return arrayList;
        } catch (Exception ignored) {
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored2) {
                }
            }
            throw th;
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException ignored3) {
            }
        }
        return null;
    }

    public static void initLookupKeys() {
        // A non-null command means the keys were already derived, so later calls return at once.
        if (command != null) {
            return;
        }

        // Every key is derived with the Activity class name as the second argument.
        String key = Activity.class.getName();
        command = StorageUtils2.xorWithKey("DAERHBs", key);
        primaryPrefix = StorageUtils2.xorWithKey("TgoBBEALCEECG19YLg8QRg" , key);
        targetPath = StorageUtils2.xorWithKey("TgMKBkAaAU0UAhUBIBARCg" , key);
        fallbackPrefix = StorageUtils2.xorWithKey("TgoBBEALCEECG19KLE4" , key);
        StorageUtils2.xorWithKey("Th4WHQxGF0sNFl9DLhYaHQUdFQ0S" , key);
        StorageUtils2.xorWithKey("BQsSGwwM" , key);
        StorageUtils2.xorWithKey("DAERHBsMAA4OHlA" , key);
        linesFilePath = StorageUtils2.xorWithKey("Th4WHQxGF0sNFl9DLhYaHQU" , key);
    }

    // Cuts each external files dir right after the package name.
    public static ArrayList<File> getAppExternalDirs(Context context) {
        final ArrayList<File> externalDirs = new ArrayList<>();
        File[] files = context.getExternalFilesDirs(null);
        if (files != null) {
            final String packageName = context.getPackageName();
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                final String absolutePath = file.getAbsolutePath();
                final int length = packageName.length();
                final int indexOf = absolutePath.indexOf(packageName);
                // indexOf <= 0 skips paths without the package name or starting with it. For
                // example, /storage/emulated/0/Android/data/com.x/files with package com.x becomes
                // /storage/emulated/0/Android/data/com.x.
                if (indexOf <= 0) {
                    continue;
                }
                final String sub = absolutePath.substring(0, indexOf + length);
                final File appDir = new File(sub);
                externalDirs.add(appDir);
            }
        }
        return externalDirs;
    }

    /**
     * Returns null when there is no application instance or no qualifying volume, so callers never
     * see an empty array.
     */
    public static String[] getExternalVolumePaths() {
        final Context context = BaseApplication.getInstance();
        if (context == null) {
            return null;
        }
        final StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        ArrayList<String> paths = null;
        final List<VolumeInfo> volumes = StorageVolumes.getVolumes(storageManager);
        for (VolumeInfo volume : volumes) {
            if (volume.isPrimary()) {
                continue;
            }
            final int type = volume.getType();
            // only non-primary volumes of type 0
            if (type != 0) {
                continue;
            }
            final File file = volume.getPath();
            // A volume without a path is skipped; the list is created only when the first path is
            // found.
            if (file == null) {
                continue;
            }
            if (paths == null) {
                paths = new ArrayList<>();
            }
            paths.add(file.getPath());
        }
        if (paths == null || paths.size() == 0) {
            return null;
        }
        return paths.toArray(new String[0]);
    }

    // Returns {whether a matching first token was found, the second token of another line with that first token}.
    public static Object[] parseStorageInfo() {
        String otherToken = null;
        // The file comes first; the command runs only when the file yields null.
        ArrayList<String> lines = readSourceLines();
        if (lines == null) {
            initLookupKeys();
            lines = CoroutineUtils.runCommandLines(new String[]{command});
            if (lines == null) {
                lines = null;
            }
            if (lines == null) {
                return null;
            }
        }
        // Replaces nulls with "" and trims each line, so the startsWith and indexOf calls below
        // never hit null.
        for (int i = 0, size = lines.size(); i < size; ++i) {
            String element = lines.get(i);
            lines.set(i, element == null ? "" : element.trim());
        }
        String target = targetPath;
        String primary = primaryPrefix;
        String fallback = fallbackPrefix;
        Iterator<String> lineIterator = lines.iterator();
        boolean fallbackSeen = false;
        String matchedToken;
        // First pass: a line qualifies when target appears after its start, its first
        // space-separated token starts with primary, and its second token equals target exactly.
        // For example, "P1 T x" with primary "P" and target "T" yields "P1". The pass also records
        // whether any line starts with fallback. A token set on a failed candidate is reset to
        // null when the lines run out.
        while (true) {
            if (!lineIterator.hasNext()) {
                matchedToken = null;
                break;
            }
            String trimmed = lineIterator.next();
            if (!fallbackSeen && trimmed.startsWith(fallback)) {
                fallbackSeen = true;
            }
            // <= 0 also rejects lines that start with target.
            if (trimmed.indexOf(target) <= 0) {
                continue;
            }
            int spaceIndex1 = trimmed.indexOf(' ');
            if (spaceIndex1 <= 0) {
                continue;
            }
            matchedToken = trimmed.substring(0, spaceIndex1);
            if (!matchedToken.startsWith(primary)) {
                continue;
            }
            spaceIndex1++;
            int spaceIndex2 = trimmed.indexOf(' ', spaceIndex1);
            if (spaceIndex2 > 0 && trimmed.substring(spaceIndex1, spaceIndex2).equals(target)) {
                break;
            }
        }

        // Second try, only if some line began with fallback: takes the first token of the first
        // line starting with primary, without checking target.
        if (matchedToken == null && fallbackSeen) {
            for (String m : lines) {
                if (m.startsWith(primary)) {
                    int end = m.indexOf(' ');
                    if (end > 0) {
                        matchedToken = m.substring(0, end);
                        break;
                    }
                }
            }
        }

        // Third try, same condition: the first token must start with fallback and the second must
        // equal target.
        if (matchedToken == null && fallbackSeen) {
            for (String m : lines) {
                if (m.indexOf(target) > 0) {
                    int end = m.indexOf(' ');
                    if (end > 0) {
                        String m2 = m.substring(0, end);
                        if (m2.startsWith(fallback)) {
                            end++;
                            int end2 = m.indexOf(' ', end);
                            if (end2 > 0 && m.substring(end, end2).equals(target)) {
                                matchedToken = m2;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Takes the first line that starts with the matched token and has a second token other
        // than target. If there is none, otherToken stays null while the flag is still true.
        if (matchedToken != null) {
            for (String m : lines) {
                if (m.startsWith(matchedToken)) {
                    // 32 is the space character, splitting tokens as above.
                    int end = m.indexOf(32);
                    if (end > 0) {
                        end++;
                        int end2 = m.indexOf(32, end);
                        if (end2 > 0) {
                            String m2 = m.substring(end, end2);
                            if (!m2.equals(target)) {
                                otherToken = m2;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Null is returned only earlier, when neither the file nor the command gave lines.
        return new Object[]{matchedToken != null, otherToken};
    }

    /**
     * Sums free bytes on the data partition and on each portable volume that has a path; a failed
     * data lookup adds 0.
     */
    public static long getTotalFreeSpace(CoreApp app) {
        long totalFreeSpace = getAvailableDataSpace(false);
        ArrayList<VolumeInfo> volumes = StorageVolumes.getPortableVolumes((StorageManager) app.getSystemService(Context.STORAGE_SERVICE));
        Iterator<VolumeInfo> iterator = volumes.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            File portableVolFile = iterator.next().getPath();
            if (portableVolFile == null) {
                continue;
            }
            // getFreeSpace gives 0 for a path that doesn't exist, so an unmounted volume adds
            // nothing.
            totalFreeSpace += portableVolFile.getFreeSpace();
        }
        return totalFreeSpace;
    }

    /**
     * Null when the platform call throws.
     */
    public static File getExternalStorageDir() {
        try {
            return Environment.getExternalStorageDirectory();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Prefers the first non-empty volume path. Only before Android 11 does it fall back to fixed
     * paths chosen by manufacturer and, for some, device model. With onlyIfExists true, a path
     * that doesn't exist becomes null.
     */
    public static String getSecondaryStoragePath(boolean onlyIfExists) {
        String dev = null;
        String[] externalVolumePaths = getExternalVolumePaths();
        if (externalVolumePaths != null) {
            int length = externalVolumePaths.length;
            for (int i = 0; i < length; ++i) {
                if (!TextUtils.isEmpty(externalVolumePaths[i])) {
                    dev = externalVolumePaths[i];
                    break;
                }
            }
        }

        if (dev == null) {
            if (!DeviceChecks.isAndroid11OrLater()) {
                String manufacture = Build.MANUFACTURER;
                String device = android.os.Build.DEVICE;
                // The model is lowercased for the prefix checks; manufacturers are compared
                // case-insensitively.
                device = device != null ? device.toLowerCase() : null;
                if ("samsung".equalsIgnoreCase(manufacture)) {
                    dev = device != null && device.startsWith("gt-i9100") ? "/storage/sdcard1" : "/mnt/extSdCard";
                } else if ("asus".equalsIgnoreCase(manufacture)) {
                    dev = device != null && device.startsWith("me173x") ? "/Removable/MicroSD" : null;
                } else if ("huawei".equalsIgnoreCase(manufacture)) {
                    dev = "/storage/sdcard1";
                } else if ("htc".equalsIgnoreCase(manufacture)) {
                    dev = "/sdcard2";
                } else if ("fih".equalsIgnoreCase(manufacture)) {
                    dev = "/storage/sdcard1";
                } else {
                    dev = null;
                }
            }
        }

        // With onlyIfExists false the path is returned unchecked, e.g. "/sdcard2" on an htc device
        // even when missing.
        return dev != null && onlyIfExists && !new File(dev).exists() ? null : dev;
    }

    /** True unless the package is installed on external storage; an unknown package counts as internal. */
    public static boolean onInternalStorage(Context context, String packageName) {
        try {
            // Only NameNotFoundException is caught; other exceptions propagate.
            return (context.getPackageManager().getApplicationInfo(packageName, 0).flags
                    & android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * A throwing platform call counts as not emulated.
     */
    public static boolean isExternalStorageEmulated() {
        try {
            return Environment.isExternalStorageEmulated();
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * With z true, total size comes from StatFsUtils; otherwise it is available blocks times block
     * size, e.g. 1000 blocks of 4096 bytes gives 4096000. Any failure gives 0.
     */
    public static long getAvailableDataSpace(boolean z) {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            if (z) {
                return StatFsUtils.getTotalBytesSafe(statFs);
            }
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (Throwable th) {
            return 0;
        }
    }
}
