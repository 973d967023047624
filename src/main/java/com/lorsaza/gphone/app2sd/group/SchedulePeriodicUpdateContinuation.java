package com.lorsaza.gphone.app2sd.group;

import android.content.Context;

import androidx.work.impl.WorkManagerImpl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker$Companion", f = "SizeHistoryUpdateWorker.kt", l = 215, m = "_SchedulePeriodicUpdate")
public final class SchedulePeriodicUpdateContinuation extends ContinuationImpl {
    public Object result;
    public final SizeHistoryUpdateWorker.Companion this$0;
    /**
     * These fields keep local state across suspension. The function reads them back when resumed
     * with this continuation.
     */
    public Context worker;
    public WorkManagerImpl workManager;
    public SizeHistoryUpdateWorker.Companion savedCompanion;
    public int label;

    public SchedulePeriodicUpdateContinuation(SizeHistoryUpdateWorker.Companion companion, Continuation<? super SchedulePeriodicUpdateContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = companion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters scheduleHistoryUpdate with this continuation. The first argument is passed
        // as null, so resumption relies on the saved fields and label.
        return this.this$0.scheduleHistoryUpdate(null, this);
    }
}
