/*
 * Base for one-off WorkManager workers. doWork logs retries, records a start time, runs runTask
 * and records the finish time in a finally block. A throw, including one from saving the start
 * time, is reported and turned into success, so it does not lead to a retry.
 */
package com.lorsaza.gphone.base.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Set;

import unnamed.BaseApplication;
import unnamed.Logger2;
import unnamed.StorageUtils2;

public abstract class blBaseWorker extends Worker
{
	public blBaseWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	public abstract Result.Success runTask();

	@Override
	public final Result doWork() {
		final Set<String> tagList = getTags();
		final String workerTag = WorkHelper.firstPackageOrDefault(
				getClass().getSimpleName(), tagList
		);
		final Object attempt;
		// Attempt 0 is the first run and stays silent; later attempts are logged with their count.
		if (getRunAttemptCount() == 0) {
			attempt = null;
		} else {
			attempt = getRunAttemptCount();
		}
		if (null != attempt) {
			Logger2.log(getApplicationContext(), "worker " + workerTag + "(#" + getId() +
					") " + ((Number) attempt).intValue() + " run attempt");
		}
		Result result;

		try {
			StorageUtils2.runBlockingDefault(new SetStartTimeSuspendLambda(workerTag, getId(), null));
			result = runTask();
		} catch (Throwable e) {
			BaseApplication.reportError("worker " + workerTag + "(#" + getId() +
					") error", e);
			result = Result.success();
		} finally {
			// Runs after a normal return and after a caught throw alike.
			blWorkData.Data.INSTANCE.setLastDoWorkFinishTimeSync(workerTag, getId());
		}
		return result;
	}

	@Override
	public void onStopped() {
		final Set<String> tagList = getTags();
		Logger2.log(getApplicationContext(), "worker " + WorkHelper.firstPackageOrDefault(
				getClass().getSimpleName(), tagList
		) + "(#" + getId() + ") cancelled");
	}
}
