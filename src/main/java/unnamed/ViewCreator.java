/*
 * Declares a Pausable that builds a ViewGroup from params, an inflater and render parameters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ViewCreator extends Pausable {
    ViewGroup createView(Object params, LayoutInflater inflater, RenderParams renderParams);
}
