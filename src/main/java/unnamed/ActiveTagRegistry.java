/*
 * Keeps one process-wide HashSet in a static field, created when the class first loads.
 */
package unnamed;

import java.util.HashSet;

public final class ActiveTagRegistry {
    public static final HashSet entries;

    static {
        //noinspection unchecked, rawtypes
        entries = new HashSet();
    }
}
