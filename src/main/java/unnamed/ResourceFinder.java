package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * The resources of one package (and the screen in it), searched for a string by its resource
 * name, as another app's screen shows it.
 */
public final class ResourceFinder {
    public String packageName;
    public String className;
    public Resources resources;

    /**
     * Switches to the resources of the given package; false when it isn't installed.
     */
    public final boolean tryPackage(Context context, String pkg) {
        try {
            resources = context.getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception e) {
            return false;
        }
        packageName = pkg;
        className = null;
        return true;
    }

    /**
     * Switches to the system's own resources, package "android".
     */
    public final boolean tryFallback() {
        resources = Resources.getSystem();
        packageName = "android";
        className = null;
        return true;
    }

    /**
     * The string with this resource name, or null when the package has none.
     */
    public final String findString(String name) {
        if (null == resources || null == packageName) {
            return null;
        }
        final int id = resources.getIdentifier(name, "string", packageName);
        if (0 == id) {
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
