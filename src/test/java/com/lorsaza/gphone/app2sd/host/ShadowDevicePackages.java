package com.lorsaza.gphone.app2sd.host;

import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The volumes an app may move to, as the system's package manager answers (Robolectric answers
 * none): the app's own volume, the internal storage, and, for a user app whose install location
 * is auto or prefer-external, each writable private volume (the SD card).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowDevicePackages extends ShadowApplicationPackageManager {
    @Implementation
    protected List<VolumeInfo> getPackageCandidateVolumes(ApplicationInfo app) {
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        List<VolumeInfo> candidates = new ArrayList<>();
        for (VolumeInfo volume : storage.getVolumes()) {
            boolean current = app.volumeUuid == null ? VolumeInfo.ID_PRIVATE_INTERNAL.equals(volume.getId())
                    : Objects.equals(app.volumeUuid, volume.getFsUuid());
            boolean movable = (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (app.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
                            || app.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL)
                    && volume.getType() == VolumeInfo.TYPE_PRIVATE && volume.isMountedWritable();
            if (current || VolumeInfo.ID_PRIVATE_INTERNAL.equals(volume.getId()) || movable) candidates.add(volume);
        }
        return candidates;
    }
}
