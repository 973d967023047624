/*
 * Wraps hidden StorageManager methods reached by reflection: getVolumes, getDisks and
 * getBestVolumeDescription. Each Method is looked up once and cached in a static field. Failures
 * are logged or reported and turned into an empty list or null instead of being thrown.
 * getExternalVolumeUuid and getPortableVolumes filter the volume list by type, mount state and
 * disk kind. getVolumeUuid maps a path to a volume UUID on API 26 and above.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StorageVolumes {
    /**
     * Cached reflective methods; null means the lookup has not run yet or failed, and a failed
     * lookup is retried on every call.
     */
    public static Method volumeDescriptionMethod;
    public static Method volumesMethod;
    public static Method disksMethod;

    static {
        UUID.fromString("0f95a519-dae7-5abf-9519-fbd6209e05fd");
        UUID.fromString("5d258386-e60d-59e3-826d-0089cdd42cc0");
    }

    public static UUID getExternalVolumeUuid(Context context) {
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        for (VolumeInfo volInfo : getVolumes(storageManager)) {
            // Keeps non-primary volumes of type value 0.
            if (!volInfo.isPrimary() && volInfo.getType() == 0) {
                // If the mount check throws, the volume is treated as readable and processing
                // continues.
                try {
                    if (!volInfo.isMountedReadable()) {
                        continue;
                    }
                } catch (Throwable e) {
                }
                File path = volInfo.getPath();
                // The first volume with an existing path and a non-null UUID wins; if there is
                // none, the result is null.
                if (path != null && path.exists()) {
                    UUID volumeUuid = getVolumeUuid(storageManager, path);
                    if (volumeUuid != null) {
                        return volumeUuid;
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<VolumeInfo> getPortableVolumes(StorageManager storageManager) {
        ArrayList<VolumeInfo> portableVolumes = new ArrayList<>();
        for (VolumeInfo volInfo : getVolumes(storageManager)) {
            int type = volInfo.getType();
            // Keeps type 1 volumes that are readable and whose disk is adoptable or an SD card;
            // volumes without a disk are dropped.
            if (type == 1) {
                try {
                    if (!volInfo.isMountedReadable()) {
                        continue;
                    }
                } catch (Throwable th) {
                }
                DiskInfo disk = volInfo.getDisk();
                if (disk != null) {
                    if (disk.isAdoptable()) {
                        portableVolumes.add(volInfo);
                    } else if (disk.isSd()) {
                        portableVolumes.add(volInfo);
                    }
                }
            }
        }
        return portableVolumes;
    }

    public static UUID getVolumeUuid(StorageManager storageManager, File file) {
        // Below API 26, the result is always null.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return NotificationUtils.getUuidForPath(storageManager, file);
            } catch (IllegalArgumentException e) {
                Logger2.log(BaseApplication.getInstance(), "failed to get UUID for " + file);
                return null;
            } catch (Exception e2) {
                Logger2.logException(BaseApplication.getInstance(), "failed to get UUID for " + file, e2, false);
                return null;
            }
        }
        return null;
    }

    public static List<DiskInfo> getDisks(StorageManager storageManager) {
        if (disksMethod == null) {
            try {
                disksMethod = StorageManager.class.getDeclaredMethod("getDisks", new Class[0]);
            } catch (NoSuchMethodException e) {
                Logger2.log(BaseApplication.getInstance(), "StorageManager.getDisks() not found");
            }
        }
        if (disksMethod != null) {
            try {
                Object invoke = disksMethod.invoke(storageManager, new Object[0]);
                // A non-List result, including null, is thrown as an NPE that the catch below
                // reports, so the caller gets an empty list.
                if (invoke instanceof List) {
                    return (List) invoke;
                }
                throw new NullPointerException("StorageManager.getDisks() returns null!");
            } catch (Exception e2) {
                BaseApplication.reportError("failed to call StorageManager.getDisks()", e2);
            }
        }
        return new ArrayList();
    }

    public static String getVolumeDescription(StorageManager storageManager, VolumeInfo volInfo) {
        String str;
        if (volumeDescriptionMethod == null) {
            try {
                volumeDescriptionMethod = StorageManager.class.getDeclaredMethod("getBestVolumeDescription", VolumeInfo.class);
            } catch (NoSuchMethodException e) {
                Logger2.log(BaseApplication.getInstance(), "StorageManager.getBestVolumeDescription() not found");
            }
        }
        // The result is null when the method was not found or the call failed.
        if (volumeDescriptionMethod != null) {
            try {
                str = (String) volumeDescriptionMethod.invoke(storageManager, volInfo);
            } catch (Exception e2) {
                BaseApplication.reportError("failed to call StorageManager.getBestVolumeDescription()", e2);
                str = null;
            }
        } else {
            str = null;
        }
        return str;
    }

    public static List<VolumeInfo> getVolumes(StorageManager storageManager) {
        if (volumesMethod == null) {
            try {
                volumesMethod = StorageManager.class.getDeclaredMethod("getVolumes", new Class[0]);
            } catch (NoSuchMethodException e) {
                Logger2.log(BaseApplication.getInstance(), "StorageManager.getVolumes() not found");
            }
        }
        if (volumesMethod != null) {
            try {
                Object invoke = volumesMethod.invoke(storageManager, new Object[0]);
                if (invoke instanceof List) {
                    return (List) invoke;
                }
                // As in getDisks, a non-List result ends in the catch, and an empty list is
                // returned.
                throw new NullPointerException("StorageManager.getVolumes() returns null!");
            } catch (Exception e2) {
                BaseApplication.reportError("failed to call StorageManager.getVolumes()", e2);
            }
        }
        return new ArrayList();
    }
}
