/*
 * Final subclass of ContextBase that passes its four constructor arguments unchanged to the
 * superclass.
 */
package unnamed;

import android.content.Context;

public final class ContextBaseWrapper extends ContextBase {

	public ContextBaseWrapper(Context context, int bContinueAfterConfirm, boolean bShutdownAutom, Dispatcher dispatcher) {
		super(context, bContinueAfterConfirm, bShutdownAutom, dispatcher);
	}
}
