package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment without a view that runs one background task: it is kept across configuration
 * changes and starts its task when it is first created. onPreExecute and onPostExecute run on the
 * main thread, doInBackground on the task's executor.
 */
public abstract class BaseAsyncTask extends Fragment {
	public static final int NONE = 0;

	/** The task of a BaseAsyncTask; runner.task is the AsyncTask that calls back the fragment. */
	public static final class TaskHolder {
		public final Runner runner;

		public TaskHolder(BaseAsyncTask owner) {
			runner = new Runner(owner);
		}
	}

	public static final class Runner {
		public final AsyncTask<Object, Void, Object> task;

		public Runner(final BaseAsyncTask owner) {
			task = new AsyncTask<Object, Void, Object>() {
				@Override
				protected void onPreExecute() {
					owner.onPreExecute();
				}

				@Override
				protected Object doInBackground(Object... params) {
					return owner.doInBackground(params);
				}

				@Override
				protected void onPostExecute(Object result) {
					owner.onPostExecute(result);
				}
			};
		}
	}

	public final TaskHolder taskHolder = new TaskHolder(this);

	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	public FragmentActivity requireHostActivity() {
		return requireActivity();
	}

	/** Starts the task; subclasses may pick another executor. */
	public void startTask() {
		taskHolder.runner.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void onPreExecute() {
	}

	public abstract Object doInBackground(Object[] params);

	public void onPostExecute(Object result) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		if (taskHolder.runner.task.getStatus() == AsyncTask.Status.PENDING) {
			startTask();
		}
	}
}
