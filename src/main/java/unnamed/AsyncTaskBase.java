/*
 * Abstract base for background tasks, with hooks for service access, context attach and detach,
 * execution stages, errors and release. onPreExecute and onProgressUpdate do nothing by default; a
 * subclass must supply every other hook.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

public abstract class AsyncTaskBase {
    /**
     * This can throw RemoteException, so callers must handle it.
     */
    public abstract RemoteService getRemoteService() throws RemoteException;

    public abstract void attachContext(Context context);

    public abstract void detachContext(Context context);

    public abstract void onCancelled();

    public void onPreExecute() {
    }

    public abstract Object doInBackground(Object... params);

    public void onProgressUpdate(Object... values) {
    }

    public abstract void onUncaughtException(Thread paramThread, Throwable paramThrowable);

    public abstract void onPostExecute(Object result);

    public abstract void release();

    public abstract void onError(Throwable err);

    /**
     * Instância singleton da classe.
     */
    public static volatile AsyncTaskBase instance;

    public AsyncTaskBase() {
    }

    public AsyncTaskBase(Dispatcher controller, int mode) {
        new WeakReference<>(controller);
    }

    public AsyncTaskBase(int mode) {
    }
}
