/*
 * Creates one process-wide Handler2 on a named background HandlerThread at class load. If starting
 * the thread fails, the error is reported and the main looper is used, so posted work runs on the
 * UI thread.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

public final class GlobalWorker {
    public static final Handler2 handler;

    static {
        Looper looper;
        try {
            HandlerThread handlerThread = new HandlerThread("blGlobalWorkerHandler");
            handlerThread.start();
            looper = handlerThread.getLooper();
        } catch (Throwable th) {
            BaseApplication.reportError("error while creating a named blGlobalWorkerHandler HandlerThread", th);
            looper = Looper.getMainLooper();
        }
        handler = new Handler2(looper, true);
    }
}
