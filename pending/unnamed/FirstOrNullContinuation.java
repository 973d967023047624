/*
 * Holds the saved state of a suspended firstOrNull call over a flow (step label, resumed result,
 * collector and flow) and re-enters that call when the coroutine resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = 179, m = "firstOrNull")
public final class FirstOrNullContinuation<T> extends ContinuationImpl {
    public int label;
    public Object result;
    public ValueBox collector;
    public ValueEmitter flow;

    public FirstOrNullContinuation() {
        super(null);
        throw null;
    }

    public FirstOrNullContinuation(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Sets the sign bit of label before passing itself back, the Kotlin coroutine flag that
        // marks this as a resumption of an existing frame.
        this.label |= Integer.MIN_VALUE;
        return Base64Encoder.firstOrNull(null, this);
    }
}
