/*
 * Runnable that runs one of several deferred actions chosen by kind, with the three Object fields
 * holding that action's arguments. Kind 2 hands a Callable, an Executor and a TaskCompletionSource
 * to Utils.躩. Kind 1 finishes a WorkManager worker run for a Processor. Any kind other than 0, 1
 * and 2 passes a String and a ConfigContainer to a BiConsumer. The creator must store arguments of
 * the types the chosen kind casts to, or run throws ClassCastException.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;

import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class WorkerResultTask implements Runnable {

    /**
     * Selects the branch in run; the meaning and required types of target, secondArg and thirdArg
     * depend on it.
     */
    public final int kind;
    public final Object target;
    public final Object secondArg;
    public final Object thirdArg;

    public WorkerResultTask(Object target, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                throw null;
            case 2:
                Utils.躩((Callable) target, (Executor) secondArg, (TaskCompletionSource) thirdArg);
                return;
            case 1:
                Processor processor = (Processor) this.target;
                ListenableFuture<Boolean> future = (ListenableFuture) this.secondArg;
                WorkerWrapper workerWrapper = (WorkerWrapper) this.thirdArg;
                int i = Processor.ウ;
                processor.getClass();
                // Defaults to true, so an interrupted or failed future still reports that the work
                // needs rescheduling.
                boolean needsReschedule = true;
                try {
                    needsReschedule = future.get().booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                    // keeps the default value
                }
                // Under the lock on processor.鷇, 鷦 is called only when 襺 still returns this very
                // wrapper for the id, so a different wrapper registered under that id is left
                // alone. Each listener in 爩 is then given the id and the reschedule flag.
                synchronized (processor.鷇) {
                    WorkGenerationalId id = WorkSpecKt.generationalId(workerWrapper.孎);
                    String workSpecId = id.workSpecId;
                    if(processor.襺(workSpecId)==workerWrapper)
                    {
                        processor.鷦(workSpecId);
                    }
                    Logger.get().getClass();
                    Iterator it = processor.爩.iterator();
                    while (it.hasNext()) {
                        ((ExecutionListener) it.next()).onExecuted(id, needsReschedule);
                    }
                }
                return;
            default:
                int handlerTag = ConfigGetParameterHandler.躩;
                ((BiConsumer) this.target).accept((String) this.secondArg, (ConfigContainer) this.thirdArg);
                return;
        }
    }
}
