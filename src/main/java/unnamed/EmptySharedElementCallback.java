package unnamed;

import android.app.SharedElementCallback;

/**
 * A shared-element callback that keeps no state, set on a window so that the framework's default
 * one, which holds on to the window's views, isn't used.
 */
public final class EmptySharedElementCallback extends SharedElementCallback {
}
