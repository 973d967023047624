package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A scan over the installed apps that runs once on an AsyncTask: doInBackground on a worker
 * thread, then onPostExecute with its result on the main thread. worker.task is what is executed.
 */
public abstract class InstalledAppsScanTask {
    public Context context;
    public final Worker worker = new Worker(this);

    public static final class Worker {
        public final AsyncTask<Void, Void, Boolean> task;

        public Worker(final InstalledAppsScanTask owner) {
            task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return owner.doInBackground();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    owner.onPostExecute(result);
                }
            };
        }
    }

    public abstract Boolean doInBackground();

    public abstract void onPostExecute(Boolean result);
}
