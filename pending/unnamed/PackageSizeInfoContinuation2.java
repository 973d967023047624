/*
 * Holds the suspension state of a call to AppCacheSizeCalculator.calcPackageSizes, resuming it
 * with this object as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation state for the suspending calcPackageSizes call.
 */
@DebugMetadata(c = "com.lorsaza.gphone.base.pm.internal.GetPackageSizeInfoV26", f = "GetPackageSizeInfoV26.kt", l = {161}, m = "_StartInThread")
public final class PackageSizeInfoContinuation2 extends ContinuationImpl {
    public Object result;
    public int flags;
    public final AppCacheSizeCalculator owner;
    public int index;
    public AppCacheSizeCalculator holder;

    public PackageSizeInfoContinuation2(AppCacheSizeCalculator calculatorModule, Continuation<? super PackageSizeInfoContinuation2> completion) {
        super((Continuation) completion);
        this.owner = calculatorModule;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        // Stores the resume value and sets bit 31 of flags (1 << 31 is Integer.MIN_VALUE) before
        // re-entering calcPackageSizes, which gets this object and null for its middle argument.
        this.flags |= 1 << 31;

        Object result = AppCacheSizeCalculator.calcPackageSizes(owner, null, this);

        return result;
    }
}
