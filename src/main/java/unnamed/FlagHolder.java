/*
 * Holds one shared AtomicBoolean, false at start, for use across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {
    public static final AtomicBoolean flag = new AtomicBoolean(false);

}
