package unnamed;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class CancelFutureFunction extends iwq implements aym {
    public final ListenableFuture future;

    public CancelFutureFunction(ResolvableFuture resolvableFuture) {
        super(1);
        this.future = resolvableFuture;
    }

    @Override
    public final Object 鷇(Object obj) {
        Throwable th = (Throwable) obj;
        this.future.cancel(false);
        return ffp.黂;
    }
}
