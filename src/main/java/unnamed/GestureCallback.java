/*
 * Records a dispatched accessibility gesture's outcome in a shared AtomicBoolean: true when it
 * completes, false when it is cancelled. This lets the dispatching code read the result
 * afterwards.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GestureCallback extends AccessibilityService.GestureResultCallback {
	public final AtomicBoolean resultFlag;

	public GestureCallback(AtomicBoolean resultFlag) {
		this.resultFlag = resultFlag;
	}

	@Override
	public final void onCompleted(GestureDescription gestureDescription) {
		resultFlag.set(true);
	}

	@Override
	public final void onCancelled(GestureDescription gestureDescription) {
		resultFlag.set(false);
	}
}
