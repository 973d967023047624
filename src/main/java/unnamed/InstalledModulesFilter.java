package unnamed;

import android.content.pm.ModuleInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages of the installed system modules (Android 10 and later), which the cache size scan
 * leaves out, as the ignored-app counts do.
 */
public final class InstalledModulesFilter {
    public final Set<String> excluded = new HashSet<>();

    public InstalledModulesFilter(PackageManager packageManager) {
        if (!DeviceChecks.isAndroid10OrLater()) {
            return;
        }
        // A failed module query leaves the set empty, so every package is scanned.
        try {
            for (Object module : CompatApi.getInstalledModules(packageManager)) {
                String packageName = CompatApi.getModulePackageName((ModuleInfo) module);
                if (packageName != null) {
                    excluded.add(packageName);
                }
            }
        } catch (Throwable e) {
        }
    }
}
