/*
 * Continuation object for a suspending review-launch call on InAppReviewHelper. When resumed, it
 * records the incoming result and calls InAppReviewHelper.launchReviewFlow again, passing itself
 * so that call can read the saved result and label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.gplay.blAppReviewManager", f = "blAppReviewManager.kt", l = 255, m = "_LaunchReview")
public final class LaunchReviewContinuation extends ContinuationImpl {
    public Object savedValue;

    public Object result;
    public int label;

    public final InAppReviewHelper reviewManager;

    public LaunchReviewContinuation(InAppReviewHelper owner, Continuation<? super LaunchReviewContinuation> continuation) {
        super((Continuation) continuation);
        this.reviewManager = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on label and its lower bits are kept; for example, label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return InAppReviewHelper.launchReviewFlow(this.reviewManager, null, this);
    }
}
