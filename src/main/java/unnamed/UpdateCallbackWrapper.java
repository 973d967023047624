package unnamed;

import androidx.lifecycle.Observer;

/**
 * Observes the allowed in-app update types for a window on behalf of its listener. The listener
 * interface declares no callback, so a new value is only recorded here.
 */
public final class UpdateCallbackWrapper implements Observer<Integer> {
    public final InAppUpdateHelper.Listener listener;
    public Integer allowedTypes;

    public UpdateCallbackWrapper(InAppUpdateHelper.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChanged(Integer allowedTypes) {
        this.allowedTypes = allowedTypes;
    }
}
