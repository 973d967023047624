/*
 * Packs one deferred action into a Runnable: kind picks the branch, and target and argument are
 * cast to the types that branch expects, so each kind must be paired with matching objects or run
 * throws ClassCastException. The branches cover view tagging, a font callback, profile installer
 * setup, transaction executor hand-off, passing on cancellation, constraint listener notification,
 * foreground info, constraint-tracking results, a serial task queue and job completion. Any kind
 * without its own case, including 2 and 3, falls to the job-finished branch.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.work.ListenableWorker;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.impl.workers.ConstraintTrackingWorkerKt;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.List;

public final class RunnableTask implements Runnable {
	public final int kind;
	public final Object target;
	public final Object argument;

	/**
	 * Note the argument order: target comes first, then kind, then argument.
	 */
	public RunnableTask(Object target, int kind, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	private void notifyTables() {
		MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) target;
		String[] tables = (String[]) argument;
		int callbackValue = MultiInstanceInvalidationClient$callback$1.躩;
		String[] tablesCopy = Arrays.copyOf(tables, tables.length);
		throw null;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				final ViewTransition transition = (ViewTransition) target;
				final View[] array = ((View[]) argument);
				// A tag id of -1 means that tag is unused; otherwise each view gets the current
				// System.nanoTime() under the first id, and the second id is cleared to null on
				// each view.
				if (transition.鸆 != -1) {
					for (final View view : array) {
						view.setTag(transition.鸆, System.nanoTime());
					}
				}
				if (transition.籧 != -1) {
					for (int length = array.length, i = 0; i < length; ++i) {
						array[i].setTag(transition.籧, null);
					}
				}
				break;
			}
			case 1: {
				final ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) target;
				final Object argument1 = this.argument;
				fontCallback.襺((Typeface) argument1);
				break;
			}
			case 4: {
				ProfileInstallerInitializer.纊((ProfileInstallerInitializer) target, (Context) argument);
				break;
			}
			case 5: {
				notifyTables();
				break;
			}
			case 6: {
				final Runnable runnable = (Runnable) target;
				final TransactionExecutor transactionExecutor = (TransactionExecutor) argument;
				// The executor's 黂() sits in finally so it is called even when the wrapped
				// runnable throws.
				try {
					runnable.run();
				} finally {
					transactionExecutor.黂();
				}
				break;
			}
			case 7: {
				final WorkerWrapper workerWrapper = (WorkerWrapper) target;
				final ListenableFuture listenableFuture = (ListenableFuture) argument;
				// Cancels the given future with interruption only when workerWrapper.糲 is already
				// cancelled; otherwise nothing happens.
				if (workerWrapper.糲.isCancelled()) {
					listenableFuture.cancel(true);
				}
				break;
			}
			case 8: {
				((TimeLimiter) target).鷦.鷦(((StartStopToken) argument), 3);
				break;
			}
			case 9: {
				final ConstraintTracker constraintTracker = (ConstraintTracker) argument;
				// Each listener in the list receives constraintTracker.躩, in list order.
				for (ConstraintListener bigListener : (List<ConstraintListener>) target) {
					bigListener.黂(constraintTracker.躩);
				}
				break;
			}
			case 10: {
				final WorkForegroundRunnable workForegroundRunnable = (WorkForegroundRunnable) target;
				final SettableFuture settableFuture = (SettableFuture) argument;
				// If 躩 was cancelled the result future is cancelled too; otherwise 攮 is handed the
				// future from getForegroundInfoAsync().
				if (workForegroundRunnable.躩.isCancelled()) {
					settableFuture.cancel(true);
				} else {
					settableFuture.攮(
						workForegroundRunnable.孎.getForegroundInfoAsync());
				}
				break;
			}
			case 11: {
				final ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
				final ListenableFuture listenableFuture2 = (ListenableFuture) argument;
				// Holding the lock on 爩 keeps the 鷇 check and the update of ウ together; when 鷇 is
				// true ウ is given a Retry result, else 攮 is called with the argument future.
				synchronized (constraintTrackingWorker.爩) {
					if (constraintTrackingWorker.鷇) {
						final SettableFuture<ListenableWorker.Result> ウ = constraintTrackingWorker.ウ;
						int i = ConstraintTrackingWorkerKt.黂;
						final ListenableWorker.Result.Retry retry = new ListenableWorker.Result.Retry();
						ウ.鷇(retry);
					} else {
						constraintTrackingWorker.ウ.攮(listenableFuture2);
					}
					final Unit instance = Unit.INSTANCE;
				}
				break;
			}
			case 12: {
				SerialTaskQueue serialTaskQueue = (SerialTaskQueue) target;
				final Runnable tmp = (Runnable) argument;
				// Acts only while the queue is not resumed; with limit 0 the task goes to the
				// tail, otherwise to the head, and drain() runs only if the offer succeeded.
				if (!serialTaskQueue.resumed) {
					boolean offer = false;
					if (serialTaskQueue.limit == 0) {
						offer = serialTaskQueue.queue.offerLast(tmp);
					} else if (serialTaskQueue.queue.offerFirst(tmp)) {
						offer = true;
					}
					if (offer) {
						serialTaskQueue.drain();
					}
				}
				break;
			}
			default: {
				// Reports the job finished with wantsReschedule set to false, so the system does
				// not reschedule it.
				int serviceValue = JobInfoSchedulerService.躩;
				((JobInfoSchedulerService) target)
					.jobFinished((JobParameters) argument, false);
				break;
			}
		}
	}
}
