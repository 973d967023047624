/*
 * Base for WorkManager workers that run a daily task and then set up the next run. doWork logs
 * retries, records a start time, runs runDailyTask, and records a finish time whether the task
 * returned or threw. After a throw or a Success result, it posts a job 100 ms later. That job
 * cancels enqueued or blocked work carrying this worker's tag and calls rescheduleNext, which
 * subclasses implement. Failure or retry results skip that step.
 */
package com.lorsaza.gphone.base.work;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkQuery;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.BaseApplication;
import unnamed.CommonUtils;
import unnamed.DailyWorkRequest;
import unnamed.GlobalWorker;
import unnamed.Logger2;
import unnamed.SimpleRunnable;
import unnamed.StorageUtils2;

public abstract class blBaseDailyWorker extends Worker
{
	public blBaseDailyWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	public abstract Result runDailyTask();

	@Override
	public final Result doWork() {
		final Set<String> tagList = getTags();
		// WorkHelper picks a tag from getTags, defaulting to the class's simple name. That tag
		// names this work in logs, in stored times and in the cancel query.
		final String workerTag = WorkHelper.firstPackageOrDefault(
				getClass().getSimpleName(), tagList
		);
		final Object attempt;
		// Attempt count 0 is the first run and is not logged; a first retry logs "1 run attempt".
		if (getRunAttemptCount() == 0) {
			attempt = null;
		} else {
			attempt = getRunAttemptCount();
		}
		if (null != attempt) {
			Logger2.log(getApplicationContext(), "worker " + workerTag + "(#" + getId() +
					") " + ((Number) attempt).intValue() + " run attempt");
		}

		StorageUtils2.runBlockingDefault(new SetStartTimeSuspendLambda(workerTag, getId(), null));
		Result result = Result.success();
		try {
			result = runDailyTask();
		} catch (Throwable e) {
			try {
				BaseApplication.reportError("worker " + workerTag + "(#" +
						getId() + ") error", e);
			} finally {
				blWorkData.Data.INSTANCE.setLastDoWorkFinishTimeSync(workerTag, getId());
				GlobalWorker.handler.postDelayed(new SimpleRunnable() {
					@Override
					public final void execute() {
						blBaseDailyWorker worker = blBaseDailyWorker.this;
						// cancel the queued runs of this work before the next one is scheduled
						WorkManagerImpl workManager = WorkManagerHelper.getWorkManagerImpl(worker.getApplicationContext());
						// Only queued or blocked runs with this tag are cancelled, which leaves
						// the current run alone.
						WorkQuery.Builder builder = WorkQuery.Builder.fromTags(Collections.singletonList(workerTag));
						builder.addStates(CommonUtils.listOf(new WorkInfo.State[]{WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED}));
						List<WorkInfo> infos = (List<WorkInfo>) WorkManagerHelper.queryWorkInfo(workManager, builder.build());
						if (infos != null && !infos.isEmpty()) {
							for (WorkInfo info : infos) {
								workManager.cancelWorkById(info.getId());
							}
						}
						// Reads the long under this input key, using -1 when it is absent or not a
						// long, then copies the input data and tags into a DailyWorkRequest.
						Object value = worker.getInputData().getKeyValueMap().get(":blBaseDailyWorker:.s");
						DailyWorkRequest request = new DailyWorkRequest(worker.getClass(),
								value instanceof Long ? ((Long) value).longValue() : -1L);
						request.setInputData(worker.getInputData());
						for (String tag : worker.getTags()) {
							request.requestBuilder.addTag(tag);
						}
						worker.rescheduleNext();
					}
				}, 100);
			}
			return result;
		}
		blWorkData.Data.INSTANCE.setLastDoWorkFinishTimeSync(workerTag, getId());
		// Failure or retry is returned unchanged, without any rescheduling.
		if (!(result instanceof Result.Success)) {
			return result;
		}

		GlobalWorker.handler.postDelayed(new SimpleRunnable() {
			@Override
			public final void execute() {
				blBaseDailyWorker worker = blBaseDailyWorker.this;
				WorkManagerImpl workManager = WorkManagerHelper.getWorkManagerImpl(worker.getApplicationContext());
				WorkQuery.Builder builder = WorkQuery.Builder.fromTags(Collections.singletonList(workerTag));
				builder.addStates(CommonUtils.listOf(new WorkInfo.State[]{WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED}));
				List<WorkInfo> infos = (List<WorkInfo>) WorkManagerHelper.queryWorkInfo(workManager, builder.build());
				if (infos != null && !infos.isEmpty()) {
					for (WorkInfo info : infos) {
						workManager.cancelWorkById(info.getId());
					}
				}
				Object value = worker.getInputData().getKeyValueMap().get(":blBaseDailyWorker:.s");
				DailyWorkRequest request = new DailyWorkRequest(worker.getClass(),
						value instanceof Long ? ((Long) value).longValue() : -1L);
				request.setInputData(worker.getInputData());
				for (String tag : worker.getTags()) {
					request.requestBuilder.addTag(tag);
				}
				worker.rescheduleNext();
			}
		}, 100);
		return result;
	}

	public abstract void rescheduleNext();

	@Override
	public final void onStopped() {
		// Only logs the cancellation; stopping records no finish time here.
		final Set<String> tagList = getTags();
		Logger2.log(getApplicationContext(), "worker " + WorkHelper.firstPackageOrDefault(
				getClass().getSimpleName(), tagList
		) + "(#" + getId() + ") cancelled");
	}
}
