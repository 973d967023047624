/*
 * Coroutine helper tied to a LifecycleOwner. It builds a main-thread scope with a supervisor job
 * and a pausing dispatcher context over Dispatchers.Default, and it registers an observer whose
 * onDestroy calls cancel. pause and resume toggle the SerialTaskQueue inside the
 * PausingDispatcher. After cancel sets its resumed flag, pause and resume both do nothing.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public class LifecyclePauseController {

    public final CoroutineScopeWrapper scope;

    public final PausingDispatcher dispatcherHolder;

    public final CoroutineContext dispatcher ;

    public final ItemList<Job> jobs;

    public final int maxThreads;

    public Job job;

    public LifecyclePauseController(LifecycleOwner lifecycle) {
        // With SupervisorJob, one failing child does not cancel its siblings in this scope.
        this.scope = ScopeUtilsKt.createScope(CoroutineContext.DefaultImpls.plus(SupervisorKt.SupervisorJob(null), Dispatchers.getMain()));
        this.dispatcherHolder = new PausingDispatcher();
        this.dispatcher = this.dispatcherHolder.plus(Dispatchers.getDefault()).plus(new CoroutineName("blPausing"));
        this.jobs = new ItemList<>();
        // Math.min caps this at 2, and devices with 3 or fewer processors get 1 or less. For
        // example, 8 cores give min(6, 2) = 2, and 2 cores give 0.
        this.maxThreads = Math.min(Runtime.getRuntime().availableProcessors() - 2, 2);

        lifecycle.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override // androidx.lifecycle.DefaultLifecycleObserver
            public final void onCreate(LifecycleOwner lifecycleOwner) {
            }

            @Override // androidx.lifecycle.DefaultLifecycleObserver
            public final void onDestroy(LifecycleOwner owner) {
                LifecyclePauseController.this.cancel();
            }

            @Override // androidx.lifecycle.DefaultLifecycleObserver
            public final void onPause(LifecycleOwner lifecycleOwner) {
            }

            @Override // androidx.lifecycle.DefaultLifecycleObserver
            public final void onResume(LifecycleOwner lifecycleOwner) {
            }

            @Override // androidx.lifecycle.DefaultLifecycleObserver
            public final void onStart(LifecycleOwner lifecycleOwner) {
            }

            @Override // androidx.lifecycle.DefaultLifecycleObserver
            public final void onStop(LifecycleOwner lifecycleOwner) {
            }
        });
    }

    public final void resume() {
        SerialTaskQueue serialTaskQueue = this.dispatcherHolder.taskQueue;
        // Only a queue that is paused and not yet cancelled is unpaused and then drained.
        if (serialTaskQueue.paused && !serialTaskQueue.resumed) {
            serialTaskQueue.paused = false;
            serialTaskQueue.drain();
        }
    }

    public final void pause() {
        SerialTaskQueue serialTaskQueue = this.dispatcherHolder.taskQueue;
        if (serialTaskQueue.resumed) {
            return;
        }
        serialTaskQueue.paused = true;
    }

    /**
     * The first call sets resumed and paused and clears the queue, and later calls skip that part.
     * The scope is cancelled only while it is still active, so repeated calls from onDestroy and
     * elsewhere are harmless.
     */
    public final void cancel() {
        SerialTaskQueue serialTaskQueue = this.dispatcherHolder.taskQueue;
        if (!serialTaskQueue.resumed) {
            serialTaskQueue.resumed = true;
            serialTaskQueue.paused = true;
            serialTaskQueue.queue.clear();
        }

        CoroutineScopeWrapper scopeWrapper = this.scope;
        if (ScopeUtilsKt.isActive(scopeWrapper)) {
            ScopeUtilsKt.cancelScope(scopeWrapper);
        }
    }
}
