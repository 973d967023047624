/*
 * Creates threads through the default factory and renames them with a shared counter starting at
 * 1, giving PlayBillingLibrary-1, PlayBillingLibrary-2 and so on. The atomic counter keeps names
 * distinct under concurrent calls.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayBillingThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        thread.setName("PlayBillingLibrary-" + threadCounter.getAndIncrement());
        return thread;
    }
}
