/*
 * Resumes a suspended onSubscription call: invokeSuspend stores the value it was resumed with,
 * flags label, and calls upstream.onSubscription again with this same object, which reads result
 * and label to continue where it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@CoroutineDebugMetadata(
        c = "kotlinx.coroutines.flow.SubscribedFlowCollector",
        f = "Share.kt",
        l = {415, 419},
        m = "onSubscription")
public final class SubscriptionContinuation extends ContinuationImpl {
    public SubscriptionCollector L$0;
    public SafeFlowCollector L$1;
    public Object result;
    public int label;

    // The collector whose onSubscription is re-entered on each resume; set once in the
    // constructor.
    public final SubscriptionCollector<Object> upstream;

    public SubscriptionContinuation(SubscriptionCollector<Object> collector, Continuation<? super SubscriptionContinuation> completion) {
        super((Continuation) completion);
        this.upstream = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit as a resume flag; the state number stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.upstream.onSubscription(this);
    }
}
