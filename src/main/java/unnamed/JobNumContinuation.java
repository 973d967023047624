/*
 * Coroutine frame for JobStorage.decPendingJobNum, with slots for the label, resumed result, a
 * Mutex and a job state. Each resume re-enters decPendingJobNum on the owning JobStorage with this
 * frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "com.lorsaza.gphone.base.io.blJsonFileSmParallel", f = "blJsonFileStorageMgr.kt", l = 613, m = "_DecPendingJobNum")
public final class JobNumContinuation extends ContinuationImpl {
    public int label;
    public Mutex jobLock;
    public Object result;
    public JobStorage.MyJob jobState;
    public final JobStorage owner;

    public JobNumContinuation(JobStorage jobStorage, Continuation<? super JobNumContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = jobStorage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is the Kotlin marker that this frame is being resumed.
        label |= Integer.MIN_VALUE;
        return JobStorage.decPendingJobNum(owner, null, this);
    }
}
