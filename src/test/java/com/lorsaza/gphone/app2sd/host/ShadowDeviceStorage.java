package com.lorsaza.gphone.app2sd.host;

import android.os.Environment;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.util.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The device's volumes, as StorageManager reports them (its hidden calls, which Robolectric
 * leaves empty): the internal storage, the primary shared storage emulated on it, and the SD card
 * of the device file as adopted storage on an SD disk, named as the file says. The card's volume
 * path reports the card's space (CardSpace).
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

    /**
     * A path on the card's volume, as the file system reports its space (File.getFreeSpace and
     * getTotalSpace, called on the volume's path): the card's free and total space as the device
     * file gives them, as StatFs does; any other path, this machine's. HostRunner adds it; made
     * again in the sandbox by Robolectric (so public).
     */
    public static final class CardSpace extends Interceptor {
        public CardSpace() {
            super(new MethodRef(File.class, "getFreeSpace"), new MethodRef(File.class, "getTotalSpace"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (caller, file, params) -> signature.methodName.equals("getTotalSpace") ? totalSpace((File) file) : freeSpace((File) file);
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(CardSpace.class, methodName.equals("getTotalSpace") ? "totalSpace" : "freeSpace", MethodType.methodType(long.class, File.class));
        }

        public static long freeSpace(File file) {
            return onCard(file) ? Device.current.sdFree : file.getFreeSpace();
        }

        public static long totalSpace(File file) {
            return onCard(file) ? Device.current.sdTotal : file.getTotalSpace();
        }

        private static boolean onCard(File file) {
            Device device = Device.current;
            return device != null && device.sdDir != null && file.getAbsolutePath().startsWith(device.sdDir.getAbsolutePath());
        }
    }
}
