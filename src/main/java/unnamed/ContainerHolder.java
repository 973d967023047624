/*
 * Holds an optional container view: it counts as ready only while one is set, and reset hides it
 * (GONE) and drops the reference.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ContainerHolder implements Pausable {

	public ViewGroup container = null;

	@Override
	public final boolean isReady() {
		return null != this.container;
	}

	@Override
	public final void reset() {
		if (null != this.container) {
			this.container.setVisibility(View.GONE);
			this.container = null;
		}
	}
}
