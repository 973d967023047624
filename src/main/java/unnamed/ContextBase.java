package unnamed;

import android.content.Context;

/**
 * Loader of the ad that an interleaved list shows at one placeholder position. It also holds the
 * process-wide tablet flag that the app grids read.
 */
public abstract class ContextBase extends BaseContextWindow {
	/** Whether the device counts as a tablet; null until first read. */
	public static Boolean isTablet;

	public ContextBase(Context context, int position, boolean shutdownInstantly, Dispatcher dispatcher) {
		super(context, shutdownInstantly, position, dispatcher);
	}
}
