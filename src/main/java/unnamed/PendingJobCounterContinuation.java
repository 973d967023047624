/*
 * Carries the suspended state of incPendingJobNum for a JobStorage owner between suspending and
 * resuming.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "com.lorsaza.gphone.base.io.blJsonFileSmParallel", f = "blJsonFileStorageMgr.kt", l = {613}, m = "_IncPendingJobNum")
public final class PendingJobCounterContinuation extends ContinuationImpl {
    public JobStorage.MyJob job;
    public Mutex pool;
    public int label;
    public final JobStorage owner;
    public Object result;

    public PendingJobCounterContinuation(JobStorage jobStorage, Continuation<? super PendingJobCounterContinuation> continuation3) {
        super((Continuation) continuation3);
        owner = jobStorage;
    }

    @Override
    public final Object invokeSuspend(Object any) {
        this.result = any;
        // On resume the value is stored and the sign bit of label is set; the same function is
        // then re-entered with this object, from which it can read both.
        this.label |= Integer.MIN_VALUE;
        return JobStorage.incPendingJobNum(owner, null, this);
    }
}
