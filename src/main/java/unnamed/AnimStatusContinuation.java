/*
 * Keeps the state of the suspending revealWhenLaidOut call on an AppOptsWnd between suspensions:
 * its receiver window, the last resume result and the label.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.wnd.AppOptsWnd", f = "AppOptsWnd.kt", l = { 349 }, m = "_AnimStatusAndToolbarWhenLayoutReady")
public final class AnimStatusContinuation extends ContinuationImpl {

	public AnimStatusContinuation(AppOptsWnd $this$_AnimStatusAndToolbarWhenLayoutReady,
			Continuation<? super AnimStatusContinuation> continuation) {
		super((Continuation) continuation);
		this.$this$_AnimStatusAndToolbarWhenLayoutReady = $this$_AnimStatusAndToolbarWhenLayoutReady;
	}

	public final AppOptsWnd $this$_AnimStatusAndToolbarWhenLayoutReady;
	public Object result;
	public int label;
	public AppOptsWnd wnd;

	@Override
	public final Object invokeSuspend(Object p1) {
		this.result = p1;
		// Setting the sign bit of label flags a resumption, which by the Kotlin coroutine
		// convention makes the re-entered call reuse this object.
		this.label |= Integer.MIN_VALUE;
		return $this$_AnimStatusAndToolbarWhenLayoutReady.revealWhenLaidOut(this);
	}
}
