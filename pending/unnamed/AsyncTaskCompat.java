package unnamed;

public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTaskBase {
    public final WorkerCallbacks worker = new WorkerCallbacks();

    public AsyncTaskCompat() {
        // The base class is always given mode 0 here.
        super(0);
    }

    /**
     * Inner class, so every hook forwards to the outer task instance.
     */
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
            throw null;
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
