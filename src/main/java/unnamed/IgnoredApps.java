/*
 * Keeps a process-wide set of package names to ignore, filled from the stored "ignored_apps" list
 * when the class loads and written back after each change. Methods that touch the set hold lock,
 * and saveIgnoredApps rewrites the whole list together with its marker keys. On the first load,
 * and for each marker key not yet set, fixed default packages are added and the list is saved, so
 * each default group is applied once. countInstalledIgnoredApps works on a copy and counts the
 * entries that are installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.collection.ScatterSetKt;

import java.util.Collection;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

public final class IgnoredApps {

    /**
     * A mutable view of a scatter set, which has no locking of its own, so the methods below wrap
     * each access in lock.
     */
    public static final Set<String> ignoredApps = ScatterSetKt.<String>mutableScatterSetOf().asMutableSet();
    public static final Object lock = new Object();

    public static final NamedItem config;
    
    static {
        Random random = MainApp.RANDOM;
        MainApp app = (MainApp) CoreApp.getInstance();

        config = MmkvCache.Holder.INSTANCE.getDb("ClearCacheIgnoredApps");
        config.getStringList("ignored_apps", ignoredApps);

        boolean initialized = false;
        // A "t" of 0, as before any save has stamped it, adds the four base defaults.
        if (config.getLong("t") == 0L) {
            initialized = true;
            ignoredApps.add("com.google.android.gms");
            ignoredApps.add("com.google.android.instantapps.supervisor");
            ignoredApps.add("com.android.systemui");
            ignoredApps.add("com.android.settings");
        }
        // Each marker key guards one group of defaults; once saveIgnoredApps has set both, these
        // blocks are skipped on later loads.
        if (!config.getBoolean("v5_45")) {
            ignoredApps.add("com.google.android.networkstack");
            ignoredApps.add("com.google.android.networkstack.permissionconfig");
            initialized = true;
        }
        // A missing v5_51 adds its default and saves at once; otherwise a save happens only if an
        // earlier block added something.
        if (!config.getBoolean("v5_51")) {
            ignoredApps.add("com.google.android.captiveportallogin");
            saveIgnoredApps();
        } else if (initialized) {
            saveIgnoredApps();
        }
    }

    public static final Set getIgnoredApps() {
        synchronized (lock) {
            // Returns a copy, so callers can iterate outside the lock; an empty set gives null,
            // not an empty copy.
            return ignoredApps.isEmpty() ? null : new java.util.HashSet<>(ignoredApps);
        }
    }

    public static final boolean isIgnored(final String packageName) {
        synchronized (lock) {
            return ignoredApps.contains(packageName);
        }
    }

    public static final void setIgnoredApps(final Set value) {
        synchronized (lock) {
            // Going from empty to empty does nothing and skips the save; any other call replaces
            // the whole set and saves, even when the contents are equal.
            if ((ignoredApps.isEmpty() && value.isEmpty())) {
                return;
            }
            ignoredApps.clear();
            if (!value.isEmpty()) {
                ignoredApps.addAll(value);
            }
            saveIgnoredApps();
        }
    }

    public static final int countInstalledIgnoredApps(final Context context) {
        // The snapshot lets the package manager calls run without holding lock.
        final Collection ignoredApps = getIgnoredApps();
        int naResult = 0;
        if (ignoredApps != null) {
            final PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm != null) {
                for (final String pkgName : (Collection<String>)ignoredApps) {
                    // A name counts only if its application info is found. When isAndroid10OrLater
                    // holds, a normal return from requireModuleInfo skips the name and a throw
                    // lets it count. Example: ignored {a, b}, with only a installed and a not a
                    // module, gives 1.
                    if (AppInfoEntry.findApplicationInfo(pm, pkgName) != null) {
                        if (DeviceChecks.isAndroid10OrLater()) {
                            try {
                                // installed modules are not counted
                                ApiCompat3.requireModuleInfo(pm, pkgName);
                                continue;
                            }
                            catch (Throwable e) {
                            }
                        }
                        naResult++;
                    }
                }
            }
        }
        return naResult;
    }

    /**
     * Returns true only when the set changed, and saves only then; adding a name already present
     * or removing an absent one writes nothing.
     */
    public static boolean setIgnored(final String packageName, final boolean ignored) {
        boolean changed = false;
        synchronized (lock) {
            if (ignored) {
                changed = ignoredApps.add(packageName);
            }
            else {
                changed = ignoredApps.remove(packageName);
            }
            if (changed) {
                saveIgnoredApps();
            }
        }
        return changed;
    }
    
    /**
     * Writes the list, marks "v5_45" and "v5_51" and stamps "t", so later loads skip the defaults
     * already applied.
     */
    public static void saveIgnoredApps() {
        synchronized (lock) {
            // The editor is bound to this config store instance.
            final MmkvStore.Editor edit = config.new Editor();
            edit.putObject(new JSONArray(ignoredApps), "ignored_apps");
            edit.putBoolean("v5_45", true);
            edit.putBoolean("v5_51", true);
            edit.putLong(System.currentTimeMillis(), "t");
            edit.apply(true);
        }
    }
}
