/*
 * Uncaught-exception handler that first lets the current AsyncTaskBase instance react, ignoring
 * anything it throws, then records and syncs a crash report only when the crashing thread is the
 * main thread.
 */
package unnamed;

import android.os.Looper;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(final Thread thr, final Throwable t) {
        final AsyncTaskBase task = AsyncTaskBase.instance;

        if (null != task) {
            try {
                task.onUncaughtException(thr, t);
            } catch (Throwable ignore) {
            }
        }

        if (thr == Looper.getMainLooper().getThread()) {
            CrashReporter.record(t);
            CrashReporter.sync();
            throw null;
        }
    }
}
