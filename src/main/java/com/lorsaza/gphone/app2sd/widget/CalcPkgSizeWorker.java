package com.lorsaza.gphone.app2sd.widget;

import android.content.Context;

import androidx.collection.ArraySet;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.lorsaza.gphone.base.work.blWorkData;
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.CacheSizeTask;
import unnamed.CommonUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Worker for calculating package sizes in background.
 */
public final class CalcPkgSizeWorker extends blBaseCoroutineWorker {
    public CalcPkgSizeWorker(final Context context, final WorkerParameters params) {
        super(context, params);
    }

    /**
     * Runs the body through blWorkData.BigInputData.setInScope, which supplies the JSON input to
     * the continuation. The result is always Success, whether or not a calculation ran.
     */
    @Override
    public final Object doWork(final Continuation<? super Result> $comp) {
        final Context context = getApplicationContext();
        final UUID workId = getId();
        @DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.CalcPkgSizeWorker$DoWork$2", f = "CalcPkgSizeWorker.kt", l = {}, m = "invokeSuspend")
        final class DoWorkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
            public Object jsonInput;

            public DoWorkContinuation(final Continuation<? super DoWorkContinuation> $completion) {
                super(2, (Continuation) $completion);
            }

            @Override
            public final Object invoke(final Object p1, final Object p2) {
                return ((DoWorkContinuation) (Object) create((JSONObject) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Continuation<Unit> create(final Object value, final Continuation<?> $completion) {
                final DoWorkContinuation coroutine = new DoWorkContinuation((Continuation)$completion);
                coroutine.jsonInput = value;
                return (Continuation<Unit>)(Object)coroutine;
            }

            @Override
            public final Object invokeSuspend(final Object io_super_impl) {
                ResultKt.throwOnFailure(io_super_impl);
                // A missing "pkgs" array gives null, and null is passed to refreshCache() unchanged.
                final String[] array = CommonUtils.optStringArray((JSONObject)jsonInput, "pkgs");
                final CacheSizeTask task = new CacheSizeTask(context);
                // The flag is raised before refreshCache() and lowered on every path below. The same
                // object is also the monitor that the completion wait uses.
                CacheSizeTask.sCalcRunning.set(true);
                if (!task.mCollector.running) {
                    ArraySet<String> p2;
                    if (array == null) {
                        p2 = null;
                    }
                    else {
                        p2 = new ArraySet<String>(Arrays.asList(array));
                    }
                    // If refreshCache() returns false there is nothing to wait for, so the flag is
                    // cleared at once.
                    if (task.mCollector.refreshCache(p2)) {
                        // wait until the size calculation signals completion
                        synchronized (CacheSizeTask.sCalcRunning) {
                            try {
                                // Releases the monitor and blocks this worker until sCalcRunning
                                // is cleared. An interrupt ends the wait early and still leads to
                                // Success.
                                while (CacheSizeTask.sCalcRunning.get())
                                    CacheSizeTask.sCalcRunning.wait();
                            }
                            catch (InterruptedException ex) {}
                        }
                        CacheSizeTask.sCalcRunning.set(false);
                    }
                    else {
                        CacheSizeTask.sCalcRunning.set(false);
                    }
                }
                else {
                    CacheSizeTask.sCalcRunning.set(false);
                }
                return new ListenableWorker.Result.Success();
            }
        }
        // The completion is null here because create() builds a fresh instance with the real
        // completion and input.
        final DoWorkContinuation coroutine = new DoWorkContinuation(null);
        return blWorkData.BigInputData.INSTANCE.setInScope(workId, coroutine, $comp);
    }
}
