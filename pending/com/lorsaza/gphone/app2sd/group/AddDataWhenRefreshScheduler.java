package com.lorsaza.gphone.app2sd.group;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.lorsaza.gphone.base.work.WorkManagerHelper;

import java.util.concurrent.TimeUnit;

import unnamed.ffp;
import unnamed.gbo;
import unnamed.gvl;
import unnamed.hak;
import unnamed.hwi;
import unnamed.ns;
import unnamed.x;

/**
 * Coroutine body that schedules SizeHistoryUpdateWorker as one-time work to run after delayMillis
 * milliseconds.
 */
@gbo(c = "com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker$Companion$ScheduleForAddDataWhenRefresh$1", f = "SizeHistoryUpdateWorker.kt", l = {}, m = "invokeSuspend")
public final class AddDataWhenRefreshScheduler extends hak implements gvl {
    
    public final long delayMillis;
    
    public final Context context;
    
    public AddDataWhenRefreshScheduler(final long j, Context context, ns<? super AddDataWhenRefreshScheduler> continuation) {
        super(2, (ns) continuation);
        this.delayMillis = j;
        this.context = context;
    }
    
    @Override
    public final ns<ffp> 纊(Object obj, ns<?> continuation) {
        return (ns<ffp>) (ns) new AddDataWhenRefreshScheduler(this.delayMillis, this.context, (ns) continuation);
    }
    
    @Override
    public final Object 鸆(Object obj) {
        x.黂(obj);
        try {
            Constraints.Builder builder = new Constraints.Builder();
            builder.黂 = false;
            builder.鷦 = false;
            Constraints constraints = builder.build();
            // APPEND_OR_REPLACE chains this request after any pending work with the same unique
            // name, or replaces that chain if it failed or was cancelled.
            WorkManagerHelper.enqueueUniqueOneTimeWork(WorkManagerHelper.getWorkManagerImpl(this.context), "AddDataWhenRefreshWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(SizeHistoryUpdateWorker.class).黂("AddDataWhenRefreshWorker")).setConstraints(constraints)).鼵(this.delayMillis, TimeUnit.MILLISECONDS)).鷦());
        } catch (Throwable unused) {
            // Catches any errors
        }
        // The same completion value is returned whether enqueueing succeeded or threw.
        return ffp.黂;
    }
    
    @Override
    public final Object 孎(Object obj, Object obj2) {
        return ((AddDataWhenRefreshScheduler) (Object) 纊((hwi) obj, (ns) obj2)).鸆(ffp.黂);
    }
}
