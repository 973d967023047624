package unnamed;

import java.util.Objects;

/**
 * One installed package as the app database records it, a row of the `_pkg` table: package name,
 * label, version, update and install times, ApplicationInfo flags, whether it is installed, and
 * the row id (`pid`; 0 for a package that has no row yet, so inserting it gets a new id).
 * Two items are equal when all their values are.
 */
public final class AppItem {
    public final String packageName;
    public final String label;
    public final long versionCode;
    public final String versionName;
    public final long lastUpdateTime;
    public final long firstInstallTime;
    public final int flags;
    public final boolean installed;
    public final long id;

    public AppItem(String packageName, String label, long versionCode, String versionName, long lastUpdateTime,
            long firstInstallTime, int flags, boolean installed, long id) {
        this.packageName = packageName;
        this.label = label;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.lastUpdateTime = lastUpdateTime;
        this.firstInstallTime = firstInstallTime;
        this.flags = flags;
        this.installed = installed;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppItem)) {
            return false;
        }
        AppItem other = (AppItem) o;
        return versionCode == other.versionCode && lastUpdateTime == other.lastUpdateTime
                && firstInstallTime == other.firstInstallTime && flags == other.flags
                && installed == other.installed && id == other.id
                && Objects.equals(packageName, other.packageName) && Objects.equals(label, other.label)
                && Objects.equals(versionName, other.versionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, label, versionCode, versionName, lastUpdateTime, firstInstallTime, flags,
                installed, id);
    }
}
