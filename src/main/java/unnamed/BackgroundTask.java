package unnamed;

import android.os.AsyncTask;

/**
 * The hooks of an AsyncTask, which task runs: doInBackground on a worker thread, the others on
 * the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    public final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            BackgroundTask.this.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return BackgroundTask.this.doInBackground(params);
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Progress... values) {
            BackgroundTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            BackgroundTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            BackgroundTask.this.onCancelled();
        }
    };

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }
}
