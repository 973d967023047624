package com.lorsaza.gphone.app2sd.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wall clock as WorkManager reads it: the host's time plus the time that `wait`
 * steps let pass on the looper, so scheduled work falls due while the user waits, as on a device
 * (WorkManager posts its delays on the main looper and then checks this clock): HostRunner's clock.
 */
@Implements(androidx.work.SystemClock.class)
public class ShadowWorkClock {
    @Implementation
    protected long currentTimeMillis() {
        return HostRunner.currentTimeMillis();
    }
}
