/*
 * Click listener that ignores which view was clicked and forwards every click to
 * performSelectedAction on the stored ActionModeCallback.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.fragment.ActionModeCallback;

public final class ClickForwarder implements View.OnClickListener {
    public final ActionModeCallback target;

    public ClickForwarder(final ActionModeCallback target) {
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        target.performSelectedAction();
    }
}
