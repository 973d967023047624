/*
 * Completion callback that cancels its future without interrupting a running task whenever it is
 * invoked; the Throwable argument is never inspected.
 */
package unnamed;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelFutureFunction extends AbstractLambda implements Function1 {
    public final ListenableFuture future;

    public CancelFutureFunction(ResolvableFuture resolvableFuture) {
        super(1);
        this.future = resolvableFuture;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.future.cancel(false);
        return Unit.INSTANCE;
    }
}
