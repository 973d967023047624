/*
 * Abstract source that returns an Android Bundle for a given path string.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleProvider {
    public abstract Bundle getBundle(final String path);
}
