/*
 * Suspended state for BgBatchTaskerWnd.handleIntent: the resumed value, the label and the window
 * whose handleIntent is re-entered on resume.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.acs.BgBatchTaskerWnd;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        f = "BgBatchTaskerWnd.kt",
        l = {232, 243},
        m = "_HandleIntent",
        c = "com.lorsaza.gphone.app2sd.acs.BgBatchTaskerWnd"
)
public final class HandleIntentContinuation extends ContinuationImpl {
    public Object result;
    public BgBatchTaskerWnd intentWnd;
    public final BgBatchTaskerWnd wnd;
    public int label;

    public HandleIntentContinuation(final BgBatchTaskerWnd wnd, final Continuation<? super HandleIntentContinuation> completion) {
        super((Continuation) completion);
        this.wnd = wnd;
    }

    public final Object invokeSuspend(final Object value) {
        this.result = value;
        // Setting the sign bit of label marks this as a resumption, so handleIntent can reuse this
        // object instead of starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.wnd.handleIntent(null, false, this);
    }
}
