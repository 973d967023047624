/*
 * Suspension state for the daily worker's next-work scheduling: the worker and a WorkManagerImpl
 * are kept across a suspension along with the state label. invokeSuspend records the resumed
 * value, sets the label's sign bit to mark a resume, and calls _ScheduleNextDailyWork again with
 * this object so it continues from the saved point.
 */
package unnamed;

import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.base.work.blBaseCoroutineDailyWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blBaseCoroutineDailyWorker", f = "blBaseCoroutineDailyWorker.kt", l = {145, 141}, m = "_ScheduleNextDailyWork")
public final class ScheduleNextDailyContinuation extends ContinuationImpl
{
    public int label;
    public blBaseCoroutineDailyWorker worker;
    public Object result;
    public WorkManagerImpl workManager;
    public final blBaseCoroutineDailyWorker owner;

    public ScheduleNextDailyContinuation(blBaseCoroutineDailyWorker owner, Continuation<? super ScheduleNextDailyContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return blBaseCoroutineDailyWorker._ScheduleNextDailyWork(this.owner, null, this);
    }
}
