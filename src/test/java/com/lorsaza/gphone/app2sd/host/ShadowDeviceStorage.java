package com.lorsaza.gphone.app2sd.host;

import android.os.Environment;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The device's volumes, as StorageManager reports them (its hidden calls, which Robolectric
 * leaves empty): the internal storage, the primary shared storage emulated on it, and the SD card
 * of the device file as adopted storage on an SD disk, named as the file says.
 */
@Implements(StorageManager.class)
public class ShadowDeviceStorage extends ShadowStorageManager {
    private static final DiskInfo SD_DISK = new DiskInfo("disk:179,64", DiskInfo.FLAG_ADOPTABLE | DiskInfo.FLAG_SD);

    @Implementation
    protected List<VolumeInfo> getVolumes() {
        List<VolumeInfo> volumes = new ArrayList<>();
        volumes.add(volume(VolumeInfo.ID_PRIVATE_INTERNAL, VolumeInfo.TYPE_PRIVATE, null, Environment.getDataDirectory()));
        VolumeInfo shared = volume("emulated;0", VolumeInfo.TYPE_EMULATED, null, Environment.getExternalStorageDirectory());
        shared.mountFlags = VolumeInfo.MOUNT_FLAG_PRIMARY | VolumeInfo.MOUNT_FLAG_VISIBLE_FOR_WRITE;
        volumes.add(shared);
        Device device = Device.current;
        if (device != null && device.sdDir != null) {
            SD_DISK.size = device.sdTotal;
            SD_DISK.label = device.sdName;
            VolumeInfo sd = volume("private:179,66", VolumeInfo.TYPE_PRIVATE, SD_DISK, device.sdDir);
            sd.fsUuid = Device.SD_VOLUME;
            volumes.add(sd);
        }
        return volumes;
    }

    private static VolumeInfo volume(String id, int type, DiskInfo disk, File path) {
        VolumeInfo volume = new VolumeInfo(id, type, disk, null);
        volume.state = VolumeInfo.STATE_MOUNTED;
        volume.path = path.getPath();
        return volume;
    }

    @Implementation
    protected List<DiskInfo> getDisks() {
        List<DiskInfo> disks = new ArrayList<>();
        if (Device.current != null && Device.current.sdDir != null) disks.add(SD_DISK);
        return disks;
    }

    @Implementation
    protected String getBestVolumeDescription(VolumeInfo volume) {
        return volume.disk != null ? volume.disk.label : "Internal shared storage";
    }

    @Implementation
    protected UUID getUuidForPath(File path) throws FileNotFoundException {
        Device device = Device.current;
        if (device != null && device.sdDir != null && path.getAbsolutePath().startsWith(device.sdDir.getAbsolutePath())) {
            return Device.SD_UUID;
        }
        for (File internal : new File[] {Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            if (path.getAbsolutePath().startsWith(internal.getAbsolutePath())) return StorageManager.UUID_DEFAULT;
        }
        throw new FileNotFoundException("Failed to find a storage device for " + path);
    }
}
