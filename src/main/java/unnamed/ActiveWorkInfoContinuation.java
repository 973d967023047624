/*
 * Holds the suspended state of a coroutine call to WorkManagerHelper.findActiveWork. When the
 * awaited value arrives, invokeSuspend stores it and calls that method again with this object, so
 * the call picks up where it suspended.
 */
package unnamed;

import com.lorsaza.gphone.base.work.WorkManagerHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkManager", f = "blWorkManager.kt", l = 159, m = "GetActiveWorkInfoForUniqueWork")
public final class ActiveWorkInfoContinuation extends ContinuationImpl {
    public WorkManagerHelper workManager;
    public Object result;
    public int resumeFlags;
    public final WorkManagerHelper owner;

    public ActiveWorkInfoContinuation(WorkManagerHelper workManagerHelper, Continuation<? super ActiveWorkInfoContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = workManagerHelper;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit is the Kotlin coroutine marker for a resumed call, so
        // findActiveWork reads result instead of starting fresh.
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.findActiveWork(null, null, this);
    }
}
