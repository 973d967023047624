/*
 * Holds a container view. It counts as ready while one is set, and reset hides that container with
 * GONE and drops the reference.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewDismisser implements Pausable {
    public ViewGroup container;

    @Override
    public final boolean isReady() {
        return container != null;
    }

    @Override
    public final void reset() {
        if (container != null) {
            container.setVisibility(View.GONE);
            container = null;
        }
    }
}
