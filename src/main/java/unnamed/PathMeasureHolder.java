/*
 * Gives each thread its own PathMeasure, created on first get; callers cast the raw result.
 */
package unnamed;

import android.graphics.PathMeasure;

public final class PathMeasureHolder extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new PathMeasure();
    }
}
