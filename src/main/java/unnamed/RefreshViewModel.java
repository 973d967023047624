package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Base view model that launches a background refresh and tracks its loading state.
 */
public abstract class RefreshViewModel extends ViewModel {
    public final CoreApp repository = (CoreApp) BaseApplication.getInstance();

    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    public Job refreshJob;

    /**
     * An immediate refresh passes true; the delayed one passes false.
     */
    public final SimpleRunnable refreshTask = new SimpleRunnable() {
        @Override
        public void execute() {
            launchRefresh(RefreshViewModel.this, true);
        }
    };
    public final DelayedRefreshTask delayedRefreshTask = new DelayedRefreshTask(this);

    /**
     * Acts only while the refreshing flag is set. Each call removes the pending task and reposts
     * it, so bursts of calls within 200 ms lead to one launch.
     */
    public final void scheduleRefresh() {
        if (refreshing.get()) {
            loadingState.setValue(true);
            MainHandler.handler.removeCallbacks(delayedRefreshTask);
            MainHandler.handler.postDelayed(delayedRefreshTask, 200L);
        }
    }

    /**
     * Starts a refresh unless one is already flagged as running, as the view models do when they
     * are created.
     */
    public final void refresh() {
        if (refreshing.compareAndSet(false, true)) {
            scheduleRefresh();
        }
    }

    public final boolean isLoadingNow() {
        return Base64Encoder.isTrue(loadingState.getValue());
    }

    /**
     * Skips launching while an earlier job is still active, so at most one fetch runs per view
     * model.
     */
    public static final void launchRefresh(RefreshViewModel owner, boolean refreshing) {
        Job job = owner.refreshJob;
        // Only start a new refresh when no previous one is still running.
        if (job == null || !job.isActive()) {
            // On the main thread: the fetch sets LiveData values and moves its own heavy work to
            // the IO dispatcher.
            owner.refreshJob = BuildersKt.launch(ViewModelKt.getViewModelScope(owner),
                    Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> LaunchRefreshJobKt.launchRefreshJob(owner, refreshing, continuation));
        }
    }

    /**
     * Removes both posted tasks first so none can launch a new job after the current one is
     * cancelled.
     */
    @Override
    public void onCleared() {
        MainHandler.handler.removeCallbacks(refreshTask);
        MainHandler.handler.removeCallbacks(delayedRefreshTask);
        if (refreshJob != null) {
            refreshJob.cancel((CancellationException) null);
        }
    }

    public abstract Object fetchData(boolean refreshing, Continuation<? super Unit> continuation);
}
