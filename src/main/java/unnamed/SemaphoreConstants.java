/*
 * Tuning values and state markers for a semaphore. Each size is read from a system property that
 * falls back to its default and must be between 1 and Integer.MAX_VALUE.
 */
package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class SemaphoreConstants {
   public static final int MAX_SPIN_CYCLES = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 1, Integer.MAX_VALUE);
   /**
    * Four markers, each built with 5 and a distinct label.
    */
   public static final LottieFileCache PERMIT_STATE = new LottieFileCache(5, "PERMIT");
   public static final LottieFileCache TAKEN_STATE = new LottieFileCache(5, "TAKEN");
   public static final LottieFileCache BROKEN_STATE = new LottieFileCache(5, "BROKEN");
   public static final LottieFileCache CANCELLED_STATE = new LottieFileCache(5, "CANCELLED");
   public static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
}
