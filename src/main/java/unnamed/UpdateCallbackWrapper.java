package unnamed;

import androidx.lifecycle.Observer;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * Observes the allowed in-app update types for a window on behalf of its listener, which starts
 * the window's update type once it is allowed.
 */
public final class UpdateCallbackWrapper implements Observer<Integer> {
    public final blBaseGgFrgWnd window;
    public final InAppUpdateHelper.Listener listener;
    public Integer allowedTypes;

    public UpdateCallbackWrapper(blBaseGgFrgWnd window, InAppUpdateHelper.Listener listener) {
        this.window = window;
        this.listener = listener;
    }

    @Override
    public final void onChanged(Integer allowedTypes) {
        this.allowedTypes = allowedTypes;
        listener.onAllowedUpdateTypes(window, window.OnGetRequestCodeForStartInAppUpdateActivity());
    }
}
