/*
 * Coroutine frame for catchImpl: it stores the resumed result and label, and each resume re-enters
 * BaseArrayHolder.catchImpl with this frame.
 */
package unnamed;

@DebugInfo(c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt", f = "Errors.kt", l = 152, m = "catchImpl")
public final class CatchImplContinuation<T> extends ContinuationFrame {
    public ValueBox valueBox;
    public int label;
    public Object result;

    // Always fails; instances are created through the other constructor.
    public CatchImplContinuation() {
        super(null);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is the Kotlin coroutine marker that this frame is being resumed.
        this.label |= Integer.MIN_VALUE;
        return BaseArrayHolder.catchImpl(this, null, null);
    }

    public CatchImplContinuation(Resumable continuation) {
        super(continuation);
    }
}
