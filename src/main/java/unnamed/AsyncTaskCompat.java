/*
 * Adapts the base's hook set to a generic task. Each task creates one WorkerCallbacks, which
 * receives the stage calls and forwards each one to the matching method of the outer task.
 */
package unnamed;

public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTaskBase {
    /**
     * The inner class is non-static, so this worker reaches the hooks of the instance that owns
     * it.
     */
    public final WorkerCallbacks worker = new WorkerCallbacks();

    public AsyncTaskCompat() {
        super(0);
    }

    // An AsyncTask-style task is bound to no service or context and reports through its hooks
    // alone, so the other bases' members do nothing here.
    @Override
    public RemoteService getRemoteService() {
        return null;
    }

    @Override
    public void attachContext(android.content.Context context) {
    }

    @Override
    public void detachContext(android.content.Context context) {
    }

    @Override
    public void onUncaughtException(Thread paramThread, Throwable paramThrowable) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onError(Throwable err) {
    }

    public final class WorkerCallbacks extends BackgroundTask<Params, Progress, Result> {
        @Override
        public final void onPreExecute() {
            AsyncTaskCompat.this.onPreExecute();
        }

        @Override
        public final void onProgressUpdate(Progress... values) {
            AsyncTaskCompat.this.onProgressUpdate(values);
        }

        @Override
        public final Result doInBackground(Params... params) {
            // The result comes from an unchecked cast, so a wrong type from the outer
            // doInBackground shows up as a ClassCastException where the caller uses the result.
            return (Result) AsyncTaskCompat.this.doInBackground(params);
        }

        @Override
        public final void onPostExecute(Result result) {
            AsyncTaskCompat.this.onPostExecute(result);
        }

        @Override
        public final void onCancelled() {
            AsyncTaskCompat.this.onCancelled();
        }
    }
}
