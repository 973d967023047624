/*
 * Critical section that, when executed, passes its transport context and attempt number to the
 * uploader's 襺 field's 黂 method and returns null.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final int attemptNumber;

    public UploadCriticalSection(Uploader uploader, TransportContext context, int i) {
        this.uploader = uploader;
        this.transportContext = context;
        this.attemptNumber = i;
    }

    @Override
    public final Object execute() {
        // The stored attempt is passed on plus one, so an attemptNumber of 0 arrives as 1.
        int liveAttempt = attemptNumber + 1;
        uploader.襺.黂(transportContext, liveAttempt);
        return null;
    }

}
