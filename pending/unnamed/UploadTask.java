/*
 * Runs one upload attempt for a transport context and always runs the callback afterwards. Under
 * the uploader's guard it first runs a critical section built from the event store. It then checks
 * the active network: when connected it calls logAndUpdateState with the same attempt number and
 * returns, otherwise it runs an UploaderCriticalSection under the guard instead. If the guard
 * throws SynchronizationException, the work scheduler is asked to schedule the same context with
 * the attempt number plus one. The callback sits in finally, so it runs after the early return,
 * after success and after a rescheduled failure alike.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.util.Objects;

public final class UploadTask implements Runnable {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final int attempt;
    public final Runnable callback;

    public UploadTask(Uploader uploader, TransportContext transportContext, int attempt, Runnable runnable) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        TransportContext transportContext = this.transportContext;
        int attempt = this.attempt;
        Runnable runnable = this.callback;
        Uploader uploader = this.uploader;
        SynchronizationGuard synchronizationGuard = uploader.guard;
        try {
            EventStore eventStore = uploader.eventStore;
            // Fails fast with NullPointerException before the guard is entered if the uploader has
            // no event store.
            Objects.requireNonNull(eventStore);
            synchronizationGuard.runCriticalSection(new androidx.core.view.inputmethod.hzv(9, eventStore));
            ConnectivityManager connectivityManager = (ConnectivityManager) uploader.context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, counts as not connected.
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (isConnected) {
                uploader.logAndUpdateState(transportContext, attempt);
                return;
            }
            synchronizationGuard.runCriticalSection(new UploaderCriticalSection(uploader, transportContext, attempt));
        } catch (SynchronizationException e) {
            // Example: a failure on attempt 2 schedules attempt 3 for the same context.
            uploader.workScheduler.schedule(transportContext, attempt + 1);
        } finally {
            runnable.run();
        }
    }
}
