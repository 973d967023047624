/*
 * Schedules a one-time SizeHistoryUpdateWorker run through WorkManager from inside a coroutine
 * body. The caller supplies a delay and a Context. invoke builds a fresh copy through create and
 * runs invokeSuspend, which enqueues unique work named "AddDataWhenRefreshWorker" with neither a
 * charging nor an idle requirement. The body has no suspension point, so it finishes in a single
 * call and returns Unit on every path that does not throw.
 */
package com.lorsaza.gphone.app2sd.group;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.lorsaza.gphone.base.work.WorkManagerHelper;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker$Companion$ScheduleForAddDataWhenRefresh$1", f = "SizeHistoryUpdateWorker.kt", l = {}, m = "invokeSuspend")
public final class AddDataWhenRefreshScheduler extends SuspendLambda implements Function2<Object, Object, Object> {
    
    // Initial delay in milliseconds handed to setInitialDelay; zero makes the work eligible as
    // soon as WorkManager allows.
    public final long delayMillis;
    
    public final Context context;
    
    // The 2 passed to super is the lambda's arity, matching the two arguments that invoke takes.
    public AddDataWhenRefreshScheduler(final long j, Context context, Continuation<? super AddDataWhenRefreshScheduler> continuation) {
        super(2, (Continuation) continuation);
        this.delayMillis = j;
        this.context = context;
    }
    
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the delay and context into a new instance, so each launch runs with its own
        // state.
        return (Continuation<Unit>) (Continuation) new AddDataWhenRefreshScheduler(this.delayMillis, this.context, (Continuation) continuation);
    }
    
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value handed in is a failure result, before any scheduling happens.
        ResultKt.throwOnFailure(obj);
        try {
            Constraints.Builder builder = new Constraints.Builder();
            // Both constraints are set false, so the work may run while the device is in use and
            // unplugged.
            builder.setRequiresCharging(false);
            builder.setRequiresDeviceIdle(false);
            Constraints constraints = builder.build();
            // APPEND_OR_REPLACE chains this request after any pending work with the same unique
            // name, or replaces that chain if it failed or was cancelled, so repeated calls queue
            // up instead of being dropped. For example, with delayMillis 5000 the worker becomes
            // eligible about five seconds after it is enqueued.
            WorkManagerHelper.enqueueUniqueOneTimeWork(WorkManagerHelper.getWorkManagerImpl(this.context), "AddDataWhenRefreshWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(SizeHistoryUpdateWorker.class).addTag("AddDataWhenRefreshWorker")).setConstraints(constraints)).setInitialDelay(this.delayMillis, TimeUnit.MILLISECONDS)).build());
        } catch (Throwable unused) {
            // Catches any errors
        }
        return Unit.INSTANCE;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so passing any other type throws
        // ClassCastException.
        return ((AddDataWhenRefreshScheduler) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
