/*
 * Holds three objects and a long so that one instance can serve as either a SynchronizationGuard
 * critical section or a Deferred handler. The first constructor fills the fields for execute and
 * the second fills them for handle. Each method casts the fields back to the types its own
 * constructor stored, so an instance works only through the interface that matches how it was
 * built.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredAction implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Added by execute to the value from uploader.齤.黂(), and passed unchanged to the proxy by
     * handle.
     */
    public final long time;

    public DeferredAction(Uploader uploader, Iterable iterable, TransportContext transportContext, long j) {
        this.first = uploader;
        this.second = iterable;
        this.third = transportContext;
        this.time = j;
    }

    public DeferredAction(String str, String str2, long j, StaticSessionData staticSessionData) {
        this.first = str;
        this.second = str2;
        this.time = j;
        this.third = staticSessionData;
    }

    @Override
    public final Object execute() {
        Uploader uploader = (Uploader) this.first;
        EventStore eventStore = uploader.纊;
        Iterable iterable = (Iterable) this.second;
        // The iterable goes to the store first. Then the store's 攮 receives the sum and the
        // transport context, and null is returned because the critical section yields no value.
        eventStore.鑕(iterable);
        eventStore.攮(uploader.齤.黂() + this.time, (TransportContext) this.third);
        return null;
    }

    @Override
    public final void handle(Provider provider) {
        String str = (String) this.first;
        String str2 = (String) this.second;
        CrashlyticsNativeComponentDeferredProxy.黂(str, str2, this.time, (StaticSessionData) this.third, provider);
    }
}
