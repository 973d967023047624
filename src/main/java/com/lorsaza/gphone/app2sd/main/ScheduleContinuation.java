/*
 * Holds suspension state for CacheCheckerWorker.Companion.scheduleWork: its fields keep the label
 * and the context, WorkManager and keepExisting values across a suspension, and invokeSuspend
 * resumes the call.
 */
package com.lorsaza.gphone.app2sd.main;

import android.content.Context;

import androidx.work.impl.WorkManagerImpl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.main.CacheCheckerWorker$Companion", f = "CacheCheckerWorker.kt", l = 159, m = "_Schedule")
public final class ScheduleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Context context;
    public WorkManagerImpl workManager;
    public boolean keepExisting;

    public ScheduleContinuation(CacheCheckerWorker.Companion inst, Continuation<? super ScheduleContinuation> completion) {
        super((Continuation) completion);
        this.companion = inst;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Stores the resumed value, sets the top bit of label, and calls scheduleWork again with
        // null and false as arguments and this continuation.
        label |= Integer.MIN_VALUE;
        this.result = value;
        return companion.scheduleWork((Context)null, false, this);
    }

    public final CacheCheckerWorker.Companion companion;
}
