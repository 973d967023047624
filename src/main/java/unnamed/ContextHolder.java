/*
 * Holds one Context for callers as a ContextSupport.ContextFactory.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder implements ContextSupport.ContextFactory { // NOPMD
	public final Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
