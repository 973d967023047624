/*
 * Suspended state for the GetUnusedAppRestrictionsStatus coroutine, keeping the resumed value, the
 * label and the Awaiter whose await it re-enters when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        f = "blUnusedAppRestrictions.kt",
        l = {112},
        m = "GetUnusedAppRestrictionsStatus",
        c = "com.lorsaza.gphone.base.pm.blUnusedAppRestrictions$Companion"
)
public final class RestrictionsStatusContinuation extends ContinuationImpl {
    public Object result;
    public final FutureAwaiter.Awaiter outer;
    public int label;

    public RestrictionsStatusContinuation(final FutureAwaiter.Awaiter outer, final Continuation<? super RestrictionsStatusContinuation> completion) {
        super((Continuation) completion);
        this.outer = outer;
    }

    public final Object invokeSuspend(final Object value) {
        this.result = value;
        // The sign bit in label marks a resumption, so await can continue from the stored label
        // using this object rather than starting over.
        this.label |= Integer.MIN_VALUE;
        final FutureAwaiter.Awaiter outer = this.outer;
        return outer.await(null, (Continuation) this);
    }
}
